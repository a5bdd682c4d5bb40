/*
 * Turns a bitmap into recognized text. recognize checks authorization through AuthTokenManager,
 * recognizeBitmap encodes the image to Base64 through ThreadUtils.runAsync, and requestOcr sends
 * it to the remote OCR API. postResult then publishes the combined text through getResult, and a
 * failure at any step publishes null. Each recognize call starts a new numbered run whose stale
 * callbacks are dropped, while cancel suppresses the current result.
 */
package app.ocr

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import threading.ThreadUtils
import app.scene.AuthTokenManager
import cynovia.image.helper.RecordImageBitmapHelper
import stats.FeatureStats
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.remoted.objects.XsrdBaiOcrResult
import remote.RemoteApiClient
import remote.ResultCallback
import usage.FuncTrailManager
import usage.RecordUsageManager

class RecordingOcrViewModel: ViewModel() {
    private var cancelled = false
    /**
     * Incremented by each recognize call, and every asynchronous step captures it and compares it
     * on return. If recognize runs twice, the first run's callbacks see runId 2 and exit.
     */
    private var runId = 0

    private val resultData = MutableLiveData<String>()
    private var funcType = XsrdFuncType.IMAGE_TO_TEXT

    fun getResult(): LiveData<String> = resultData

    fun cancel() {
        cancelled = true
    }

    private fun recognizeBitmap(bitmap: Bitmap) {
        val run = runId
        ThreadUtils.runAsync({
            RecordImageBitmapHelper.encodeToBase64(bitmap)
        }, { encodedImage ->
                if (cancelled || run != runId) return@runAsync
                if (encodedImage.isNullOrEmpty()) {
                    resultData.value = null
                } else {
                    requestOcr(encodedImage)
                }
        })
    }

    private fun requestOcr(encodedImage: String) {
        val run = runId
        RemoteApiClient.requestBaiOcr(
            AuthTokenManager.getBaiToken(), encodedImage,
            object: ResultCallback<XsrdBaiOcrResult> {
                override fun onSuccess(data: XsrdBaiOcrResult) {
                    // The trail upload and usage report come before the run check, so they also
                    // happen for superseded runs, and cancel does not stop them.
                    FuncTrailManager.uploadTrail(funcType)
                    val stats = FeatureStats(funcType)
                    stats.times = 1
                    RecordUsageManager.reportUsage(stats)
                    if (run != runId) return
                    postResult(data)
                }

                override fun onFailure(code: Int, message: String) {
                    if (run != runId) return
                    postResult(null)
                }
            }
        )
    }

    private fun postResult(result: XsrdBaiOcrResult?) {
        // Only the cancelled flag is checked here, because the callers have already made the run
        // checks.
        if (cancelled) return
        if (result == null) {
            resultData.value = null
        } else {
            resultData.value = result.allText
        }
    }

    fun setFuncType(type: XsrdFuncType) {
        this.funcType = type
    }

    fun recognize(bitmap: Bitmap){
        // Clearing the flag here lets a new recognition publish after an earlier cancel.
        cancelled = false
        val run = ++runId
        AuthTokenManager.ensureBaiAuth(object :AuthTokenManager.AuthCallback{
            override fun onResult(isValid: Boolean) {
                if (cancelled || run != runId) return
                if (!isValid) {
                    resultData.value = null
                } else {
                    recognizeBitmap(bitmap)
                }
            }
        })
    }
}
