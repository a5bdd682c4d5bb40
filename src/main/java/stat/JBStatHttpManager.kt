/*
 * Sends statistics traffic over the shared StatisticApi service, with form fields built by
 * StatParams. Device registration runs asynchronously and reports a boolean to an optional
 * callback. Event reporting blocks the caller and returns whether the server accepted the event. A
 * successful registration stores the returned device id through DeviceManager.
 */
package stat

import app.http2.ResultObserver
import app.info.AppLogger
import schedulers.IoScheduler
import mainthread.MainScheduler
import com.zalnevan.statistic.event.JBStatisticEvent
import com.zalnevan.statistic.http.objects.RegisterDeviceResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import device.DeviceCallback
import device.DeviceManager
import java.io.IOException

object JBStatHttpManager {

    private const val TAG = "JBStatHttpManager"

    /**
     * 注册设备
     */
    fun registerDevice(callback: DeviceCallback?) {
        // The request runs on the IO scheduler and the result arrives on the main thread, so the
        // callback may touch the UI.
        StatisticApi.getService().registerDevice(StatParams.getDeviceParams())
            .subscribeOn(IoScheduler.getIo())
            .observeOn(MainScheduler.getMainThread())
            .subscribe(RegisterDeviceCallback(callback))
    }

    private class RegisterDeviceCallback(
        private val callback: DeviceCallback? ) : ResultObserver<RegisterDeviceResult>() {

        override fun onNext(result: RegisterDeviceResult) {
            AppLogger.info(TAG, "registerStatDevice success: " + result.deviceId)
            val isOk = isRegistrationOk(result)
            // A response whose deviceId is null or empty counts as a failure and stores nothing.
            callback?.onResult(isOk)
        }

        override fun onError(e: BaseHttpException, httpExceptionType: HttpExceptionType) {
            AppLogger.info(TAG, "registerStatDevice failure: " + e.code + ", " + e.errorMessage)
            // HTTP and network errors both end here and report false; the registration is not
            // retried.
            callback?.onResult(false)
        }
    }

    /**
     * The request runs synchronously on the calling thread, so it must not be called from the main
     * thread; network failures surface as IOException.
     */
    @Throws(IOException::class)
    fun reportEvent(event: JBStatisticEvent): Boolean {
        val eventName = event.name
        if (eventName == null) {
            return false
        }

        // Milliseconds become whole seconds by truncation, so 12345678 becomes 12345.
        val eventTime = event.time / 1000
        val response = StatisticApi.getService()
            .reportEvent(StatParams.getEventParams(eventName, eventTime, event.params)
            ).execute()
        AppLogger.info(TAG, "reportStatEvent complete: " + "result=" + response.isSuccessful
                    + " " + event.name
        )

        // Success needs both a 2xx status and a parsed body.
        return response.isSuccessful && response.body() != null
    }


    /**
     * 判断注册是否成功
     *
     * @param result 注册请求的结果
     * @return true 表示成功，false 表示失败
     */
    private fun isRegistrationOk(result: RegisterDeviceResult?): Boolean {
        if (result == null || result.deviceId.isNullOrEmpty()) return false
        DeviceManager.setDeviceId(result.deviceId)
        return true
    }

}
