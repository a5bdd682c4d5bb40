/*
 * Gson model for the header of a real-time Asr message, holding message and task ids, a namespace
 * and name, an integer status code and its status text. Every string field is nullable, and each
 * member reads or replaces one field.
 */
package com.elravia.recording.module.recorder.realt.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdRealTimeAsrHeader implements Serializable {
    /**
     * The ids are kept as strings exactly as received; nothing here parses or checks them.
     */
    @SerializedName("message_id")
    @Nullable
    private String messageId;

    @SerializedName("task_id")
    @Nullable
    private String taskId;

    @SerializedName("namespace")
    @Nullable
    private String namespace;

    @SerializedName("name")
    @Nullable
    private String name;

    /**
     * Because this is a primitive, a missing "status" key leaves 0 instead of null, so callers
     * cannot tell an absent status from a real 0.
     */
    @SerializedName("status")
    private int status;

    /**
     * Stays null when the key is missing, so it may be absent even when status holds a value.
     */
    @SerializedName("status_text")
    @Nullable
    private String statusText;

    public final void setMessageId(@Nullable String messageId) {
        this.messageId = messageId;
    }

    public final void setTaskId(@Nullable String taskId) {
        this.taskId = taskId;
    }

    public final void setNamespace(@Nullable String namespace) {
        this.namespace = namespace;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setStatusText(@Nullable String statusText) {
        this.statusText = statusText;
    }

    @Nullable
    public final String getMessageId() {
        return this.messageId;
    }

    @Nullable
    public final String getTaskId() {
        return this.taskId;
    }

    @Nullable
    public final String getNamespace() {
        return this.namespace;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final String getStatusText() {
        return this.statusText;
    }
}
