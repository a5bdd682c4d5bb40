/*
 * Groups text templates under one category: an integer id, a name from the cat key and a template
 * list from the items key. The templates result holds a list of these, so parsing a reply builds a
 * two-level tree of categories and their templates.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdTextTemplateCategory implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("cat")
    @Nullable
    private String category;

    /**
     * Null when the items key is missing, while an empty JSON array gives an empty list.
     */
    @SerializedName("items")
    @Nullable
    private List<XsrdTextTemplate> data;

    public final void setData(@Nullable List<XsrdTextTemplate> data) {
        this.data = data;
    }

    public final int getId() {
        return id;
    }

    public final void setCategory(@Nullable String category) {
        this.category = category;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Nullable
    public final String getCategory() {
        return category;
    }

    @Nullable
    public final List<XsrdTextTemplate> getData() {
        return data;
    }
}
