/*
 * Gson model for the integer "status" that a log upload reports.
 */
package com.dordenia.common.log.service;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class WKAutoLogUploadStatus implements Serializable {

    @SerializedName("status")
    private int status;

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Only status 1 counts as success, so 0, which a missing key leaves, reads as failure.
     */
    public final boolean isSucceeded() {
        return status == 1;
    }
}
