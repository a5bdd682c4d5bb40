/*
 * Gson model for a real-time Asr payload, made of a long "time", a float "confidence" and a
 * nullable "result" string.
 */
package com.elravia.recording.module.recorder.realt.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdRealTimeAsrPayload implements Serializable {
    /**
     * Stored exactly as the JSON number, and no unit conversion happens here.
     */
    @SerializedName("time")
    private long time;

    /**
     * Being a float, this keeps the fraction of values such as 0.87, and a missing key leaves 0.0.
     */
    @SerializedName("confidence")
    private float confidence;

    @SerializedName("result")
    @Nullable
    private String result;

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public final void setResult(@Nullable String result) {
        this.result = result;
    }

    public final long getTime() {
        return this.time;
    }

    public final float getConfidence() {
        return this.confidence;
    }

    @Nullable
    public final String getResult() {
        return this.result;
    }
}
