/*
 * Follows the lifecycle of the whole app process through ProcessLifecycleOwner. A single observer
 * logs each event, initializes the account SDK on create and unregisters the login listener on
 * destroy. It also keeps a resumed flag that isResumed exposes. Until registerObserver succeeds,
 * no events arrive and isResumed returns false.
 */
package com.elravia.recording.start

import app.recording.account.VipManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.info.AppLogger

/**
 * 录音进程
 *
 */
object RecordProcessManager {

    private class RecordProcessObserver() : DefaultLifecycleObserver {
        private val tag: String = "AspireProcessObserver"
        /**
         * True between ON_RESUME and ON_PAUSE of the process lifecycle.
         */
        private var resumed: Boolean = false

        override fun onCreate(owner: LifecycleOwner) {
            AppLogger.log(tag, "Lifecycle.Event.ON_CREATE")
            VipManager.initAccountSdk()
        }

        override fun onStart(owner: LifecycleOwner) {
            AppLogger.log(tag, "Lifecycle.Event.ON_START")
        }

        override fun onResume(owner: LifecycleOwner) {
            resumed = true
            AppLogger.log(tag, "Lifecycle.Event.ON_RESUME")
        }

        fun isResumed(): Boolean {
            return resumed
        }

        override fun onPause(owner: LifecycleOwner) {
            resumed = false
            AppLogger.log(tag, "Lifecycle.Event.ON_PAUSE")
        }

        override fun onStop(owner: LifecycleOwner) {
            AppLogger.log(tag, "Lifecycle.Event.ON_STOP")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            AppLogger.log(tag, "Lifecycle.Event.ON_DESTROY")
            VipManager.unregisterLoginListener()
        }
    }

    /**
     * One observer instance is shared by registerObserver and isResumed, so the flag read is the
     * one the events update.
     */
    private val observer: RecordProcessObserver = RecordProcessObserver()

    fun registerObserver() {
        // Any exception from adding the observer is dropped, which leaves the observer
        // unregistered and the flag false.
        runCatching {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    fun isResumed(): Boolean {
        return observer.isResumed()
    }

}
