/*
 * Runs one WeChat payment on top of PayTask2. startPay builds a PayReq from the prepay data and
 * sends it through the SDK, after registering with WeixinPayManager so the later response can find
 * this task by prepay id. The response's error code is then turned into cancel, success or fail,
 * and onFinish removes the task from the manager.
 */
package pay.weixin

import android.content.Context
import com.zalnevan.pay.objects.JBPrepayInfo
import com.zalnevan.pay.objects.JBPrepayWeipay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.task.PayTask2
import pay.core.PayConfig
import pay.core.PayRequest

class WeixinPayTask(
    context: Context,
    request: PayRequest,
    config: PayConfig?
) : PayTask2(context, request, config) {

    /**
     * Created and registered with the configured app id when the task is constructed.
     */
    private val wxApi = WXAPIFactory.createWXAPI(context, null).apply {
        registerApp(WeixinPayConfig.getAppId())
    }

    private var prepay: JBPrepayWeipay? = null

    fun onResume() {
    }

    fun matchesPrepayId(prepayId: String?): Boolean {

        if (prepayId.isNullOrEmpty()) {
            return false
        }

        // Stays false until startPay has stored prepay data.
        return prepay?.prepayId == prepayId
    }

    fun handleResponse(resp: PayResp) {
        // Only user cancel and success get their own outcome. Every other code, ERR_COMM included,
        // fails with code 0 and the SDK's error text.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                cancel()
            }

            BaseResp.ErrCode.ERR_OK -> {
                success()
            }

            BaseResp.ErrCode.ERR_COMM -> {
                fail(0, resp.errStr)
            }

            else -> {
                fail(0, resp.errStr)
            }
        }
    }

    override fun onFinish() {
        WeixinPayManager.removeTask(this)
    }

    override fun startPay(prepayInfo: JBPrepayInfo) {

        prepay = prepayInfo.weipay

        if (prepay == null) {
            // Without weipay data, no request is sent and the task is not registered.
            fail(4, "prepay info is invalid");
            return;
        }
        if (wxApi == null) {
            fail(0, "WXAPI is null");
            return;
        }
        // Registered before sendReq, so a response that arrives afterward finds the task.
        WeixinPayManager.addTask(this)
        val req = PayReq().apply {
            appId = WeixinPayConfig.getAppId()
            // Missing prepay fields are sent as empty strings.
            partnerId = prepay?.partnerId ?: ""
            prepayId = prepay?.prepayId ?: ""
            packageValue = prepay?.packageValue ?: ""
            nonceStr = prepay?.nonceStr ?: ""
            timeStamp = prepay?.timeStamp ?: ""
            sign = prepay?.sign ?: ""
        }
        wxApi.sendReq(req)
    }


    override fun checkAvailability(): Pair<Boolean, Int> {
        return Pair(wxApi.isWXAppInstalled, 6)
    }
}
