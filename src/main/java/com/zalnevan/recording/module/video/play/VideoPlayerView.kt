/*
 * Video player view built on the GSY standard player that uses its own layout and its own start
 * button images.
 */
package com.zalnevan.recording.module.video.play

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.elravia.recording.R

class VideoPlayerView : StandardGSYVideoPlayer {

    constructor(context: Context) : super(context)

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.layout_video_play
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun updateStartImage() {
        // Nothing changes when there is no start button or when it is not an ImageView.
        val view = mStartButton ?: return
        if (view is ImageView) {
            val imageView = view
            // Only the playing state shows the pause image; the error state and every other state
            // show the play image.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector)
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_play_selector)
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector)
            }
        }
    }

}
