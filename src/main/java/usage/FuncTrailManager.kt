/*
 * Wraps the remote trial checks and trial uploads for the function types. Types that do not
 * support a trial skip the network entirely. Both requests use RemoteApiClient callbacks, and
 * uploads only log their result.
 */
package usage

import app.info.AppLogger
import remote.RemoteApiClient
import remote.ResultCallback
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.remoted.objects.XsrdTrailResult
import com.elravia.recording.module.remoted.objects.XsrdTrailStatus

object FuncTrailManager {

    /**
     * Calls prepare on six fixed function types; any other type is left unprepared here.
     */
    fun prepareAllFuncTypes() {
        XsrdFuncType.AUDIO_TO_TEXT.prepare()
        XsrdFuncType.VIDEO_TO_TEXT.prepare()
        XsrdFuncType.AUDIO_TRANSLATE.prepare()
        XsrdFuncType.IMAGE_TO_TEXT.prepare()
        XsrdFuncType.IMAGE_TO_AUDIO.prepare()

        XsrdFuncType.SIMULTANEOUS.prepare()
    }

    fun checkTrailAvailable(funcType: XsrdFuncType, complete: (Boolean) -> Unit) {
        // An unsupported type calls complete(false) synchronously on the calling thread, while a
        // supported type calls it later from the request callback.
        if (funcType.supportsTrail()) {
            RemoteApiClient.fetchTrail(funcType, object : ResultCallback<XsrdTrailResult> {
                override fun onSuccess(data: XsrdTrailResult) {
                    complete(data.isTrail())
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A network or server failure counts as no trial being available.
                    complete(false)
                }
            })
        } else {
            complete(false)
        }
    }

    fun uploadTrail(funcType: XsrdFuncType) {
        if (funcType.supportsTrail()) {
            // The type is marked as uploading before the request goes out. Neither outcome changes
            // that state here; both only write a log event.
            funcType.markTrailUploading()
            RemoteApiClient.uploadTrailStatus(funcType, object : ResultCallback<XsrdTrailStatus> {
                override fun onSuccess(data: XsrdTrailStatus) {
                    AppLogger.logEvent("TrailUpload", "trail upload success: ${funcType.getDisplayName()}")
                }

                override fun onFailure(code: Int, msg: String?) {
                    AppLogger.logEvent("TrailUpload", "trail upload failure: ${funcType.getDisplayName()}, code=$code, msg=$msg")
                }
            })
        }
    }

}
