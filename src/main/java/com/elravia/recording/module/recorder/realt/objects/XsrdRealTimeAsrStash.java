/*
 * Gson model for one sentence entry of real-time Asr output, holding a sentence id, a begin time,
 * a current time, the text and its list of words. Each member reads or replaces one field.
 */
package com.elravia.recording.module.recorder.realt.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdRealTimeAsrStash implements Serializable {
    /**
     * These keys are camelCase, unlike the snake_case keys of the header model, so the JSON must
     * use exactly these names.
     */
    @SerializedName("sentenceId")
    private int sentenceId;

    @SerializedName("beginTime")
    private long beginTime;

    /**
     * Held as a string while beginTime is a long, so the two cannot be compared without parsing.
     */
    @SerializedName("currentTime")
    @Nullable
    private String currentTime;

    @SerializedName("text")
    @Nullable
    private String text;

    /**
     * The list is null when "words" is absent, and setWords stores the caller's list by reference.
     */
    @SerializedName("words")
    @Nullable
    private List<XsrdRealTimeAsrWord> words;

    public final void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public final void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public final void setCurrentTime(@Nullable String currentTime) {
        this.currentTime = currentTime;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final void setWords(@Nullable List<XsrdRealTimeAsrWord> words) {
        this.words = words;
    }

    public final int getSentenceId() {
        return this.sentenceId;
    }

    public final long getBeginTime() {
        return this.beginTime;
    }

    @Nullable
    public final String getCurrentTime() {
        return this.currentTime;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final List<XsrdRealTimeAsrWord> getWords() {
        return this.words;
    }
}
