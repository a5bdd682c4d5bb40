/*
 * Gson model of one banner carrying an image, title, type and value. navigate acts on the type:
 * "native" with value "charge" opens VipRechargeActivity. "web" opens WebViewActivity with the
 * value and title. "deeplink" fires an ACTION_VIEW intent for the value. Any other type or native
 * value does nothing.
 */
package com.zalnevan.recording.module.data.bean

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.zalnevan.recording.module.vip.VipRechargeActivity
import com.zalnevan.recording.module.web.WebViewActivity

import common.toolkit.core.log.Logger

import java.io.Serializable

class RecordBannerEntity : Serializable {

    /**
     * title
     */
    @SerializedName(value = "title")
    private var title: String? = null

    /**
     * type
     */
    @SerializedName(value = "type")
    private var type: String? = null

    /**
     * image
     */
    @SerializedName(value = "image")
    var image: String? = null
        private set

    /**
     * value
     */
    @SerializedName(value = "value")
    private var value: String? = null

    /**
     * desc
     */
    @SerializedName(value = "desc")
    private var desc: String? = null

    /**
     * 跳转逻辑
     *
     * @param fromPage 来源页面
     */
    fun navigate(context: Context?, fromPage: String?) {
        when (type) {
            "native" -> when (value) {
                "charge" -> {
                    VipRechargeActivity.startFromPay(context, fromPage)
                }
            }
            "web" -> {
                WebViewActivity.start(context, value, title)
            }
            "deeplink" -> {
                val dsValue = value
                // A null context or an empty value skips the deep link without error.
                if (context != null) {
                    try {
                        if (!dsValue.isNullOrEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dsValue))
                            // A context that is not an Activity has no task to start into, so
                            // NEW_TASK is added.
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }
                    } catch (e: Throwable) {
                        Logger.error("Utils.runSafety", e)
                    }
                }
            }
        }
    }
}
