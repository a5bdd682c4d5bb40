package com.zalnevan.pay.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the payment SDK needs for an order: the Alipay or the WeChat Pay part. */
public class JBPrepayInfo implements Serializable {

    @SerializedName("alipay")
    private JBPrepayAlipay alipay;

    @SerializedName("weipay")
    private JBPrepayWeipay weipay;

    public JBPrepayAlipay getAlipay() {
        return alipay;
    }

    public JBPrepayWeipay getWeipay() {
        return weipay;
    }
}
