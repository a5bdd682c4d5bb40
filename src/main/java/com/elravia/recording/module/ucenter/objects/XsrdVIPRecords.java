/*
 * Wraps the list of VIP purchase records that Gson reads from the records key of a reply.
 */
package com.elravia.recording.module.ucenter.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdVIPRecords implements Serializable {

    /**
     * Null, not an empty list, when the records key is missing.
     */
    @Nullable
    @SerializedName("records")
    private List<XsrdVIPRecord> records;

    @Nullable
    public final List<XsrdVIPRecord> getRecords() {
        return records;
    }

    public final void setRecords(@Nullable List<XsrdVIPRecord> records) {
        this.records = records;
    }
}
