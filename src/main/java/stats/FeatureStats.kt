/*
 * Collects usage counts, word counts and duration for one feature type, and turns them into a log
 * string or an analytics map of strings.
 */
package stats

import com.elravia.recording.module.constant.XsrdFuncType

class FeatureStats(
    val funcType: XsrdFuncType
) {

    var times = 0

    var words = 0

    var duration: Long = 0
        set(value) {
            // Stores whole seconds: assigning 2500 ms keeps 2, because integer division drops the
            // remainder.
            field = value / 1000
        }

    override fun toString(): String {
        return buildString {
            append(funcType.displayName)
            append(": duration: ").append(duration)
            append(", times: ").append(times)
            append(", words: ").append(words)
        }
    }

    /**
     * All values are strings; duration is in seconds, as stored by its setter.
     */
    fun toAnalyticsMap(): Map<String, String> = HashMap<String, String>().apply {
        put("feature_code", funcType.featureCode.toString())
        put("duration", duration.toString())
        put("times", times.toString())
        put("words_count", words.toString())
    }
}
