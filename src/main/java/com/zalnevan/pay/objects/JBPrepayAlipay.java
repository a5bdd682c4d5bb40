package com.zalnevan.pay.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JBPrepayAlipay implements Serializable {

    /** The signed order string handed to the Alipay SDK. */
    @SerializedName("order_info")
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
