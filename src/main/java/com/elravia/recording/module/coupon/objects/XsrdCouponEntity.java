/*
 * Gson model of a coupon offer read from JSON: an id and name, a daily price as text, an integer
 * price and denomination, the plan it applies to, a VIP title, a VIP status code and a pop flag.
 * Two helpers turn the integer codes into booleans, and every other member reads or replaces a
 * single field.
 */
package com.elravia.recording.module.coupon.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdCouponEntity implements Serializable {
    @SerializedName("id")
    private int couponId;

    @SerializedName("name")
    @Nullable
    private String couponName;

    /**
     * Kept as the raw JSON string, while price and denomination are integers, so it cannot be used
     * in arithmetic without parsing.
     */
    @SerializedName("daily_price")
    @Nullable
    private String dailyPrice;

    @SerializedName("price")
    private int productPrice;

    @SerializedName("denomination")
    private int denomination;

    /**
     * Filled from "plan_id" even though the field is named productId, because the annotation's
     * key, not the field name, decides what Gson maps.
     */
    @SerializedName("plan_id")
    private int productId;

    @SerializedName("vip_title")
    @Nullable
    private String vipTitle;

    /**
     * Filled from "vip_status" and tested by isVipKind against the code 3.
     */
    @SerializedName("vip_status")
    private int kindStatus;

    @SerializedName("pop")
    private int popDialog;

    /**
     * True only for status code 3; any other value, including the 0 left by a missing key, gives
     * false.
     */
    public final boolean isVipKind() {
        return getKindStatus() == 3;
    }

    /**
     * True only when "pop" is exactly 1, so 0, 2 or a missing key all give false.
     */
    public final boolean isPopupShown() {
        return getPopDialog() == 1;
    }

    public final int getProductId() {
        return this.productId;
    }

    public final int getDenomination() {
        return this.denomination;
    }

    public final int getProductPrice() {
        return this.productPrice;
    }

    @Nullable
    public final String getVipTitle() {
        return this.vipTitle;
    }

    @Nullable
    public final String getCouponName() {
        return this.couponName;
    }

    @Nullable
    public final String getDailyPrice() {
        return this.dailyPrice;
    }

    public final int getKindStatus() {
        return this.kindStatus;
    }

    public final int getPopDialog() {
        return this.popDialog;
    }

    public final int getCouponId() {
        return this.couponId;
    }

    public final void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public final void setCouponName(@Nullable String couponName) {
        this.couponName = couponName;
    }

    public final void setDailyPrice(@Nullable String dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public final void setProductId(int productId) {
        this.productId = productId;
    }

    public final void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public final void setDenomination(int denomination) {
        this.denomination = denomination;
    }

    public final void setKindStatus(int kindStatus) {
        this.kindStatus = kindStatus;
    }

    public final void setPopDialog(int popDialog) {
        this.popDialog = popDialog;
    }

    public final void setVipTitle(@Nullable String vipTitle) {
        this.vipTitle = vipTitle;
    }
}
