package collection

object CollectionUtils {

    /** The element at index, or null when the list is null or too short. */
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
