/*
 * Lets Retrofit methods declared to return String receive the raw response body as text; every
 * other type gets null, so another factory handles it.
 */
package http.converter

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 将响应体转换为String
 */
class StringConverterFactory : Converter.Factory() {

    companion object {
        /**
         * value.string() loads the whole body into memory and consumes it, so it suits only bodies
         * that fit in memory.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readString(value: ResponseBody): String {
            return value.string()
        }
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { value ->
                readString(value)
            }
        }
        return null
    }

}
