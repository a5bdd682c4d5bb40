/*
 * Reports usage counts that Gson reads from a reply: times used, words counted, a duration, and a
 * limited flag kept as an int code. The fields sit between the accessors but are mapped only by
 * their annotated keys.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class XsrdUsageStatus implements Serializable {

    @SerializedName("times")
    private int usedTimes;

    public final void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    /**
     * True only when limited is exactly 1. A missing key leaves 0, which reads as not limited.
     */
    public final boolean isLimited() {
        return limited == 1;
    }

    public final int getUsedTimes() {
        return usedTimes;
    }

    @SerializedName("words_count")
    private int usedWords;

    public final int getUsedWords() {
        return usedWords;
    }

    public final void setLimited(int limited) {
        this.limited = limited;
    }

    @SerializedName("limited")
    private int limited;

    /**
     * Holds the duration_seconds value unchanged, with no unit conversion.
     */
    @SerializedName("duration_seconds")
    private int usedDuration;

    public final void setUsedDuration(int usedDuration) {
        this.usedDuration = usedDuration;
    }

    public final int getLimited() {
        return limited;
    }

    public final void setUsedWords(int usedWords) {
        this.usedWords = usedWords;
    }

    public final int getUsedDuration() {
        return usedDuration;
    }
}
