package pay.weixin

import account.AccountSession

/** WeChat Pay uses the same WeChat app id as WeChat login. */
object WeixinPayConfig {
    fun getAppId(): String = AccountSession.appId ?: ""
}
