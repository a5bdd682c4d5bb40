/*
 * Collects device and app details from the application context into a string map, and builds a
 * user-agent string. A single shared instance serves every caller. Both methods read the context
 * from AppEntry on each call, so they rely on it being set up first.
 */
package app.http2;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.bootstrap.AppEntry;

import com.dordenia.common.utils.AppInfoUtils;
import com.dordenia.common.utils.PackageUtils;
import com.dordenia.common.utils.ScreenUtils;
import com.dordenia.common.verify.VerifyManager;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @describe 设备信息
 */
public final class DeviceInfo {

    @NonNull
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    /**
     * A new HashMap is built on each call. Most keys always get a value, and values passed through
     * String.valueOf become "null" when the source is null.
     */
    @NonNull
    public Map<String, String> getDeviceInfo() {
        Context context = AppEntry.INSTANCE.getAppContext();
        String channel = String.valueOf(AppEntry.INSTANCE.readChannelValue());

        Map<String, String> map = new HashMap<>();
        AppInfoUtils appInfo = AppInfoUtils.INSTANCE;
        map.put("brand", appInfo.getBrand());
        map.put("model", appInfo.getModel());
        CharSequence did = appInfo.getCid(context);
        // The cid entry is added only when the value is non-null and non-empty, so the key is
        // absent rather than blank.
        if (did != null && did.length() != 0) {
            map.put("cid", did.toString());
        }
        map.put("version-code", String.valueOf(appInfo.getVersionCode(context)));
        map.put("version-name", String.valueOf(appInfo.getVersionName(context)));
        map.put("os", "Android");
        map.put("os-version", appInfo.getOsVersion());
        map.put("pkg-name", String.valueOf(appInfo.getPackageName(context)));
        // This entry comes from getChannel(context), not from the channel value read from AppEntry
        // above; that value is used only for the signature-sha1 entry.
        map.put("channel", appInfo.getChannel(context));
        // Height comes first. A screen 2400 tall and 1080 wide gives "2400*1080".
        map.put("resolution", ScreenUtils.getScreenHeight() + "*" + ScreenUtils.getScreenWidth());
        map.put("signature-sha1", String.valueOf(VerifyManager.gfedAnddcba(context, channel)));
        return map;
    }

    @Nullable
    public String getUserAgent() {
        Context context = AppEntry.INSTANCE.getAppContext();
        PackageInfo packageInfo = PackageUtils.getPackageInfo(AppEntry.INSTANCE.getAppContext(), 0);

        // The result is whatever buildSignature returns for these inputs. When getPackageInfo
        // yields null, null is passed in place of the package name.
        return SignatureUtils.INSTANCE.buildSignature(context, packageInfo == null ? null : packageInfo.packageName,
                        AppInfoUtils.INSTANCE.getVersionName(AppEntry.INSTANCE.getAppContext()),
                                AppInfoUtils.INSTANCE.getVersionCode(AppEntry.INSTANCE.getAppContext()));
    }
}
