/*
 * Supplies Retrofit converters only for methods declared to return JSONObject. The body is read as
 * text, parsed into an object, and only its "data" object is returned, and only when "code" is 0.
 * Every other type gets null from the factory, so Retrofit moves on to the next registered
 * factory. parseJsonObject is public and static, so Java callers can also use it outside Retrofit.
 */
package http.converter

import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.utils.JsonUtils
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * parse and convert response json data to JSONObject
 */
class JSONObjectConverterFactory : Converter.Factory() {

    companion object {
        /**
         * Reads the whole body with string(), which consumes it, so the body cannot be read again
         * afterwards. For example, {"code":0,"data":{"id":1}} returns {"id":1}. Unparseable text,
         * a nonzero code, or a missing or non-object data value all throw ConvertEntityException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseJsonObject(value: ResponseBody): JSONObject {
            val jo = JsonUtils.toJsonObject(value.string()) ?:
                throw ConvertEntityException("convert to JSONObject error")
            val code = JsonUtils.getInt(jo, "code")
            val msg = JsonUtils.getString(jo, "msg")
            val data = JsonUtils.getJsonObject(jo, "data")
            if (code == 0 && data != null) {
                return data
            }
            throw ConvertEntityException("convert to JSONObject error")
        }
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ) : Converter<ResponseBody, *>? {
        // This is an exact class match, so subclasses of JSONObject and other JSON types are not
        // handled here.
        if (type == JSONObject::class.java) {
            return Converter<ResponseBody, JSONObject> { value ->
                return@Converter parseJsonObject(value)
            }
        }
        // Returning null tells Retrofit this factory declines the type.
        return null
    }
}
