/*
 * Signs an OkHttp request. buildSignedParams gathers the body and query parameters into one map
 * and adds a nonce and a server-time timestamp. computeSignature then hashes the sorted pairs
 * together with the host's secret from HostSecretManager. The returned map carries only nonce,
 * timestamp and sign, while the other parameters feed the signature alone. JSON bodies enter the
 * signature as a URL-encoded digest rather than their raw text.
 */
package app.security

import app.info.AppLogger
import app.security.ContentDisposition.Companion.toContentDispositionOrNull
import app.servertime.ServerTimeManager
import com.dordenia.common.utils.CryptoUtils
import com.dordenia.common.utils.RandomUtils
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okio.Buffer

object SecurityManager {

    @Throws(IOException::class)
    fun buildSignedParams(request: Request): Map<String, String> {
        val outputParams: MutableMap<String, String> = LinkedHashMap()
        val inputParams: MutableMap<String, String> = LinkedHashMap()

        addBodyParams(request, inputParams)
        // Query parameters are added after body ones, so a query name that repeats a body name
        // replaces its value in the signed input.
        addQueryParams(request, inputParams)

        // Milliseconds become whole seconds as a string, e.g. 1700000000123 becomes "1700000000".
        val time = (ServerTimeManager.getServerTimeMillis(request) / 1000L).toString()
        val nonce = RandomUtils.randomString()
        // The same nonce and timestamp go into both maps, so the signed values match the ones
        // returned.
        addNonceAndTimestamp(nonce, time, inputParams)
        addNonceAndTimestamp(nonce, time, outputParams)
        addSignature(computeSignature(request, inputParams), outputParams)

        return outputParams
    }

    fun computeSignature(request: Request, inputParams: Map<String, String>): String {
        // step 1 input string
        val secret: String? = HostSecretManager.getSecret(request.url.host)
        val si = StringBuilder()
        var first = true
        // Keys sort in natural String order, so {b=2, a=1, nonce=n, timestamp=t} gives
        // a=1&b=2&nonce=n&timestamp=t, followed by &key= and the host secret.
        for ((key, value) in inputParams.toSortedMap()) {
            if (first) {
                first = false
            } else {
                si.append("&")
            }
            si.append(key)
            si.append("=")
            si.append(value)
        }
        // Logged before the key is appended, so the secret does not reach the log.
        AppLogger.log("SecurityManager", "URL=${request.url}, SI: $si")
        si.append("&")
        // For an unknown host the secret is EMPTY, so the string still ends with &key= and nothing
        // after it.
        si.append("key").append("=").append(secret)

        // step 2 digest SI
        val digest = CryptoUtils.digest(si.toString()) ?: ""
        // A null digest is returned as an empty string.
        return digest
    }


    fun addNonceAndTimestamp(nonce: String, time: String, inputParams: MutableMap<String, String>) {
        inputParams["nonce"] = nonce
        inputParams["timestamp"] = time
    }

    fun addSignature(digest: String, outputParams: MutableMap<String, String>) {
        outputParams["sign"] = digest
    }

    fun addQueryParams(request: Request, inputParams: MutableMap<String, String>) {
        val queryParameterNames = request.url.queryParameterNames
        for (name in queryParameterNames) {
            if (name.isEmpty()) continue

            var values = request.url.queryParameterValues(name)
            // Only the first value of each name is signed; names whose first value is null or
            // empty are left out.
            if (values.isEmpty() || values[0].isNullOrEmpty()) continue

            // The one-argument URLEncoder.encode uses the platform default charset; names and
            // values are both encoded before signing.
            URLEncoder.encode(name).let { inputParams.put(it, URLEncoder.encode(values[0]!!)) }
        }
    }

    @Throws(IOException::class)
    fun addBodyParams(request: Request, inputParams: MutableMap<String, String>) {
        val requestBody = request.body
        if (requestBody is FormBody) {
            for (index in 0 until requestBody.size) {
                val value = requestBody.value(index)
                // Form fields with empty values are skipped, and repeated names keep only their
                // last value.
                if (value.isEmpty()) continue

                inputParams.put(URLEncoder.encode(requestBody.name(index)), URLEncoder.encode(value))
            }
        } else if (requestBody != null) {
            if (requestBody is MultipartBody) {
                // "multipart/form-data"
                requestBody.parts.forEach { part ->
                    var name = part.headers?.get("Content-Disposition")?.toContentDispositionOrNull()?.getParameter("name")
                    var mediaType = part.body.contentType()
                    AppLogger.log("SecurityManager", "request body -part -> name=$name, ct=$mediaType")
                    // A part's key is the name parameter of its Content-Disposition header. Parts
                    // without one, or whose header fails to parse, are skipped.
                    if (name == null) return@forEach

                    // A part with no content type is signed as its URL-encoded UTF-8 text, not as
                    // a digest, and its name is not encoded.
                    if (mediaType == null) {
                        val buffer = Buffer().apply { part.body.writeTo(this) }
                        var plainText = buffer.readString(StandardCharsets.UTF_8)
                        var result = URLEncoder.encode(plainText)
                        inputParams[name] = result
                        return@forEach
                    }

                    var charset = StandardCharsets.UTF_8
                    // Only application/json parts are hashed; every other typed part, such as a
                    // file upload, is left out.
                    if (mediaType.type == "application" && mediaType.subtype == "json") {
                        // fallthrough
                    } else {
                        return@forEach
                    }

                    // The declared charset decodes the text before hashing, with UTF-8 as the
                    // default.
                    charset = mediaType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val buffer = Buffer().apply { part.body.writeTo(this) }
                    var plainText = buffer.readString(charset)
                    var result = CryptoUtils.digest(plainText)
                    result = URLEncoder.encode(result)
                    inputParams[name] = result
                }
            } else {
                // any other body: only JSON content is hashed

                var mediaType: MediaType? = requestBody.contentType()
                AppLogger.log("SecurityManager", "request body -> contentType=$mediaType")
                if (mediaType == null) return
                var charset = StandardCharsets.UTF_8
                if (mediaType.type == "application" && mediaType.subtype == "json") {
                    // fallthrough
                } else {
                    return
                }

                charset = mediaType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                val buffer = Buffer().apply { requestBody.writeTo(this) }
                var plainText = buffer.readString(charset)
                var result = CryptoUtils.digest(plainText)
                result = URLEncoder.encode(result)
                // Any other body counts only if it is JSON. Its digest is signed under the fixed
                // key hash, and a body with no content type is not signed.
                inputParams["hash"] = result
            }
        }
    }

}
