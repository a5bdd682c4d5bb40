package protocol

import app.http2.ApiConfig

/**
 * Addresses of the agreement pages served by the program's server.
 */
object ProtocolUrls {

    // 会员服务协议
    fun getMemberServiceUrl(): String = ApiConfig.getBaseUrl() + "protocol/member_service.html"
}
