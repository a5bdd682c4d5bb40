/*
 * Gson model for one entry of the coupon list that CouponLimitedDialog reads from cached JSON.
 * Prices arrive as strings.
 */
package com.zalnevan.recording.module.coupon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CouponEntity() : Serializable {

    @SerializedName("id")
    private var couponId = 0

    /**
     * 优惠券类型名称
     */
    @SerializedName("name")
    val couponName: String? = null

    /**
     * 优惠券面额
     */
    @SerializedName("denomination")
    val couponPrice: String? = null

    @SerializedName("daily_price")
    val dailyPrice: String? = null

    @SerializedName("pop")
    private var popShow = 0

    @SerializedName("plan_id")
    val productId = 0

    @SerializedName("price")
    val productPrice: String? = null

    @SerializedName("vip_status")
    private var vipStatus = 0

    @SerializedName("vip_title")
    val vipTitle: String? = null

    /**
     * True only for vip_status 3. Any other value, including 0 when the field is absent, counts as
     * not VIP.
     */
    val isVip: Boolean
        get() = 3 == vipStatus

    /**
     * The dialog uses the first coupon with pop equal to 1 for its price display.
     */
    val isPopShow: Boolean
        get() = popShow == 1

}
