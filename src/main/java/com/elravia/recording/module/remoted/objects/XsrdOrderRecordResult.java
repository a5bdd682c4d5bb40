/*
 * Wraps the list of order records that Gson reads from the orders key of a reply.
 */
package com.elravia.recording.module.remoted.objects;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdOrderRecordResult implements Serializable {

    /**
     * Null, not an empty list, when the orders key is missing.
     */
    @SerializedName("orders")
    @Nullable
    private List<XsrdOrderRecord> orders;

    @Nullable
    public final List<XsrdOrderRecord> getOrders() {
        return orders;
    }

    public final void setOrders(@Nullable List<XsrdOrderRecord> orders) {
        this.orders = orders;
    }

}
