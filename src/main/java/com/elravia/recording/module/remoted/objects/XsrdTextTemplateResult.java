/*
 * Sits at the top of the text template tree: Gson reads the templates key into a list of
 * categories, and each category holds its own template list.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdTextTemplateResult implements Serializable {

    /**
     * Null when the templates key is missing.
     */
    @SerializedName("templates")
    @Nullable
    private List<XsrdTextTemplateCategory> categories;


    @Nullable
    public final List<XsrdTextTemplateCategory> getCategories() {
        return categories;
    }

    public final void setCategories(@Nullable List<XsrdTextTemplateCategory> categories) {
        this.categories = categories;
    }

}
