/*
 * getChannel prefers the saved Huawei channel and falls back to the Honor one, and updateChannels
 * fetches Huawei first and then Honor.
 */
package app.seo

import android.content.Context

/**
 * 使用此类获取渠道号
 */
object SeoChannelManager {

    fun getChannel() = HuaweiSeoManager.getSavedChannel().takeUnless { it.isNullOrEmpty() }
        ?: HonorSeoManager.getSavedChannel()

    fun updateChannels(context: Context) {
        HuaweiSeoManager.fetchChannel(context)
        HonorSeoManager.fetchChannel(context)
    }

}
