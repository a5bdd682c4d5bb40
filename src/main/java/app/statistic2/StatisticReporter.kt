/*
 * Reports analytics events: each report method builds an event through StatisticEventFactory and
 * passes it straight to StatisticEventRecorder.record, with no buffering or filtering here. The
 * object also exposes the stored device id, forwards an account id to DeviceManager, and installs
 * StatisticTracker on the Application through initialize.
 */
package app.statistic2

import android.app.Application
import app.lifecycle.StatisticTracker
import app.statistic.StatisticEventRecorder
import app.tracking.StatisticEventFactory
import device.DeviceManager

object StatisticReporter {
    /**
     * 打点
     *
     * @param eventName 事件名称
     * @param params 参数
     */
    fun reportEvent(eventName: String?, params: Map<String, String>?=null) {
        StatisticEventRecorder.record(StatisticEventFactory.createAgreeEvent(eventName, params))
    }

    /**
     * 打点
     *
     * @param eventName 事件名称
     * @param params 参数
     */
    fun reportSessionEvent(eventName: String?, params: Map<String, String>?=null) {
        StatisticEventRecorder.record(StatisticEventFactory.paidEvent(eventName, params))
    }

    /**
     * 打点
     *
     * @param eventName 事件名称
     * @param params 参数
     */
    fun reportClickEvent(eventName: String?, params: Map<String, String>?=null) {
        StatisticEventRecorder.record(StatisticEventFactory.signAgreeEvent(eventName, params))
    }

    /**
     * 打点
     *
     * @param eventName 事件名称
     * @param params 参数
     */
    fun reportPageEvent(eventName: String?, params: Map<String, String>?=null) {
        StatisticEventRecorder.record(StatisticEventFactory.createOrderEvent(eventName, params))
    }

    /**
     * 打点
     *
     * @param params 参数
     */
    fun reportGlobalEvent(params: Map<String, String>?=null) {
        StatisticEventRecorder.record(StatisticEventFactory.registerEvent(params))
    }

    /**
     * Read from DeviceManager on each access rather than cached here, and it may be null.
     */
    val deviceId: String? get() = DeviceManager.getStoredDeviceId()

    fun reportTimedEvent(eventId: String, params: Map<String, String>? = null) {
        // The time is taken at the moment of the call and is passed into the event built by
        // customEvent.
        val timestamp = System.currentTimeMillis()
        StatisticEventRecorder.record(StatisticEventFactory.customEvent(eventId, timestamp, params))
    }

    fun setAccountId(accountId: String?) {
        // Null or empty ids are dropped before DeviceManager is called, so this call never
        // overwrites a value DeviceManager already holds with an empty one.
        if (accountId.isNullOrEmpty()) return
        DeviceManager.setOaid(accountId)
    }

    fun initialize(application: Application) {
        StatisticTracker.install(application)
    }
}
