package stats

import com.elravia.recording.module.constant.XsrdFuncType

class FeatureStats(
    val funcType: XsrdFuncType
) {

    private var duration = 0

    var times = 0

    var words = 0

    fun setDuration(duration: Long) {
        // Milliseconds are stored as whole seconds, truncated: 2500 becomes 2 and 999 becomes 0.
        this.duration = (duration / 1000).toInt()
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
     * All values are strings; duration is in seconds, as stored by setDuration.
     */
    fun toAnalyticsMap(): Map<String, String> = HashMap<String, String>().apply {
        put("feature_code", funcType.featureCode.toString())
        put("duration", duration.toString())
        put("times", times.toString())
        put("words_count", words.toString())
    }
}
