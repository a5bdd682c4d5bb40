/*
 * Sets up process-wide state before any screen opens. attachBaseContext stores the base context in
 * ContextHolder. onCreate then registers the application with AppEntry and ActivityStack,
 * configures the shared libraries from the subclass hooks, and calls exactly one of
 * onPrivacyAccepted or onPrivacyDenied, based on the stored privacy choice. The server-time
 * request and service startup are handed to runInRxJava after the error handler is installed.
 */
package com.dordenia.common.app

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.bootstrap.AppEntry
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.runInRxJava
import errorhandler.RxErrorHandler
import http2.HttpConfig
import app.info.AppLogger
import lifecycle.ActivityStack
import app.security.HostSecretManager
import app.servertime.ServerTimeManager
import startup.AppInitializer
import startup.ContextHolder
import startup.LibraryManager

abstract class KiiBaseApplication : Application() {
    companion object {
        /**
         * Passed to AppEntry.init under the args_logger_tag key.
         */
        const val loggerTag = "JB"
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        initContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        AppEntry.setApplication(this)
        ActivityStack.register(this)
        initLibraries()
        // Runs after initLibraries, so either privacy callback can use the libraries configured
        // there.
        if (AppInfoUtils.isPrivacyAccepted(this)) {
            onPrivacyAccepted()
        } else {
            onPrivacyDenied()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AppEntry.setLogLevel(level)
    }

    override fun onTerminate() {
        super.onTerminate()
        AppEntry.initUtils()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppEntry.initLogger()
    }

    private fun initContext(base: Context?) {
        ContextHolder.init(base)
    }

    /**
     * The Bundle carries the subclass choices to AppEntry.init under fixed keys; font auto mode
     * set here is what KiiBaseActivity later reads back through AppEntry.isFontAutoMode. The error
     * handler is installed before the runInRxJava block is handed off.
     */
    private fun initLibraries() {
        val bundle = Bundle().apply {
            putString("args_logger_tag", loggerTag)
            putString("args_channel_value", getChannelValue())
            putBoolean("args_debug_mode", isDebugMode())
            putBoolean("args_font_auto_mode", isFontAutoMode())
        }
        AppEntry.init(this, bundle)
        HostSecretManager.addSecrets(getCustomParams())
        HttpConfig.setAppId(getAppId())
        initErrorHandler()
        runInRxJava {
            ServerTimeManager.requestServerTime()
            initServices()
        }
    }


    private fun initServices() {
        AppInitializer.init()
        LibraryManager.start()
    }

    private fun initErrorHandler() {
        RxErrorHandler.setErrorHandler { AppLogger.e("RxJava uncaught exception", it) }
    }

    protected open fun isFontAutoMode(): Boolean {
        return false
    }

    /**
     * A null return is stored as-is under args_channel_value.
     */
    protected open fun getChannelValue(): String? {
        return null
    }

    protected abstract fun isDebugMode(): Boolean
    protected abstract fun getAppId(): String
    /**
     * May return null; the value goes straight to HostSecretManager.addSecrets.
     */
    protected abstract fun getCustomParams(): Map<String, String>?
    protected abstract fun onPrivacyAccepted()
    protected abstract fun onPrivacyDenied()
}
