package language

import app.scene.AuthTokenManager

/**
 * Keeps the translation services ready: speech recognition and synthesis need the Aliyun token,
 * text translation the Baidu one. A token still valid is kept; a missing or expired one is asked
 * for again.
 */
object TranslateConfigManager {

    fun refresh() {
        AuthTokenManager.ensureAliAuth()
        AuthTokenManager.ensureBaiAuth()
    }
}
