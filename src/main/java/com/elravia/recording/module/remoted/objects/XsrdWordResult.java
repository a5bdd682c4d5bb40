/*
 * Holds a download address and a file extension, read from the url and extension keys of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdWordResult implements Serializable {

    /**
     * The field is named downloadUrl but maps to url. Both strings may be null, so callers must
     * check them before building a download request or a file name.
     */
    @Nullable
    @SerializedName("url")
    private String downloadUrl;

    @Nullable
    @SerializedName("extension")
    private String extension;

    public final void setDownloadUrl(@Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setExtension(@Nullable String extension) {
        this.extension = extension;
    }

    @Nullable
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    @Nullable
    public final String getExtension() {
        return extension;
    }

}
