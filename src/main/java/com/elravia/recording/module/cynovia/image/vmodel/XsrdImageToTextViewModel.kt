/*
 * Runs an image-to-text job in three asynchronous stages: an authorization check, a background
 * scan of the bitmap into a string, and a remote OCR request whose text is posted to a LiveData.
 * Each startImageToText call clears the cancel flag and bumps runId. Every stage captures runId
 * and drops its result once a newer run has started. cancelProcess only sets a flag that the later
 * stages check. Denied authorization, an empty scan and a remote failure all post null. The
 * function type is read only when the OCR succeeds, so calling setFuncType mid-run changes which
 * type is recorded.
 */
package com.elravia.recording.module.cynovia.image.vmodel

import usage.FuncTrailManager
import usage.UsageTracker
import usage.FuncUsageEntity
import remote.RemoteApiClient
import remote.ResultCallback
import app.scene.AuthTokenManager
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.remoted.objects.XsrdBaiOcrResult
import imaging.BitmapTextScanner
import executor.AsyncExecutor

/** 图片转文字处理 ViewModel
 * 职责：图片OCR识别的核心业务，负责调用OCR管理器完成文字提取
 */
class XsrdImageToTextViewModel : ViewModel() {

    // 图片处理用户取消标记
    private var userCancelled = false
    /**
     * A run counter. Each start increments it, each async stage copies it, and a callback compares
     * the copy so results from an older run are ignored. Example: after two starts runId is 2, and
     * a late callback holding 1 returns early.
     */
    private var runId = 0

    // 图片处理结果
    private val processResult = MutableLiveData<String?>()

    // 当前功能类型
    private var currentFuncType = XsrdFuncType.IMAGE_TO_TEXT

    /** 发布处理结果
     * @param result 识别结果（null表示失败）
     */
    private fun postResult(result: XsrdBaiOcrResult?) {
        // A cancelled run publishes nothing, not even null, so observers get no result after
        // cancelProcess.
        if (userCancelled) return

        if (result == null) {
            processResult.postValue(null)
            return
        }

        processResult.postValue(result.getResultText())
    }

    /** 对图片进行OCR识别
     * @param imageBase64 图片Base64编码
     */
    private fun recognizeImage(imageBase64: String) {
        // Captured when the request is sent. Callers only get here after passing their own run
        // check, so this equals the id of the run that started it.
        val run = runId
        RemoteApiClient.requestBaiOcr(
            AuthTokenManager.getBaiToken(),
            imageBase64,
            object : ResultCallback<XsrdBaiOcrResult> {
                override fun onSuccess(data: XsrdBaiOcrResult) {
                    // The trail and usage are recorded before the run check, so a success counts
                    // even when its text is then dropped as stale or cancelled.
                    FuncTrailManager.uploadTrail(currentFuncType)
                    UsageTracker.saveUsage(FuncUsageEntity(currentFuncType).apply {
                        count = 1
                    })
                    if (run != runId) return
                    postResult(data)
                }

                override fun onFailure(code: Int, message: String?) {
                    if (run != runId) return
                    // The failure code and message are discarded; observers only receive null.
                    postResult(null)
                }
            }
        )
    }


    /** 启动图片转文字流程
     * @param bitmap 图片位图
     */
    fun startImageToText(bitmap: Bitmap) {
        userCancelled = false
        // The pre-increment gives this run a fresh id, so callbacks still pending from earlier
        // runs no longer match.
        val run = ++runId
        // 1. 检查OCR授权
        AuthTokenManager.checkAuth(object : AuthTokenManager.AuthCallback {
            override fun onResult(granted: Boolean) {
                if (userCancelled || run != runId) return

                if (!granted) {
                    // 授权失败，处理流程结束
                    processResult.postValue(null)
                    return
                }

                // 2. 直接进行文字扫描
                scanTextFromBitmap(bitmap)
            }
        })
    }

    /** 设置功能类型
     * @param type 功能类型
     */
    fun setFuncType(type: XsrdFuncType) {
        currentFuncType = type
    }

    // 扫描图片中的文字
    private fun scanTextFromBitmap(bitmap: Bitmap) {
        val run = runId
        // 先将图片转为Base64编码，再提交识别
        AsyncExecutor.executeThen(
            task = {
                BitmapTextScanner.scan(bitmap)
            },
            callback = { extractedText ->
                if (userCancelled || run != runId) return@executeThen

                if (extractedText.isNullOrEmpty()) {
                    processResult.postValue(null)
                } else {
                    // The scanner's string is passed as the image payload of the OCR request.
                    recognizeImage(extractedText)
                }
            }
        )
    }

    /** 取消处理流程
     */
    fun cancelProcess() {
        userCancelled = true
    }

    /** 获取处理结果
     * @return 识别结果的LiveData
     */
    fun getProcessResult(): LiveData<String?> {
        return processResult
    }
}
