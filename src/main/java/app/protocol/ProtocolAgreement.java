/*
 * Stores whether the user accepted the protocol as a boolean in PrefsStore preferences. Both
 * methods are static, so callers do not need INSTANCE.
 */
package app.protocol;

import prefs.PrefsStore;

import androidx.annotation.NonNull;

/**
 * @describe 协议相关操作
 */
public final class ProtocolAgreement {

    @NonNull
    public static final ProtocolAgreement INSTANCE = new ProtocolAgreement();

    @NonNull
    public static final String PROTOCOL_VERSION = "1.0";

    public static boolean isProtocolAccepted() {
        // If the flag was never written, this returns false. A fresh install therefore counts as
        // not accepted until acceptProtocol runs.
        return PrefsStore.prefs.getBoolean("protocol_for_user_1.0", false);
    }

    public static void acceptProtocol() {
        // The key embeds "1.0" literally rather than reading PROTOCOL_VERSION, so changing that
        // constant does not change the stored key.
        PrefsStore.prefs.putBoolean("protocol_for_user_1.0", true);
    }

}
