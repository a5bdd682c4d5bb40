/*
 * Gson-mapped purchasable VIP plan. Its 0/1 integer flags are exposed as booleans that are true
 * only for 1, and getDailyPrice derives a per-day price string from the plan's type, price and
 * days.
 */
package com.zalnevan.recording.module.vip.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 描述：Vip计划商品实体
 */
class VipPlanEntity : Serializable {

    @SerializedName("days")
    private var productVipDays: Int = 0

    @SerializedName("default_selected")
    private var selected: Int = 0

    @SerializedName("id")
    private var productId: String? = null

    @SerializedName("is_recommend")
    private var recommend: Int = 0

    @SerializedName("price")
    private var productPrice: String? = null

    @SerializedName("origin_price")
    private var originPrice: String? = null

    @SerializedName("show_origin_price")
    private var showOriginPrice: Int = 0

    @SerializedName("max_use_coin")
    private var maxUseCoin: Long = 0

    @SerializedName("title")
    private var productTitle: String? = null

    @SerializedName("vip_type")
    private var vipType: Int = 0

    fun getProductId(): String? {
        return productId
    }

    fun getProductTitle(): String? {
        return productTitle
    }

    fun getProductPrice(): String? {
        return productPrice
    }

    fun getOriginPrice(): String? {
        return originPrice
    }

    fun isShowOriginPrice(): Boolean {
        return showOriginPrice == 1
    }

    fun isSelected(): Boolean {
        return selected == 1
    }

    fun isRecommend(): Boolean {
        return recommend == 1
    }

    fun getDailyPrice(): String? {
        // Type 3 always reports a fixed daily price without looking at price or days.
        if (vipType == 3) {
            return "0.01"
        }
        if (vipType == 2) {
            // A non-positive day count falls back to 30 and is written back to the field.
            if (productVipDays <= 0) {
                productVipDays = 30
            }
            try {
                if (productPrice != null && productPrice!!.isNotEmpty()) {
                    val divide =
                        BigDecimal(productPrice).divide(BigDecimal(productVipDays), 2, RoundingMode.HALF_EVEN)
                    return divide.toString()
                }
            } catch (e: Exception) {
                return null
            }
        }
        // Other types, or type 2 with a null or empty price, have no daily price.
        return null
    }

}
