/*
 * Holds WeChat pay tasks that have sent a request, and routes the SDK's pay responses back to them
 * by prepay id. A task is added before its request goes out, and at most MAX_PENDING tasks are
 * kept. A task leaves the list when it gets a response, when removeTask runs for it, or when a
 * newer task for the same order replaces it.
 */
package pay.weixin

import app.info.AppLogger
import com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp

object WeixinPayManager {

    const val MAX_PENDING = 10

    private val pendingTasks = ArrayList<WeixinPayTask>()

    fun addTask(task: WeixinPayTask?) {
        task ?: return
        // Trimming runs before the add: with 10 pending, the oldest is dropped, and the new task
        // brings the count back to 10.
        trimPending()
        removeSameOrder(task)
        pendingTasks.add(task)
    }

    fun onRequest(req: BaseReq?) {

    }

    fun dispatchResponse(resp: BaseResp?) {

        if (resp == null) return

        // Only PayResp objects of the pay type are handled. Anything else returns without touching
        // the list.
        if (resp.type != COMMAND_PAY_BY_WX) {
            return
        }

        if (resp !is PayResp) return

        val prepayId = resp.prepayId

        val iterator = pendingTasks.iterator()

        while (iterator.hasNext()) {
            val task = iterator.next()

            // Every task with a matching prepay id handles the response and is removed. A null or
            // empty id matches no task.
            if (!task.matchesPrepayId(prepayId)) continue

            task.handleResponse(resp)
            iterator.remove()
        }
    }

    fun removeSameOrder(task: WeixinPayTask) {
        val iterator = pendingTasks.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()

            if (pending.isSameOrder(task.orderId())) {
                iterator.remove()
            }
        }
    }

    fun removeTask(task: WeixinPayTask?) {
        task ?: return

        val iterator = pendingTasks.iterator()

        while (iterator.hasNext()) {
            val pending = iterator.next()
            // Also clears any other task that reports itself finished.
            if (pending == task || pending.isFinished) {
                iterator.remove()
            }
        }
    }

    fun trimPending() {
        if (pendingTasks.size < MAX_PENDING) return

        pendingTasks.removeFirst()
    }

    fun resumePending() {

        AppLogger.debug("WeipayManger", "on pay page on resume action  " + pendingTasks.size)
        if (pendingTasks.isEmpty()) return

        val iterator = pendingTasks.iterator()

        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.isFinished) {
                iterator.remove()
            }
            task.onResume()
        }
    }

}
