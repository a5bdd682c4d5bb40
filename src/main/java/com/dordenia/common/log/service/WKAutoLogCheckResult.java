/*
 * Gson model for a log-upload check reply, made of an integer "upload_required" flag and an
 * optional "info" object that identifies the upload.
 */
package com.dordenia.common.log.service;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class WKAutoLogCheckResult implements Serializable {
    @SerializedName("upload_required")
    private int uploadRequired;

    @SerializedName("info")
    @Nullable
    private WKAutoLogUploadInfo uploadInformation;

    public final void setUploadRequired(int uploadRequired) {
        this.uploadRequired = uploadRequired;
    }

    /**
     * An upload counts as required only when the flag is exactly 1 and info is present, so flag 1
     * with no info gives false; after a true result, getUploadInformation is not null.
     */
    public final boolean isUploadRequired() {
        return uploadRequired == 1 && uploadInformation != null;
    }

    public final void setUploadInformation(@Nullable WKAutoLogUploadInfo uploadInformation) {
        this.uploadInformation = uploadInformation;
    }

    @Nullable
    public final WKAutoLogUploadInfo getUploadInformation() {
        return uploadInformation;
    }

    public final int getUploadRequired() {
        return uploadRequired;
    }
}
