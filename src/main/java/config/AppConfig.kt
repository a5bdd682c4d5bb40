package config

import app.bootstrap.AppEntry
import app.scene.SpeechRequestBuilder

object AppConfig {

    fun isDebug(): Boolean = AppEntry.isDebugMode()

    /** Initialization parameters of the speech synthesis engine, with its resource workspace. */
    fun ttsResourcePath(): String = SpeechRequestBuilder.buildDefaultConfig()
}
