package com.elravia.recording.config

import app.coupon.CouponCache
import app.http2.ApiClient
import retrofit2.http.POST
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * Refreshes the remote switches. While enabled, it holds whoever waits on it until its delay,
 * counted from startRefresh, runs out or the result arrives; the result is reported only then.
 */
class ConfigRefreshGate(private val callback: ResultCallback) {

    interface ResultCallback {
        fun onResult(success: Boolean)
    }

    private interface ConfigApi {
        @POST("/api/config/switches")
        fun getSwitches(): Observable<JSONObject>
    }

    private var enabled = false
    private var ready = false
    private var requesting = false
    private var startTime = 0L
    private var disposable: Disposable? = null

    /**
     * A request already running is not repeated unless force is set.
     */
    fun startRefresh(force: Boolean) {
        if (requesting && !force) return
        disposable?.dispose()
        requesting = true
        ready = false
        startTime = System.currentTimeMillis()
        runCatching {
            disposable = ApiClient.createService(ConfigApi::class.java).getSwitches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRefreshed(it) }, { onFailed() })
        }.onFailure { onFailed() }
    }

    private fun onRefreshed(result: JSONObject) {
        SwitchManager.update(result)
        // The coupons (red packets) the user may use come with the config.
        CouponCache.INSTANCE.saveCoupons(result.optJSONArray("coupons")?.toString())
        finish(true)
    }

    private fun onFailed() {
        finish(false)
    }

    private fun finish(success: Boolean) {
        requesting = false
        ready = true
        if (enabled) callback.onResult(success)
    }

    fun isReady(): Boolean = ready

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getRemainingDelay(): Long =
        (startTime + MAX_WAIT_MILLIS - System.currentTimeMillis()).coerceIn(0L, MAX_WAIT_MILLIS)

    companion object {
        // Longest wait for the config result.
        private const val MAX_WAIT_MILLIS = 3_000L
    }
}
