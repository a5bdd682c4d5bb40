package device

import prefs.PrefsStore
import stat.JBStatHttpManager

/**
 * 设备管理器：负责设备ID的获取、存储和注册流程
 *
 * 核心功能：
 * 1. 从本地存储获取已存储的设备ID
 * 2. 若无设备ID，调用注册接口获取新设备ID
 * 3. 通过回调机制通知所有等待设备ID的请求
 *
 * 注册流程：
 * 1. 调用 [fetchDeviceId]
 * 2. 检查是否已注册（本地有存储的设备ID）
 * 3. 无设备ID -> 调用 [requestDeviceIds] 向统计后台注册
 * 4. 所有回调从 [callbacks] 列表中取出并执行
 */
internal object DeviceManager {

    /** 本地存储 key：存储 OAID */
    const val OAID_KEY = "sp_jb_stat_oaid_key"

    /** 本地存储 key：存储设备ID */
    const val DEVICE_ID_KEY = "sp_jb_device_id_key"

    /**
     * True while a registration is in flight, so later fetchDeviceId calls only queue their
     * callback instead of registering again.
     */
    private var requesting: Boolean = false

    /**
     * 待执行的回调列表
     * 当设备注册请求在进行时，其他调用者的回调会被添加到此列表
     * 当设备注册完成后，依次执行所有回调并清空列表
     */
    private val callbacks = mutableListOf<DeviceCallback>()

    fun getStoredDeviceId(): String? = PrefsStore.getString(DEVICE_ID_KEY, null)

    fun getOaid(): String? = PrefsStore.getString(OAID_KEY, null)

    fun setDeviceId(deviceId: String?) = PrefsStore.putString(DEVICE_ID_KEY, deviceId)

    fun setOaid(oaid: String?) = PrefsStore.putString(OAID_KEY, oaid)

    /**
     * 通过回调方式获取设备ID
     *
     * 处理流程：
     * 1. 尝试从本地获取设备ID
     * 2. 若已有设备ID：直接调用回调（无需网络请求）
     * 3. 若无设备ID：将回调加入等待列表，并发起设备注册请求（若未进行中）。
     *                这样可以避免多个地方的多次调用都重复发起设备注册请求。
     *
     * @param callback 设备注册结果的回调
     */
    fun fetchDeviceId(callback: DeviceCallback?) {
        val deviceId = getStoredDeviceId()
        // An empty stored ID is treated the same as a missing one. A null callback still starts
        // registration but is never notified.
        if (deviceId.isNullOrEmpty()) {
            callback?.let { callbacks.add(it) }
            if (!requesting) {
                requestDeviceIds()
            }
        } else {
            callback?.onResult(true)
        }
    }

    /**
     * 向统计后台请求设备注册
     *
     * 1. 标记正在请求状态（防止重复请求）
     * 2. 调用 JBStatHttpManager.registerDevice 发送注册请求
     * 3. 注册结果由 InitCallback 处理
     */
    private fun requestDeviceIds() {
        requesting = true
        JBStatHttpManager.registerDevice(InitCallback())
    }

    /**
     * 执行所有等待的回调
     * @param result 设备注册结果（成功/失败）
     */
    private fun notifyCallbacks(result: Boolean) {
        val pending = callbacks.toList()
        callbacks.clear()  // 注册完成后清空等待列表
        pending.forEach { it.onResult(result) }
    }

    /**
     * 设备注册回调：处理注册完成后的结果
     *
     * 流程：
     * 1. 清除正在注册的标记
     * 2. 根据注册结果通知所有等待的回调（成功/失败）
     * 3. 清空回调列表，避免下次重复调用
     */
    private class InitCallback : DeviceCallback {
        override fun onResult(success: Boolean) {
            requesting = false
            // notifyCallbacks clears the queue before notifying, so each queued callback gets this
            // result exactly once, and callbacks queued while notifying wait for the next result.
            notifyCallbacks(success)
        }
    }
}
