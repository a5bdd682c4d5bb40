package com.zalnevan.pay.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pay.order.PayOrderStorage;

/**
 * A VIP order. It counts as expired 25 minutes after it was received; status 1 means the server
 * has the payment.
 */
public class JBPayOrder implements Serializable {

    @SerializedName("order_no")
    private String orderNo;

    @SerializedName("status")
    private int status;

    private long receivedTime = System.currentTimeMillis();

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPaid() {
        return status == 1;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - receivedTime > PayOrderStorage.EXPIRE_MS;
    }
}
