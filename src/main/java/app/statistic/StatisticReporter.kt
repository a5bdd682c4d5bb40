/*
 * Sends statistic events to a server from one background thread that reads a blocking queue.
 * Callers add events or load the past week's stored events from JBStatisticDataHelper.
 * ReporterThread takes each QueuedEvent and, when the network is up and the event is still stored,
 * reports it and deletes the stored copy if the report succeeds. Stopping works through a
 * TYPE_INVALID sentinel that stopThread puts on the queue. startThread either withdraws a pending
 * sentinel or waits for the old thread before it starts a new one, so one thread reads the queue
 * at a time.
 */
package app.statistic

import android.os.Process
import app.bootstrap.AppEntry
import com.zalnevan.statistic.data.JBStatisticDataHelper
import com.zalnevan.statistic.event.JBStatisticEvent
import com.dordenia.common.utils.NetworkUtils
import app.info.AppLogger
import stat.JBStatHttpManager
import app.tracking.StatisticEventFactory
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue

class StatisticReporter {

    /**
     * Pairs an event with a consumed flag, which only markConsumed sets and send never changes.
     */
    class QueuedEvent(private val eventInternal: JBStatisticEvent) {

        private var consumed = false
        val event: JBStatisticEvent get() = eventInternal

        fun markConsumed() {
            consumed = true
        }

        /**
         * Storage is checked by event name. With no network, a missing stored event or a false
         * response, the stored copy stays and the event is not queued again, so it goes out only
         * after a later load from storage.
         */
        fun send() {
            val hasNetwork = NetworkUtils.isNetworkAvailable(AppEntry.getAppContext())
            if (hasNetwork) {
                if (JBStatisticDataHelper.hasEvent(eventInternal.name)) {
                    val response = JBStatHttpManager.reportEvent(eventInternal)
                    if (response) {
                        JBStatisticDataHelper.deleteEvent(eventInternal)
                    }
                }
            }
        }

        // type -1 marks the sentinel that stops the reporter thread
        fun isShutdown()  : Boolean {
            return eventInternal.type == JBStatisticEvent.TYPE_INVALID
        }

        fun isConsumed(): Boolean {
            return consumed
        }
    }

    class ReporterThread(private val queue: LinkedBlockingQueue<QueuedEvent>) : Thread() {

        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            // The loop ends only on the sentinel, because each Throwable, including an interrupt
            // during take, is caught and the loop goes on.
            while (true) {
                try {
                    val event = queue.take()
                    if (event.isShutdown()) {
                        break
                    }
                    if (!event.isConsumed()) {
                        event.send()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * The sentinel goes to the tail, so events already in the queue are handled before the
         * thread stops.
         */
        fun enqueueShutdown() {
            try {
                val shutdownEvent = StatisticEventFactory.shutdownEvent()
                val queuedEvent = QueuedEvent(shutdownEvent)
                queue.put(queuedEvent)
            } catch (throwable: Throwable) {
                AppLogger.logError("Utils.runSafety", throwable)
            }
        }
    }

    private val eventQueue = LinkedBlockingQueue<QueuedEvent>()
    private var reporterThread: ReporterThread? = null
    /**
     * This is true from stopThread until the next startThread, while a sentinel may still be
     * waiting in the queue.
     */
    private var stopping = false

    @Synchronized
    fun startThread() {
        val oldThread = reporterThread
        if (oldThread != null && oldThread.isAlive) {
            // A pending stop is withdrawn while its sentinel is still queued; otherwise the old
            // thread has taken it and is awaited before a new one starts.
            if (!stopping || eventQueue.removeAll { it.isShutdown() }) {
                stopping = false
                return
            }
            // This blocks the caller while it holds the lock, until the old thread has drained
            // everything ahead of its sentinel and exited.
            oldThread.join()
        }
        stopping = false
        val newThread = ReporterThread(eventQueue)
        reporterThread = newThread
        newThread.start()
    }

    @Synchronized
    fun stopThread() {
        // Repeated calls add only one sentinel. With no thread, nothing is queued, but the flag is
        // still set, and startThread then simply creates a thread.
        if (!stopping) {
            reporterThread?.enqueueShutdown()
            // The reference is kept until the old thread reaches the sentinel, so a later
            // startThread never runs a second thread on the same queue.
            stopping = true
        }
    }

    @Synchronized
     fun loadCachedEvents() {
        // Loads only into an empty queue, using the week that the current calendar falls in.
        if (eventQueue.isEmpty()) {
            val calendar = Calendar.getInstance()
            val weekEvents = JBStatisticDataHelper.getWeekEvents(calendar)
            if (weekEvents != null && weekEvents.isNotEmpty()) {
                for (event in weekEvents) {
                    val queuedEvent = QueuedEvent(event)
                    eventQueue.put(queuedEvent)
                }
            }
        }
    }

    @Synchronized
    fun enqueue(event: JBStatisticEvent ?) {
        // When the queue is empty, the given event is not added and the week's stored events are
        // queued instead. The event is appended only when the queue already holds entries, and a
        // null event is ignored.
        if (eventQueue.isEmpty()) {
            val calendar = Calendar.getInstance()
            val weekEvents = JBStatisticDataHelper.getWeekEvents(calendar)
            if (weekEvents != null && weekEvents.isNotEmpty()) {
                for (item in weekEvents) {
                    val queuedEvent = QueuedEvent(item)
                    eventQueue.put(queuedEvent)
                }
            }
        } else if (event != null) {
            val queuedEvent = QueuedEvent(event)
            eventQueue.put(queuedEvent)
        }
    }
}
