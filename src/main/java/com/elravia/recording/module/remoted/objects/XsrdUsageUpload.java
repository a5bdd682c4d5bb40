/*
 * Holds the status code from the status key of a reply. isStatus treats only 1 as true, and
 * getStatus returns the raw code.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class XsrdUsageUpload implements Serializable {

    @SerializedName("status")
    private int status;

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isStatus() {
        return status == 1;
    }
}
