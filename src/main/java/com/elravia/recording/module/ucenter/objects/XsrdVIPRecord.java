/*
 * Describes one VIP purchase record, with its title, fee text, record time and payment method
 * code, all filled by Gson.
 */
package com.elravia.recording.module.ucenter.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdVIPRecord implements Serializable {

    @Nullable
    @SerializedName("title")
    private String title;

    public final void setFee(@Nullable String fee) {
        this.fee = fee;
    }

    public final void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final long getRecordTime() {
        return recordTime;
    }

    /**
     * Treats record_time as seconds and scales it to milliseconds using long arithmetic, so 1000
     * becomes 1000000 without int overflow.
     */
    public final long getRecordTimeMillis() {
        return recordTime * 1000L;
    }

    public final void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @SerializedName("record_time")
    private long recordTime;

    public final int getPayMethod() {
        return payMethod;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final String getFee() {
        return fee;
    }

    @SerializedName("fee")
    @Nullable
    private String fee;

    /**
     * Starts at 2. Gson builds the object through its no-argument constructor, so a reply without
     * payment_method keeps 2 rather than 0.
     */
    @SerializedName("payment_method")
    private int payMethod = 2;

}
