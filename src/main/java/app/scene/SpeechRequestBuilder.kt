/*
 * Builds JSON strings for speech-recognition sessions. Some are initialization configs carrying an
 * app key, the current Ali token from AuthTokenManager, a gateway URL, a device id and the model
 * workspace path. Others are parameter configs that nest their options under an "nls_config"
 * object. Each builder creates fresh JSONObjects and returns their toString, so calls share
 * nothing. The token is read at build time and never requested here: a missing or expired token
 * puts the null that getAliToken returns into the config.
 */
package app.scene

import app.bootstrap.AppEntry
import app.recording.utils.MediaHelper
import com.alibaba.idst.nui.CommonUtils
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.JsonUtils
import com.elravia.recording.module.basetool.objects.XsrdYunSceneData
import org.json.JSONObject

/**
 * 语音识别请求参数构建器
 * 
 * 提供实时语音识别、文件语音识别、极速语音识别等服务所需的配置参数构建功能。
 * 封装阿里云智能语音服务的标准化请求配置生成。
 * 
 */
object SpeechRequestBuilder {
    /**
     * 构建实时语音识别配置
     * @param appKey 应用密钥
     * @return 配置参数JSON字符串
     */
    fun buildRealtimeConfig(appKey: String?): String {
        val context = AppEntry.getAppContext()
        val data = JSONObject()
        JsonUtils.putString(data, "app_key", appKey ?: "")
        JsonUtils.putObject(data, "token", AuthTokenManager.getAliToken())
        JsonUtils.putString(data, "url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
        val cachedDeviceId = AppInfoUtils.getCachedDeviceId()
        // A cached device id is preferred, and one is generated only when none is cached; a null
        // from generation becomes an empty string, so the key is always written.
        JsonUtils.putString(data, "device_id", if (cachedDeviceId != null) cachedDeviceId else (AppInfoUtils.generateDeviceId(context) ?: ""))
        JsonUtils.putString(data, "workspace", CommonUtils.getModelPath(context))
        JsonUtils.putInt(data, "stop_wait_time_ms", 500)
        return data.toString()
    }

    /**
     * 构建NLS配置参数
     * @param noPunctuation 是否禁用标点符号
     * @return NLS配置JSON字符串
     */
    fun buildNlsConfig(noPunctuation: Boolean = false): String {
        return JSONObject().apply {
            JsonUtils.putBoolean(this, "enable_intermediate_result", true)
            // noPunctuation turns off punctuation prediction and inverse text normalization
            // together. For example, buildNlsConfig(true) sets both to false, while intermediate
            // results, semantic sentence detection and words stay true.
            JsonUtils.putBoolean(this, "enable_punctuation_prediction", !noPunctuation)
            JsonUtils.putBoolean(this, "enable_semantic_sentence_detection", true)
            JsonUtils.putBoolean(this, "enable_words", true)
            JsonUtils.putBoolean(this, "enable_inverse_text_normalization", !noPunctuation)
        }.let { nls ->
            JSONObject().apply {
                JsonUtils.putObject(this, "nls_config", nls)
                JsonUtils.putInt(this, "service_type", 4)
            }.toString()
        }
    }

    /**
     * 构建默认语音服务配置
     * @return 默认配置JSON字符串
     */
    fun buildDefaultConfig(): String {
        val context = AppEntry.getAppContext()
        val data = JSONObject()
        // Unlike buildRealtimeConfig, the app key here is fixed rather than passed in, and the
        // config carries mode_type as the string "2" instead of stop_wait_time_ms.
        JsonUtils.putString(data, "app_key", "YOUR_ZH_APP_KEY")
        JsonUtils.putObject(data, "token", AuthTokenManager.getAliToken())
        JsonUtils.putString(data, "url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
        val cachedDeviceId = AppInfoUtils.getCachedDeviceId()
        JsonUtils.putString(data, "device_id", if (cachedDeviceId != null) cachedDeviceId else (AppInfoUtils.generateDeviceId(context) ?: ""))
        JsonUtils.putString(data, "workspace", CommonUtils.getModelPath(context))
        JsonUtils.putString(data, "mode_type", "2")
        return data.toString()
    }

    /**
     * 判断是否为指定的AppKey
     * @param appKey 待检查的AppKey
     * @return 是否为该Key
     */
    fun isTestAppKey(appKey: String?): Boolean {
        // Exact, case-sensitive comparison; null returns false.
        return "YOUR_CHECK_APP_KEY" == appKey
    }

    /**
     * 构建音频文件识别配置
     * @param filePath 音频文件路径
     * @return 文件识别配置JSON字符串
     */
    fun buildFileConfig(filePath: String): String {
        // The extension returned by MediaHelper is stored as-is under nls_config.format, and the
        // full path sits beside it at the top level as file_path.
        val fileExtension = MediaHelper.getFileExtension(filePath, false)
        return JSONObject().apply {
            JsonUtils.putObject(this, "format", fileExtension)
        }.let { nls ->
            JSONObject().apply {
                JsonUtils.putObject(this, "nls_config", nls)
                JsonUtils.putString(this, "file_path", filePath)
            }.toString()
        }
    }

    /**
     * 构建极速语音识别配置
     * @param scene 云端场景数据
     * @return 极速识别配置JSON字符串
     */
    fun buildFlashConfig(scene: XsrdYunSceneData): String {
        val context = AppEntry.getAppContext()
        val data = JSONObject()
        // The app key comes from the scene. The URL is an HTTPS endpoint rather than the websocket
        // address used by the other two initialization configs, and no stop-wait or mode field is
        // added.
        JsonUtils.putObject(data, "app_key", scene.appKey)
        JsonUtils.putObject(data, "token", AuthTokenManager.getAliToken())
        JsonUtils.putString(data, "url", "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer")
        val cachedDeviceId = AppInfoUtils.getCachedDeviceId()
        JsonUtils.putString(data, "device_id", if (cachedDeviceId != null) cachedDeviceId else (AppInfoUtils.generateDeviceId(context) ?: ""))
        JsonUtils.putString(data, "workspace", CommonUtils.getModelPath(context))
        return data.toString()
    }
}
