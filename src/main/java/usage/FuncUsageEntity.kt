package usage

import com.elravia.recording.module.constant.XsrdFuncType
import stats.FeatureStats

/**
 * One use of a tool as the tools count it: uses (count, successCount, amount), characters
 * (charCount, textLength) and time. It is reported as the FeatureStats the usage upload takes.
 */
class FuncUsageEntity(val funcType: XsrdFuncType) {

    var count = 0
    var successCount = 0
    var charCount = 0
    var textLength = 0
    var audioId: String? = null
    var reportTime = 0L
    private var amount = 0
    private var index = 0
    private var duration = 0L

    fun setAmount(amount: Int) {
        this.amount = amount
    }

    // Position of the piece reached in a multi-piece task.
    fun setIndex(index: Int) {
        this.index = index
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun toStats(): FeatureStats = FeatureStats(funcType).also {
        it.duration = duration
        it.times = maxOf(count, successCount, amount)
        it.words = maxOf(charCount, textLength)
    }
}
