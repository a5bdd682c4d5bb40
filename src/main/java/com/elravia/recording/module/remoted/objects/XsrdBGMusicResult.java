/*
 * Wraps the list of background-music categories that Gson reads from the music key of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdBGMusicResult implements Serializable {

    /**
     * Null when the music key is missing or null, so callers must check before iterating.
     */
    @SerializedName("music")
    @Nullable
    private List<XsrdBGMusicCategory> categories;

    @Nullable
    public final List<XsrdBGMusicCategory> getCategories() {
        return categories;
    }

    public final void setCategories(@Nullable List<XsrdBGMusicCategory> categories) {
        this.categories = categories;
    }

}
