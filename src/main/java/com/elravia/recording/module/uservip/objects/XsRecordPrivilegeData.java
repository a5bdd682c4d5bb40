/*
 * Carries one privilege entry that Gson maps from the id, image, local, title and desc keys, with
 * plain getters and setters and no derived logic. The desc field is declared after its accessors,
 * but the annotation still binds it to its key because field order has no effect on the mapping.
 */
package com.elravia.recording.module.uservip.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

/**
 * 会员特权数据
 */
public final class XsRecordPrivilegeData implements Serializable {

    @SerializedName("id")
    private int id;

    @Nullable
    @SerializedName("image")
    private String image;

    /**
     * Bound to the JSON key local rather than a name matching the field; it stays 0 when that key
     * is absent.
     */
    @SerializedName("local")
    private int imageLocal;

    @Nullable
    @SerializedName("title")
    private String title;

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getDesc() {
        return desc;
    }

    public void setDesc(@Nullable String desc) {
        this.desc = desc;
    }

    @Nullable
    @SerializedName("desc")
    private String desc;

    @Nullable
    public String getImage() {
        return image;
    }

    public void setImage(@Nullable String image) {
        this.image = image;
    }

    public int getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(int imageLocal) {
        this.imageLocal = imageLocal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
