/*
 * Gson model for one recognised word, with long start and end times, its text, and a separate
 * punctuation string from "punc".
 */
package com.elravia.recording.module.recorder.realt.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdRealTimeAsrWord implements Serializable {
    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("text")
    @Nullable
    private String text;

    /**
     * Punctuation is kept apart from the text, so showing a word with its punctuation needs both
     * fields, and either may be null.
     */
    @SerializedName("punc")
    @Nullable
    private String punc;

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Nothing here keeps endTime at or after startTime; callers get whatever values were set or
     * parsed.
     */
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final void setPunc(@Nullable String punc) {
        this.punc = punc;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final String getPunc() {
        return this.punc;
    }
}
