/*
 * Carries one user praise entry that Gson maps from the id, avatar, local, name and content keys,
 * read and written through plain getters and setters. The content field sits below its accessors,
 * and the annotation, not its position, ties it to its key.
 */
package com.elravia.recording.module.uservip.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

/**
 * 用户好评（好评如潮）数据
 */
public final class XsRecordUserPraiseData implements Serializable {

    @SerializedName("id")
    private int id;

    @Nullable
    @SerializedName("avatar")
    private String avatar;

    /**
     * Bound to the JSON key local, not avatarLocal; it stays 0 when that key is absent.
     */
    @SerializedName("local")
    private int avatarLocal;

    @Nullable
    @SerializedName("name")
    private String name;

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    @SerializedName("content")
    private String content;

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public int getAvatarLocal() {
        return avatarLocal;
    }

    public void setAvatarLocal(int avatarLocal) {
        this.avatarLocal = avatarLocal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
