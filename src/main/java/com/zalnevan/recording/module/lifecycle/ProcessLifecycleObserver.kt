/*
 * Hooks into a Lifecycle through annotated callbacks. On ON_CREATE it sets values on WxConfig and
 * CryptoConfig and wires VipManager's callback and two listeners into the shared ProcessCallbacks
 * registries, and on ON_DESTROY it takes those two listeners back out. The other events are only
 * logged. onDestroy undoes the list additions but leaves the appStateCallback assignment in place.
 */
package com.zalnevan.recording.module.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.zalnevan.recording.config.CryptoConfig
import com.zalnevan.recording.config.WxConfig
import com.zalnevan.recording.module.vip.VipManager
import com.zalnevan.recording.process.ProcessCallbacks
import com.dordenia.common.log.Logger

/**
 * An instance needs to be registered with a Lifecycle owner before any of the annotated methods
 * run.
 */
class ProcessLifecycleObserver : LifecycleObserver {
    @JvmField
    val tag = "ProcessLifecycleObserver"

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.info(tag, "Lifecycle.Event.ON_CREATE")
        WxConfig.appId = "YOUR_WX_APP_ID"
        CryptoConfig.publicKey = "WHnHny6FLcWvIqSiI0kAfxxgLt4NXJc0yU9jEjiuxNgA9sFP67QU0fOCu/Xv3m+AnaCJOjppKWqn/oykRyAti3zVqxbQNE+bDj3sNbJvYY8Ye3vagviqU3gEhfw2/WnkEnRbuDH1291ed8oebiKGw1Hadwvtk9E8yBFvAwGppmNszBbC6wEy/UnC2rLMezp5V5K0ayomE1W1yAb8//VghQLTQggLyTJlTaBCKt2uAoh463mWnc2btInIhS25x7rx98RCBk3wZ+76cu5e/HNTD3fzWVvyALXLBwlIS2FMNN8WT48Dtfq5qMDItJErCUq7"
        // This is a plain assignment, so it replaces any callback already held by
        // ProcessCallbacks.
        ProcessCallbacks.appStateCallback = VipManager.appStateCallback
        VipManager.foregroundListener?.let {
            // The contains check keeps a second ON_CREATE without an ON_DESTROY in between from
            // adding the same listener twice, which would make it fire twice per event.
            if (!ProcessCallbacks.appForegroundListeners.contains(it)) {
                ProcessCallbacks.appForegroundListeners.add(it)
            }
        }
        VipManager.processStateListener?.let {
            // Same duplicate guard as above, applied to the process-state list.
            if (!ProcessCallbacks.processStateListeners.contains(it)) {
                ProcessCallbacks.processStateListeners.add(it)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.info(tag, "Lifecycle.Event.ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.info(tag, "Lifecycle.Event.ON_STOP")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.info(tag, "Lifecycle.Event.ON_PAUSE")
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.info(tag, "Lifecycle.Event.ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.info(tag, "Lifecycle.Event.ON_DESTROY")
        // Removes the listeners added in onCreate. Nothing happens when VipManager has
        // no listener.
        VipManager.foregroundListener?.apply {
            ProcessCallbacks.appForegroundListeners.remove(this)
        }
        VipManager.processStateListener?.apply {
            ProcessCallbacks.processStateListeners.remove(this)
        }
    }
}
