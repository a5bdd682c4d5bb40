/*
 * Carries one recognized text line taken from the words key of a JSON reply; the field stays null
 * when that key is absent.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdBaiOcrWord implements Serializable {

    @Nullable
    @SerializedName("words")
    private String words;

    @Nullable
    public final String getWords() {
        return words;
    }

    public final void setWords(@Nullable String words) {
        this.words = words;
    }

}
