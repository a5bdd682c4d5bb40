// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth): result listener.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String response);

    void onTokenFailed(String response);
}
