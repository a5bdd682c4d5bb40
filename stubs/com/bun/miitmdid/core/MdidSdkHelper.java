// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core). No device here has the
// phone makers' id service, so a certified init reports "device not supported" and hands the
// listener a supplier without an OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static boolean certified;

    /** Accepts a PEM certificate text. */
    public static boolean InitCert(Context context, String cert) {
        certified = cert != null && cert.contains("-----BEGIN CERTIFICATE-----");
        return certified;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!certified) return INIT_ERROR_CERT_ERROR;
        if (listener != null) listener.onSupport(() -> null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
