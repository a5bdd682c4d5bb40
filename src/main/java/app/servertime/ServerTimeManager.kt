/*
 * Estimates the server's clock by storing one server timestamp together with the device time it
 * arrived, then adding the device time that has passed since. getServerTimeMillis reads both
 * values from PrefsStore and returns that estimate while the record is under ten minutes old. It
 * starts requestServerTime once the record is five minutes old or missing, and ServerTimeCallback
 * stores the fresh record through saveServerTime. The requesting flag and lastRequestTime block
 * overlapping calls and calls within five seconds of each other.
 */
package app.servertime

import app.protocol.ProtocolAgreement
import schedulers.IoScheduler
import mainthread.MainScheduler
import app.http2.ResultObserver
import prefs.PrefsStore
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.servertime.ServerTimeObject
import okhttp3.Request
import java.util.HashMap

/**
 * @description: 服务端时间管理类
 *
 **/
object ServerTimeManager {

    /**
     * A missing entry reads as 0, which isCacheValid and shouldRefresh treat as no record.
     */
    const val LAST_SUCCESS_KEY = "common_last_get_server_time_success_key"
    const val SAVED_TIME_KEY = "common_server_time_saved_in_local_key"

    /**
     * 缓存过期时间
     */
    private const val CACHE_EXPIRY_MS = 600000L

    /**
     * 刷新间隔
     */
    private const val REFRESH_INTERVAL_MS = 300000L

    /**
     * 请求间隔
     */
    private const val REQUEST_COOLDOWN_MS = 5000L

    private var requesting = false

    private var lastRequestTime: Long = 0

    /**
     * 判断某请求请求地址是否为requestServerTime()函数请求的地址
     */
    fun isServerTimeUrl(request: Request?): Boolean {
        val url = request?.url?.toString()
        if(url.isNullOrEmpty()) {
            return false
        }

        return url == ServerTimeService.URL
    }

    /**
     * 获取服务端时间
     */
    fun getServerTimeMillis(request: Request? = null): Long {
        // For the request whose URL is ServerTimeService.URL, the device time is returned and no
        // refresh is started.
        if(isServerTimeUrl(request)) {
            return System.currentTimeMillis()
        }

        // 从持久化文件中读取服务器时间和记录服务器时间时的手机时间进行赋值
        val localSavedTimeMillis = PrefsStore.prefs.getLong(SAVED_TIME_KEY, 0)
        val lastSuccessTimeMillis = PrefsStore.prefs.getLong(LAST_SUCCESS_KEY, 0)
        val now = System.currentTimeMillis()
        if (isCacheValid(localSavedTimeMillis, lastSuccessTimeMillis)) {
            // 是否请求服务器时间
            if (shouldRefresh(localSavedTimeMillis, lastSuccessTimeMillis)) {
                requestServerTime()
            }
            // Example: server time 1,000,000 saved at device time 2,000,000, now 2,400,000. The
            // elapsed 400,000 is under 600,000, so the cache holds; it is at least 300,000, so a
            // refresh starts; 1,400,000 is returned.
            return localSavedTimeMillis + (now - lastSuccessTimeMillis)
        }

        requestServerTime()
        return now
    }

    fun requestServerTime() {
        if (requesting || isRequestCoolingDown()) {
            return
        }

        if(!ProtocolAgreement.isProtocolAccepted()) {
            return
        }

        // Both fields are set before subscribing, so a call made in the meantime returns early.
        // The catch clears requesting if building the call throws, but the cooldown stays in
        // place.
        requesting = true
        lastRequestTime = System.currentTimeMillis()
        try {
            // The map is empty and adds no query string, so the request URL can equal
            // ServerTimeService.URL exactly in isServerTimeUrl.
            val params = HashMap<String, String>()
            val service = ServerTimeService.getService()
            val call = service.getServerTime(params)
            val callback: ResultObserver<ServerTimeObject> = ServerTimeCallback()
            call.subscribeOn(IoScheduler.getScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(callback)
        } catch (t: Throwable){
            requesting = false
        }
    }

    private fun isRequestCoolingDown(): Boolean {
        val nowTime = System.currentTimeMillis()
        // abs makes a lastRequestTime ahead of the device clock count as cooling down only within
        // 5 seconds. With the initial 0, the check passes.
        return Math.abs(nowTime - lastRequestTime) < REQUEST_COOLDOWN_MS
    }

    fun saveServerTime(serverTimeObj: ServerTimeObject?) {
        if (serverTimeObj == null || serverTimeObj.getServerTime() <= 0) {
            return
        }
        PrefsStore.prefs.putLong(SAVED_TIME_KEY, serverTimeObj.getServerTimeMillis())
        PrefsStore.prefs.putLong(LAST_SUCCESS_KEY, System.currentTimeMillis())
    }

    /**
     * 距离上次请求时间不超10分钟
     */
    private fun isCacheValid(saveServerTimeMs: Long, saveLocalTimeMs: Long): Boolean {
        if (saveServerTimeMs <= 0 || saveLocalTimeMs <= 0) {
            return false
        }

        // A negative elapsed time, such as after the device clock moves back, falls outside the
        // range and makes the cache invalid.
        val expiredMillis = System.currentTimeMillis() - saveLocalTimeMs
        return expiredMillis in 0 until CACHE_EXPIRY_MS
    }

    /**
     * 距离上次请求时间是否超出5分钟
     */
    private fun shouldRefresh(saveServerTimeMs: Long, saveLocalTimeMs: Long): Boolean {
        if (saveServerTimeMs <= 0 || saveLocalTimeMs <= 0) {
            return true
        }

        val expiredMillis = System.currentTimeMillis() - saveLocalTimeMs
        return expiredMillis !in 0 until REFRESH_INTERVAL_MS
    }

    private class ServerTimeCallback: ResultObserver<ServerTimeObject>() {
        override fun onNext(t: ServerTimeObject) {
            requesting = false
            saveServerTime(t)
        }

        override fun onError(e: BaseHttpException, type: HttpExceptionType) {
            requesting = false
            saveServerTime(null)
        }
    }

}
