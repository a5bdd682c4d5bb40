/*
 * Keeps payment orders in a map keyed by a string built from the request's fields, and writes the
 * whole map to KeyValueStore after each change. The map is filled from the store once, on first
 * use, by loadOrders in init. Requests that are null or not valid are ignored. Expired orders are
 * dropped lazily: on lookup of their key, and in a full sweep each time an order is added.
 */
package pay.order

import com.zalnevan.pay.objects.JBPayOrder
import pay.core.PayRequest
import storage.KeyValueStore

/**
 * 支付订单本地存储与过期管理。
 */
object PayOrderStorage {

    const val STORAGE_KEY = "jb_pay_order_storage_key"
    private val orders = mutableMapOf<String, JBPayOrder>()

    /**
     * 25 minutes, that is 25 × 60 × 1000 = 1,500,000 ms.
     */
    const val EXPIRE_MS = 25L * 60 * 1000L


    init {
        loadOrders()
    }

    /**
     * Writes the whole map under STORAGE_KEY, so the stored copy matches memory after each change.
     */
    fun saveOrders() {
        KeyValueStore.put(STORAGE_KEY, orders)
    }
    /** 移除支付订单 */
    fun removeOrder(request: PayRequest?): JBPayOrder? {
        if (request == null || !request.isValid) return null
        val key = buildOrderKey(request)
        val removed = orders.remove(key)
        // Saves only when an entry was actually removed.
        if (removed != null) {
            saveOrders()
        }
        return removed
    }

    /** 生成 orderKey */
    fun buildOrderKey(request: PayRequest): String {
        // Joins the parts with underscores, leaving out subject and bizId when they are null or
        // empty. For example, subject "a", no bizId, userId "u", channel "c" and currency "CNY"
        // give "order_a_u_c_CNY_" followed by the amount's text.
        return buildString {
            append("order")
            if (!request.subject.isNullOrEmpty()) {
                append("_").append(request.subject)
            }
            if (!request.bizId.isNullOrEmpty()) {
                append("_").append(request.bizId)
            }
            append("_").append(request.userId)
            append("_").append(request.channel)
            append("_").append(request.currency)
            append("_").append(request.amount)
        }
    }

    /** 清空所有订单 */
    fun clearOrders() {
        orders.clear()
        saveOrders()
    }

    /** 查询订单 */
    fun getOrder(request: PayRequest?): JBPayOrder? {
        if (request == null || !request.isValid) return null
        val key = buildOrderKey(request)
        val order = orders[key]

        if (order != null && !order.isExpired()) {
            return order
        }

        // Reached when the entry is missing or expired. The key is removed and the map is saved in
        // both cases.
        orders.remove(key)
        saveOrders()
        return null

    }

    /** 添加支付订单 */
    fun putOrder(request: PayRequest?, order: JBPayOrder?) {
        if (request == null || !request.isValid || order == null || order.isExpired()) return

        val key = buildOrderKey(request)
        orders[key] = order

        // Adding also sweeps out every other expired entry before the one save.
        removeExpiredOrders()
        saveOrders()
    }

    /** 加载支付订单 */
    fun loadOrders() {
        val saved = KeyValueStore.get<Map<String, JBPayOrder>>(STORAGE_KEY)
        // A missing or empty saved map leaves the in-memory entries as they are.
        if (!saved.isNullOrEmpty()) {
            orders.clear()
            orders.putAll(saved)
        }
    }

    /** 判断是否有未过期订单 */
    fun hasUnpaidOrder(userId: String?): Boolean {
        if (userId.isNullOrEmpty()) return false

        // Returns true at the first unexpired order whose key starts with "order_" followed by
        // userId. Expired matches are skipped but not removed.
        for ((key, order) in orders) {
            if (key.startsWith("order_$userId")) {
                if (!order.isExpired()) {
                    return true
                }
            }
        }
        return false
    }

    /** 删除过期订单 */
    fun removeExpiredOrders() {
        val iterator = orders.entries.iterator()
        while (iterator.hasNext()) {
            val expired = iterator.next().value.isExpired()
            if (expired) {
                iterator.remove()
            }
        }
    }
}
