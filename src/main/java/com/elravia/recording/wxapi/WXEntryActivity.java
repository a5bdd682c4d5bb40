/*
 * Passes each WeChat callback response to the user center first, and the base callback activity
 * handles it only when the user center does not.
 */
package com.elravia.recording.wxapi;

import app.usercenter.UserCenterFacade;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import androidx.annotation.Nullable;

/**
 * 微信回跳Activity
 */

public final class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(@Nullable BaseResp baseResp) {
        // A true result means the response was consumed, so this activity finishes instead of
        // passing it to super.
        if (!UserCenterFacade.INSTANCE.handleWechatResponse(baseResp)) {
            super.onResp(baseResp);
        }
        else finish();
    }
}
