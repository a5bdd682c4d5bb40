/*
 * Gson model for the middle level of the scene tree, with nullable "id" and "title" strings and an
 * "items" list of XsrdYunSceneData entries.
 */
package com.elravia.recording.module.basetool.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdYunSceneSecond implements Serializable {
    @SerializedName("id")
    @Nullable
    private String id;

    @SerializedName("title")
    @Nullable
    private String title;

    /**
     * Each of these fields stays null when its JSON key is absent.
     */
    @SerializedName("items")
    @Nullable
    private List<XsrdYunSceneData> items;

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list by reference, so changes made to it later appear in getItems.
     */
    public final void setItems(@Nullable List<XsrdYunSceneData> items) {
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

    @Nullable
    public final List<XsrdYunSceneData> getItems() {
        return this.items;
    }
}
