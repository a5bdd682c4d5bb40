/*
 * Gson-mapped VIP product catalogue holding notices, a monthly price, a service link and the list
 * of plans.
 */
package com.zalnevan.recording.module.vip.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：订阅商品实体
 */
class VipProductEntity:Serializable {

    /**
     * Vip须知
     * */
    @SerializedName("notices")
    private var vipNotices: String? = null

    /**
     * 是月订阅的价格
     * */
    @SerializedName("month_price")
    private var vipMonthPrice: String? = null

    /**
     * 可以购买的商品类型
     * */
    @SerializedName("plans")
    private var vipProducts: List<VipPlanEntity>? = null

    /**
     * 会员服务协议
     * */
    @SerializedName("vip_service_url")
    private var vipServiceUrl: String? = null

    /**
     * The plan list is the only field with an accessor; it stays null when the response has no
     * plans.
     */
    fun getVipProducts(): List<VipPlanEntity>? {
        return vipProducts
    }

}
