/*
 * Gson model for a top-level scene group with nullable "id" and "title" strings and an "items"
 * list of XsrdYunSceneSecond entries, each of which holds an XsrdYunSceneData list, forming a
 * three-level tree.
 */
package com.elravia.recording.module.basetool.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdYunSceneFirst implements Serializable {
    @SerializedName("id")
    @Nullable
    private String id;

    @SerializedName("title")
    @Nullable
    private String title;

    @SerializedName("items")
    @Nullable
    private List<XsrdYunSceneSecond> items;

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * The list is stored by reference, so later changes to it show through getItems.
     */
    public final void setItems(@Nullable List<XsrdYunSceneSecond> items) {
        this.items = items;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns null when the JSON had no "items" key, so callers must check before iterating.
     */
    @Nullable
    public final List<XsrdYunSceneSecond> getItems() {
        return this.items;
    }
}
