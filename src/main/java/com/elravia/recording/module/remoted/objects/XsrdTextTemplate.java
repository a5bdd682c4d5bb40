/*
 * Represents one text template entry, with its label, its body text and an expand flag, all filled
 * by Gson from a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdTextTemplate implements Serializable {

    @SerializedName("content")
    @Nullable
    private String content;

    /**
     * False unless the reply sets expand to true. The setter lets code change the flag after
     * parsing, so its value may no longer match the reply.
     */
    @SerializedName("expand")
    private boolean expand;

    @SerializedName("label")
    @Nullable
    private String label;

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Nullable
    public final String getLabel() {
        return label;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
    }

    @Nullable
    public final String getContent() {
        return content;
    }

    public final boolean isExpand() {
        return expand;
    }
}
