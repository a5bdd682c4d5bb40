package app.init

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.weixin.WeixinPayConfig
import startup.Starter

/**
 * Registers the app with WeChat, for login, sharing and payment.
 */
class WeChatInitializer : Starter {

    override fun start() {
        val appId = WeixinPayConfig.getAppId()
        WXAPIFactory.createWXAPI(getApplication(), appId, true).registerApp(appId)
    }
}
