/*
 * Builds a JSON label string whose producer and propagator fields both reuse one fixed producer id
 * and one produce id, with a digest of those ids and the timestamp stored in both reserved codes.
 */
package reporting

import app.bootstrap.AppEntry
import app.usercenter.UserCenterFacade
import com.dordenia.common.utils.AppInfoUtils
import com.dordenia.common.utils.CryptoUtils as DigestUtils
import com.dordenia.common.utils.JsonUtils
import org.json.JSONObject

object ReportJsonBuilder {
    /**
     * Uses the user token when present, else the app id; for example token abc at time 5 gives
     * XSabc5.
     */
    fun generateProduceId(currentTime: Long): String {
        val token: String? = UserCenterFacade.getToken()
        return if (token.isNullOrEmpty()) {
            val appId: String? = AppInfoUtils.getAppId(AppEntry.getAppContext())
            "XS${appId}${currentTime}"
        } else {
            "XS${token}${currentTime}"
        }
    }

    fun buildReportJson(currentTime: Long): String {
        val json = JSONObject()
        JsonUtils.put(json, "Label", "1")

        val producerId: String = getContentProducer()
        JsonUtils.put(json, "ContentProducer", producerId)
        val produceId: String = generateProduceId(currentTime)
        JsonUtils.put(json, "ProduceID", produceId)

        // The same currentTime feeds the produce id and this digest input, so callers pass one
        // value for both.
        val prefix = "CP=${producerId}&PI=${produceId}&CT=${currentTime}"
        val signed: String? = DigestUtils.digest(prefix)
        JsonUtils.putRaw(json, "ReservedCode1", signed)

        JsonUtils.put(json, "ContentPropagator", producerId)
        JsonUtils.put(json, "PropagateID", produceId)
        JsonUtils.putRaw(json, "ReservedCode2", signed)
        return json.toString()
    }

    fun getContentProducer(): String {
        return "001100000000EXAMPLE000010001"
    }
}
