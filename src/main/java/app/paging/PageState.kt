/*
 * Holds mutable paging state for one list: page number, cursor, loaded items and ids, and a state
 * code.
 */
package app.paging

class PageState<T> {

    var page: Int = 0
    var state: Int = STATE_IDLE
    var cursor: String? = null
    var items: List<T>? = null
    var ids: List<String>? = null

    companion object {
        const val STATE_IDLE = 0
        const val STATE_REFRESHING = 1
        const val STATE_LOADED = 2
        const val STATE_FAILED = 3
        const val STATE_EMPTY = 4

        /**
         * True only for codes 1 to 4; STATE_IDLE (0) and any other value give false.
         */
        fun isValidState(state: Int): Boolean {
            return state == STATE_REFRESHING || state == STATE_LOADED || state == STATE_FAILED || state == STATE_EMPTY
        }
    }
}
