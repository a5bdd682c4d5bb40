// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth). Carrier sign-in is not
// rebuilt: the environment is reported unavailable, so the program falls back to its other login
// path; a token request fails with code 600008 (environment check failed).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginToken(Context context, int timeout) {
        TokenResultListener l = listener;
        if (l != null) {
            l.onTokenFailed("{\"code\":\"600008\",\"msg\":\"one-key login unavailable\"}");
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
