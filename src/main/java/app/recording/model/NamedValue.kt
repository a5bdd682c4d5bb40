/*
 * A plain mutable pair of a name and an integer count, with explicit getters and setters.
 */
package app.recording.model

open class NamedValue(private var name: String, private var count: Int) {
    fun setName(name: String) {
        this.name = name
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun getName(): String {
        return name
    }

    fun getCount(): Int {
        return count
    }
}
