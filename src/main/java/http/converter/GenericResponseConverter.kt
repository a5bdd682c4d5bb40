/*
 * Turns a parsed response envelope into its payload. The delegate parses the body into a
 * GenericResponseEntity, and code 0 returns its data, which may itself be null. A null entity
 * throws ConvertEntityException, code 1000 throws TimeNotMatchException, and any other code throws
 * BaseHttpException carrying the entity's code and message.
 */
package http.converter

import com.dordenia.common.http.converter.GenericResponseEntity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.ConvertEntityException
import com.dordenia.common.http.exception.TimeNotMatchException
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class GenericResponseConverter<T : Any>(val delegate: Converter<ResponseBody, GenericResponseEntity<T>>?) : Converter<ResponseBody, T?> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // A null delegate leaves respEntity null, which falls through to ConvertEntityException
        // below.
        val respEntity = delegate?.convert(value)
        // return data when respCode==0
        if (respEntity != null && respEntity.code == 0) {
            return respEntity.data
        }
        // otherwise parse respCode to exception
        if (respEntity == null) {
            throw ConvertEntityException("convert entity error")
        } else if (respEntity.code == 1000) {
            throw TimeNotMatchException()
        } else {
            throw BaseHttpException(respEntity.code, respEntity.message)
        }
    }

}
