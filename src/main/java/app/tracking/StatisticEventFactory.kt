/*
 * Builds JBStatisticEvent objects, each with a fresh id from generateEventId. Most builders stamp
 * the current time and TYPE_NORMAL and turn parameters into JSON args through OrderJsonBuilder.
 * activeEvent and customEvent take their time from the caller instead. shutdownEvent gives the
 * TYPE_INVALID event that StatisticReporter treats as its stop sentinel, and createNamedEvent uses
 * TYPE_SPECIAL with no args.
 */
package app.tracking

import com.zalnevan.statistic.event.JBStatisticEvent
import kotlin.random.Random
import app.order.OrderJsonBuilder

object StatisticEventFactory {

    /**
     * %d prints the millisecond clock and %04d pads the suffix, so 123456 and 42 give
     * "1234560042".
     */
    const val idFormat = "%d%04d"
    /**
     * Seeded from the clock when the object is first accessed.
     */
    val random = Random(System.currentTimeMillis())

    const val paidEventName = "paid"
    const val createOrderEventName = "create_order"
    const val createAgreeEventName = "create_agree"
    const val signAgreeEventName = "sign_agree"
    const val registerEventName = "register"
    const val shutdownEventName = "shutdown"
    const val activeEventName = "active"

    fun registerEvent(params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        val args = OrderJsonBuilder.instance.toJson(params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, registerEventName, args)
    }

    // current time in millis followed by a zero-padded random four-digit suffix
    fun generateEventId(): String {
        // nextInt(10000) yields 0 to 9999, so the padding keeps the suffix at exactly four digits.
        return String.format(
            idFormat,
            System.currentTimeMillis(),
            random.nextInt(10000)
        )
    }

    
    /**
     * Passes type 0 directly and no args, and the timestamp comes from the caller rather than the
     * clock.
     */
    fun activeEvent(time: Long): JBStatisticEvent {
        val eventId = generateEventId()
        return JBStatisticEvent(eventId, 0, time, activeEventName)
    }

    /**
     * Only its TYPE_INVALID type matters to QueuedEvent.isShutdown, and its name and time are not
     * checked there.
     */
    fun shutdownEvent(): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_INVALID, time, shutdownEventName)
    }

    /**
     * The event name and time are both caller-supplied, and the params become args through the
     * same toJson used by registerEvent.
     */
    fun customEvent(eventName: String, time: Long, params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val args = OrderJsonBuilder.instance.toJson(params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, eventName, args)
    }

    /**
     * The args combine the order number with params through toOrderJsonWithNo.
     */
    fun paidEvent(orderNo: String?, params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        val args = OrderJsonBuilder.instance.toOrderJsonWithNo(orderNo, params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, paidEventName, args)
    }

    /**
     * Builds args the same way as createAgreeEvent and differs only in the event name.
     */
    fun signAgreeEvent(productPackage: String?, params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        val args = OrderJsonBuilder.instance.toAgreementJson(productPackage, params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, signAgreeEventName, args)
    }

    fun createAgreeEvent(productPackage: String?, params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        val args = OrderJsonBuilder.instance.toAgreementJson(productPackage, params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, createAgreeEventName, args)
    }

    /**
     * Uses buildOrderJson for args, unlike the two agreement events, which use toAgreementJson.
     */
    fun createOrderEvent(productPackage: String?, params: Map<String, String>?): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        val args = OrderJsonBuilder.instance.buildOrderJson(productPackage, params)
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_NORMAL, time, createOrderEventName, args)
    }

    /**
     * No args are attached, only the caller's name, TYPE_SPECIAL and the current time.
     */
    fun createNamedEvent(name: String): JBStatisticEvent {
        val eventId = generateEventId()
        val time = System.currentTimeMillis()
        return JBStatisticEvent(eventId, JBStatisticEvent.TYPE_SPECIAL, time, name)
    }
}
