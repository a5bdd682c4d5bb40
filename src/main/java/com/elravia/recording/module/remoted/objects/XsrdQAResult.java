/*
 * Holds one text block read from the text key of a reply; nothing here parses or checks its
 * content.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdQAResult implements Serializable {

    @SerializedName("text")
    @Nullable
    private String qaHtmlText;

    @Nullable
    public final String getQaHtmlText() {
        return qaHtmlText;
    }

    public final void setQaHtmlText(@Nullable String qaHtmlText) {
        this.qaHtmlText = qaHtmlText;
    }
}
