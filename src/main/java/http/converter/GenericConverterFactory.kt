/*
 * Lets a Gson-backed Retrofit setup return just the payload of a response envelope. For each
 * requested type it asks the delegate for a converter of GenericResponseEntity<type>, then wraps
 * that converter in GenericResponseConverter, which unwraps the payload or throws. With a null
 * delegate, or a converter of another shape, the wrapped delegate is null, and every conversion
 * then throws ConvertEntityException.
 */
package http.converter

import com.dordenia.common.http.converter.GenericResponseEntity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class GenericConverterFactory constructor(val delegate: GsonConverterFactory?) : Converter.Factory() {

    /**
     * Describes GenericResponseEntity<type> to Gson, so that, for example, a requested User
     * becomes GenericResponseEntity<User>; the owner type is null because the type is not nested.
     */
    class GenericResponseType(private val type: Type) : ParameterizedType {

        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(type)
        }

        override fun getRawType(): Type {
            return GenericResponseEntity::class.java
        }

        override fun getOwnerType(): Type? {
            return null
        }
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ) : Converter<ResponseBody, *> {
        // The caller's type is wrapped here, so the delegate parses the whole envelope rather than
        // the bare payload.
        val newType = GenericResponseType(type)
        val converter = delegate?.responseBodyConverter(newType, annotations, retrofit)
        return GenericResponseConverter(
            converter as? Converter<ResponseBody, GenericResponseEntity<Any>>
        )
    }
}
