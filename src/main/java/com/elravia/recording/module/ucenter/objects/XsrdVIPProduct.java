/*
 * Describes one VIP plan offered for purchase: its id, title, length in days, current and original
 * price, recommend and default-selection flags, and a type code, all filled by Gson. The integer
 * flags become booleans by comparing them with 1. getDailyPrice derives a per-day price string
 * from the type, the price and the days.
 */
package com.elravia.recording.module.ucenter.objects;

import java.io.Serializable;
import java.text.DecimalFormat;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class XsrdVIPProduct implements Serializable {

    @Nullable
    @SerializedName("id")
    private String productId;
    @Nullable
    @SerializedName("title")
    private String productTitle;

    public final int getProductVipDays() {
        return productVipDays;
    }

    public final void setProductVipDays(int productVipDays) {
        this.productVipDays = productVipDays;
    }

    @SerializedName("days")
    private int productVipDays;

    /**
     * Prices are ints with no unit conversion; getDailyPrice divides this value directly.
     */
    @SerializedName("price")
    private int productPrice;
    @SerializedName("origin_price")
    private int originPrice;

    @SerializedName("is_recommend")
    private int recommend;

    public final int getRecommend() {
        return recommend;
    }

    public final void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public final int getProductPrice() {
        return productPrice;
    }

    public final void setVipType(int vipType) {
        this.vipType = vipType;
    }

    @SerializedName("default_selected")
    private int defaultSelect;

    /**
     * Only 1 counts as true, here and in isRecommend. Any other value gives false, including the 0
     * left by a missing key.
     */
    public final boolean isDefaultSelect() {
        return defaultSelect == 1;
    }

    public final boolean isRecommend() {
        return recommend == 1;
    }

    public final void setProductTitle(@Nullable String productTitle) {
        this.productTitle = productTitle;
    }

    public final int getOriginPrice() {
        return originPrice;
    }

    @Nullable
    public final String getProductId() {
        return productId;
    }

    @Nullable
    public final String getProductTitle() {
        return productTitle;
    }

    public final void setDefaultSelect(int defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public final void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }


    public final void setProductId(@Nullable String productId) {
        this.productId = productId;
    }

    @SerializedName("vip_type")
    private int vipType;

    @Nullable
    public final String getDailyPrice() {
        // Type 3 always gives the fixed string 0.01, without looking at the price or the days.
        if (vipType == 3) {
            return "0.01";
        } else if (vipType == 2) {
            // price per day, counting 30 days when the plan has none
            int days = productVipDays;
            if (days <= 0) days = 30;

            // Uses float division and then two-decimal formatting with DecimalFormat's default
            // half-even rounding. For example, a price of 3000 over 30 days gives 100.00, and a
            // price of 100 with 0 days falls back to 30 days and gives 3.33.
            float dailyPrice = (float) productPrice / days;
            return new DecimalFormat("0.00").format(Float.valueOf(dailyPrice));
        }
        // Any type other than 2 or 3 yields null, including the 0 left by a missing key, so
        // callers must handle having no daily price.
        return null;
    }

    public final int getVipType() {
        return vipType;
    }

    public final void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public final int getDefaultSelect() {
        return defaultSelect;
    }

}
