/*
 * Gson wrapper that maps only the "payload" object of a real-time Asr reply, so Gson ignores any
 * other keys in that JSON.
 */
package com.elravia.recording.module.recorder.realt.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdRealTimeAsrResult implements Serializable {
    @SerializedName("payload")
    @Nullable
    private XsrdRealTimeAsrPayload payload;

    /**
     * Returns null when the reply had no payload, so check before reading its fields.
     */
    @Nullable
    public final XsrdRealTimeAsrPayload getPayload() {
        return this.payload;
    }

    public final void setPayload(@Nullable XsrdRealTimeAsrPayload payload) {
        this.payload = payload;
    }
}
