/*
 * A vertical container with horizontal padding and a top-corner background that inflates the audio
 * tools layout into itself. Its init block also binds that layout once, which checks that the
 * expected child views exist.
 */
package com.zalnevan.recording.module.vip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.app.recording.databinding.LayoutVipAudioToolsViewBinding
import com.library.common.utils.DensityUtils
import com.elravia.recording.R

/**
 * 语音工具 View
 */
class VipAudioToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_vip_audio_tools_view, this)
        // Fails with the missing view's id if a tool entry is absent from the layout
        LayoutVipAudioToolsViewBinding.bind(view)
        orientation = VERTICAL
        // The same 15dp is applied to both sides, while the top and bottom padding from the XML
        // attributes are kept.
        val hor = DensityUtils.dpToPx(15f).toInt()
        setPadding(hor, paddingTop, hor, paddingBottom)
        setBackgroundResource(R.drawable.shape_top_corner_bg)
    }

}
