/*
 * Queries and reports feature usage through RemoteApiClient and can show debug toasts with upload
 * results. The toast switch is an in-memory flag that starts off and is not saved, so it resets
 * when the process restarts.
 */
package usage

import app.info.AppLogger
import remote.RemoteApiClient
import remote.ResultCallback
import stats.FeatureStats
import com.dordenia.common.utils.ToastUtils
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.remoted.objects.XsrdUsageStatus
import com.elravia.recording.module.remoted.objects.XsrdUsageUpload

object RecordUsageManager {

    private var toastEnabled: Boolean = false

    fun isToastEnabled(): Boolean {
        return toastEnabled
    }

    fun toggleToastEnabled() {
        toastEnabled = !toastEnabled
        // The toast message reports the state that the flag has just switched to.
        ToastUtils.showToast("用量统计上报结果Toast提示"
                + (if (toastEnabled) "开启" else "关闭"))
    }

    fun queryUsageStatus(funcType: XsrdFuncType, complete: (Boolean) -> Unit) {
        RemoteApiClient.fetchUsageStatus(funcType, object : ResultCallback<XsrdUsageStatus> {
            override fun onSuccess(data: XsrdUsageStatus) {
                // complete(true) means the feature may still be used: the server reported it as
                // not limited.
                complete(!data.isLimited())
            }

            override fun onFailure(code: Int, msg: String?) {
                // 请求失败时按未超限处理
                complete(true)
            }
        })
    }

    fun reportUsage(usageEntity: FeatureStats) {
        // The entity's string form appears in every log line and toast, so what they show depends
        // on its toString.
        RemoteApiClient.uploadUsage(usageEntity, object : ResultCallback<XsrdUsageUpload> {
            override fun onSuccess(data: XsrdUsageUpload) {
                // A response that arrives but has status false is handled like a transport failure
                // and gets the same toast text.
                if (!data.isStatus()) {
                    AppLogger.logInfo("RecordUsageManager", "upload usage failure: " + usageEntity)
                    if (isToastEnabled()) {
                        ToastUtils.showToast("用量统计上传失败：$usageEntity")
                    }
                } else {
                    AppLogger.logInfo("RecordUsageManager", "upload usage success: " + usageEntity)
                    if (isToastEnabled()) {
                        ToastUtils.showToast("用量统计上传成功：$usageEntity")
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                // Unlike the status-false case, this log line also includes the error code and
                // message.
                AppLogger.logInfo("RecordUsageManager", "upload usage failure: $usageEntity, $code, $msg")
                if (isToastEnabled()) {
                    ToastUtils.showToast("用量统计上传失败：$usageEntity")
                }
            }
        })
    }

}
