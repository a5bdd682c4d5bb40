package feedbackui

/** Paging of a feedback list: reload from the first page, or load the next page. */
interface LoadMoreAction {
    fun onRefresh()
    fun reloadContent()
}
