/*
 * Describes a banner read from JSON. handleAction chooses an action from type and passes value as
 * its target. Any other type, or a native value other than "charge", does nothing.
 */
package com.elravia.recording.module.remoted.objects

import android.content.Context
import com.dordenia.common.utils.UrlUtils
import com.elravia.recording.module.uservip.XsrdVipChargeActivity
import com.elravia.recording.module.webview.XsrdWebViewActivity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description : Banner实体类
 */
class XsrdBannerEntity : Serializable {
    
    @SerializedName("type")
    var type:String? = null // deeplink web native
    @SerializedName("image")
    var image:String? = null
    @SerializedName("title")
    var title:String? = null
    @SerializedName("value")
    var value:String? = null
    @SerializedName("desc")
    var desc: String? = null
    
    /**
     * context is passed through as given, possibly null. from is used only for the charge screen.
     */
    fun handleAction(context: Context?, from:String?) {
        when(type) {
            "web" -> {
                // title goes to the web view, and the other action types do not use it.
                XsrdWebViewActivity.start(context, value, title)
            }
            "deeplink" -> UrlUtils.openDeeplink(context, value)
            "native" -> {
                when(value) {
                    "charge" -> XsrdVipChargeActivity.start(context, from)
                }
            }
        }
        
    }
}
