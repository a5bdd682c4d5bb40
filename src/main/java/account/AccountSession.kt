package account

import app.bootstrap.AppEntry
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat login session: sends the auth request to WeChat and hands the returned code to the
 * listeners.
 */
object AccountSession {

    interface WechatAuthListener {
        fun onCodeReceived(code: String)
    }

    var appId: String? = null
        private set
    private val listeners = mutableListOf<WechatAuthListener>()

    /** The WeChat app id used for login. */
    fun setUserId(userId: String?) {
        appId = userId
    }

    /**
     * Sends a WeChat auth request carrying [state]; true when it was handed to WeChat (WeChat is
     * installed and accepted it).
     */
    fun getBoolean(state: String): Boolean {
        val id = appId
        if (id.isNullOrEmpty()) return false
        val api = WXAPIFactory.createWXAPI(AppEntry.getAppContext(), id, true)
        if (!api.isWXAppInstalled) return false
        api.registerApp(id)
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            this.state = state
        }
        return api.sendReq(req)
    }

    fun addWechatAuthListener(listener: WechatAuthListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeWechatAuthListener(listener: WechatAuthListener) {
        listeners.remove(listener)
    }

    /** Handles WeChat's answer to an auth request; true when it was one. */
    fun processWechatResp(resp: BaseResp?): Boolean {
        if (resp !is SendAuth.Resp) return false
        val code = resp.code
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !code.isNullOrEmpty()) {
            for (listener in listeners.toList()) {
                listener.onCodeReceived(code)
            }
        }
        return true
    }
}
