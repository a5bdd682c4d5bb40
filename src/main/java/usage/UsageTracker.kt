/*
 * Converts each FuncUsageEntity to FeatureStats before reporting; track, record and saveUsage are
 * all aliases of report, and check passes the usage verdict to complete.
 */
package usage

import com.elravia.recording.module.constant.XsrdFuncType

/**
 * Usage checks and reports of the tools, through RecordUsageManager.
 */
object UsageTracker {

    val instance: UsageTracker get() = this

    fun check(funcType: XsrdFuncType, complete: (Boolean) -> Unit) =
        RecordUsageManager.queryUsageStatus(funcType, complete)

    fun report(entity: FuncUsageEntity) = RecordUsageManager.reportUsage(entity.toStats())

    fun track(entity: FuncUsageEntity) = report(entity)

    fun record(entity: FuncUsageEntity) = report(entity)

    fun saveUsage(entity: FuncUsageEntity) = report(entity)
}
