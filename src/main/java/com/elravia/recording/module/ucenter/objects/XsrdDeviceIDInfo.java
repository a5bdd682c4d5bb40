/*
 * Holds a device identifier that Gson reads from the device_no key. The field name differs from
 * the key, and the field stays null when the key is absent.
 */
package com.elravia.recording.module.ucenter.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdDeviceIDInfo implements Serializable {

    @Nullable
    @SerializedName("device_no")
    private String deviceId;

    @Nullable
    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }
}
