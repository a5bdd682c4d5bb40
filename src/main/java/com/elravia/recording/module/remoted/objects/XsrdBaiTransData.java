/*
 * Pairs a source text with its translated form, read by Gson from the src and dst keys of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdBaiTransData implements Serializable {

    /**
     * Each string stays null on its own when its key is missing, so one may be set while the other
     * is null.
     */
    @Nullable
    @SerializedName("dst")
    private String dst;
    @Nullable
    @SerializedName("src")
    private String src;

    public final void setDst(@Nullable String dst) {
        this.dst = dst;
    }

    public final void setSrc(@Nullable String src) {
        this.src = src;
    }

    @Nullable
    public final String getDst() {
        return dst;
    }

    @Nullable
    public final String getSrc() {
        return src;
    }

}
