/*
 * Opens a customer-service chat in WeChat through its open SDK, using a contact URL read from
 * SwitchManager and showing a toast when WeChat is missing or too old to handle the request.
 */
package app.media.importer;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dordenia.common.utils.ToastUtils;
import com.elravia.recording.config.SwitchManager;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * 微信客服打开
 */
public final class WechatServiceOpener {

    @NonNull
    public static final WechatServiceOpener instance = new WechatServiceOpener();

    public final void openCustomerService(@Nullable Context context) {
        if (context == null) {
            return;
        }
        // Any Throwable from the switch lookup or the SDK is caught and dropped, so callers never
        // see an error from this method.
        try {
            String contactUrl = SwitchManager.INSTANCE.getContactQykfUrl();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            // The install check runs before the URL check, so a user without WeChat gets the toast
            // even when no contact URL is configured; a null or empty URL then ends the call
            // without any message.
            if (!(iwxapi != null && iwxapi.isWXAppInstalled())) {
                ToastUtils.showToast("请先安装微信并登录");
                return;
            }
            if (contactUrl == null || contactUrl.length() == 0) {
                return;
            }
            // The installed app's supported API level must reach this fixed minimum before the
            // request is built; below it only the update toast is shown.
            if (iwxapi.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WECOM_CORP_ID";
                req.url = contactUrl;
                iwxapi.sendReq(req);
            } else {
                ToastUtils.showToast("请将\"微信\"更新到最新版本~~");
            }
        } catch (Throwable th) {
        }
    }

}
