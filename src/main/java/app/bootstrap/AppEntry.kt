/*
 * Holds process-wide app state in one singleton: the Application given to setApplication, plus
 * flags, a logger tag and a channel read from a launch Bundle by init. init also writes a fresh
 * random eight-character value to PrefsStore, initializes KeyValueStore and refreshes
 * SeoChannelManager channels, and readChannelValue later returns that stored value. setApplication
 * must run before any member that needs a Context, because the lateinit field throws until it is
 * assigned.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dordenia.common.utils.RandomUtils
import image.loader.ImageLoader
import app.info.AppLogger
import storage.KeyValueStore
import prefs.PrefsStore
import app.seo.SeoChannelManager

object AppEntry {
    /**
     * Reading this before setApplication throws UninitializedPropertyAccessException, and that
     * also covers getAppContext, appContext, initUtils and setLogLevel.
     */
    private lateinit var application: Application

    fun setApplication(application: Application) {
        this.application = application
    }

    fun getApplication(): Application {
        return application
    }

    fun getAppContext(): Context {
        return getApplication().applicationContext
    }

    /**
     * Gives Java callers a static field that points at the singleton.
     */
    @JvmField
    val instance: AppEntry = this

    /**
     * The JVM name is changed because the default getter name would clash with the getAppContext
     * function above.
     */
    val appContext: Context @JvmName("appContextValue") get() = getAppContext()

    /**
     * channelKey and channelArgKey hold the same string, so the prefs entry and the Bundle
     * argument share one key name.
     */
    const val channelKey = "args_channel_value"
    const val channelArgKey = "args_channel_value"
    const val loggerTagKey = "args_logger_tag"
    const val defaultTag = "sampleapp"
    const val debugModeKey = "args_debug_mode"
    const val fontAutoModeKey = "args_font_auto_mode"

    var loggerTag = defaultTag
    private var debugMode: Boolean = false
    private var fontAutoMode: Boolean = false
    private var channel: String? = null

    /**
     * A null Bundle leaves both flags false, the tag at defaultTag and the channel null.
     */
    fun init(context: Context, arguments: Bundle?) {
        debugMode = arguments?.getBoolean(debugModeKey, false) ?: false
        fontAutoMode = arguments?.getBoolean(fontAutoModeKey, false) ?: false
        loggerTag = arguments?.getString(loggerTagKey, defaultTag) ?: defaultTag
        channel = arguments?.getString(channelArgKey, null)

        // a fresh random value is written on every init
        PrefsStore.store.put(channelKey, RandomUtils.randomString(8))

        KeyValueStore.instance.initialize(context)

        // channel info
        SeoChannelManager.updateChannels(context)
    }


    /**
     * Returns the random value stored by init, not the channel taken from the launch arguments.
     */
    fun readChannelValue(): String? {
        return PrefsStore.store.getString(channelKey)
    }

    fun initLogger(){
        AppLogger.init()
    }

    fun initUtils(){
        ImageLoader.clearMemory(getAppContext())
    }

    fun setDebugMode(enabled: Boolean) {
        this.debugMode = enabled
    }

    /**
     * The level is passed on to ImageLoader.trimMemory for the app context, and no logger setting
     * changes here.
     */
    fun setLogLevel(level: Int){
        ImageLoader.trimMemory(getAppContext(), level)
    }

    fun isDebugMode(): Boolean {
        return debugMode
    }

    fun isFontAutoMode(): Boolean {
        return fontAutoMode
    }

    fun getChannel(): String ?{
        return channel
    }

    fun getDefaultTag(): String{
        return defaultTag
    }
}
