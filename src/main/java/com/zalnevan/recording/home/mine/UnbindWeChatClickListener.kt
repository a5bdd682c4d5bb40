/*
 * Handles the confirm tap of the unbind-WeChat dialog. It rechecks that an account is logged in
 * and that its profile has wechatBindState 1, and otherwise shows a toast and stops. It then sends
 * the unbind request for the current account id, with the result going to WxUnbindObserver, which
 * holds that id and a ResultCallback.
 */
package com.zalnevan.recording.home.mine

import android.view.View
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile
import modules.common.core.click.SafeClickListener
import modules.common.core.utils.ToastUtils
import modules.suite.usercenter.account.AccountManager
import modules.suite.usercenter.account.ResultCallback
import modules.suite.usercenter.remote.TransViewModel
import modules.suite.usercenter.remote.WxUnbindObserver

class UnbindWeChatClickListener : SafeClickListener(){
    override fun onSafeClick(v: View?) {
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showToast("当前未登录")
            return
        }
        val profile = AccountManager.getAccountProfile()
        if (profile?.wechatBindState != 1) {
            ToastUtils.showToast("当前未绑定微信")
            return
        }
        val accountId = AccountManager.getAccountId()
        val callback = ResultCallback<AccountProfile>(true)
        // A null or empty account id is reported to the callback as an internal error with code
        // -1, and no request is made.
        if (accountId.isNullOrEmpty()) {
            callback.onError(
                BaseHttpException(
                    -1,
                    "argument invalid"
                ), HttpExceptionType.EX_INTERNAL_TYPE
            )
            return
        }
        val observer = WxUnbindObserver(accountId, callback)
        TransViewModel.getService().unbindWechat(accountId)
            .l(g.a.b0.a.b)
            .i(g.a.t.a.a.a())
            .d(observer)
    }
}
