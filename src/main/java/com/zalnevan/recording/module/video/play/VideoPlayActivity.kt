/*
 * Plays one local video file whose path and title arrive as intent extras, using the player in the
 * activity layout. onInitializeView sets up orientation handling and back navigation, checks that
 * the file exists and then starts playback. onPause pauses the player, and onPerformDestroy
 * releases the orientation listener and the player callbacks.
 */
package com.zalnevan.recording.module.video.play

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.viewbinding.ViewBinding

import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dordenia.common.app.KiiBaseActivity
import com.elravia.recording.R

import com.recorder.app.common.utils.FileUtils
import com.recorder.app.databinding.VideoPlayBinding
import com.common.core.app.stack.ActivityUtils
import com.common.core.click.SafeClickListener
import com.common.core.log.Logger
import com.common.core.utils.ToastUtils

class VideoPlayActivity : KiiBaseActivity() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Kept in a field so onPerformDestroy can release its listener; it is switched off right after
     * creation.
     */
    private var orientationUtils: OrientationUtils? = null

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_video_play, null, false)
        return VideoPlayBinding.bind(root)
    }

    override fun getStatusBarView(): View? {
        return (binding as VideoPlayBinding).actVideoPlayStatusView
    }

    override fun onInitializeView() {
        orientationUtils = OrientationUtils(this, (binding as VideoPlayBinding).videoPlayer)
        orientationUtils?.isEnable = false

        (binding as VideoPlayBinding).videoPlayer.backButton?.setOnClickListener(object : SafeClickListener() {
            // The on-screen back button here and the hardware back key in onKeyDown both finish
            // the activity with the same fade transition.
            override fun onSafeClick(v: View) {
                ActivityUtils.finishActivity(this@VideoPlayActivity)
                overridePendingTransition(io.paperdb.R.anim.abc_fade_in, io.paperdb.R.anim.abc_fade_out)
            }
        })

        val videoPath = intent?.getStringExtra("video_path")
        // When the file check fails, setup stops after a toast, so the player is never set up or
        // started.
        if (!FileUtils.isFileExists(videoPath)) {
            ToastUtils.show("视频资源异常!")
            return
        }
        // Without a video_name extra the title falls back to a fixed default text.
        val videoName = intent?.getStringExtra("video_name") ?: "视频"
        (binding as VideoPlayBinding).videoPlayer.titleTextView?.visibility = View.VISIBLE
        (binding as VideoPlayBinding).videoPlayer.setUp(videoPath,false,videoName)
        (binding as VideoPlayBinding).videoPlayer.startPlayLogic()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finishActivity(this)
            overridePendingTransition(io.paperdb.R.anim.abc_fade_in, io.paperdb.R.anim.abc_fade_out)
            // Returning true consumes the back key so the default back handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        (binding as VideoPlayBinding).videoPlayer.onVideoPause()
    }

    override fun onPerformDestroy() {
        // Any failure during teardown is caught and logged, so destruction cannot crash on it.
        try {
            orientationUtils?.releaseListener()
            (binding as VideoPlayBinding).videoPlayer.setVideoAllCallBack(null)
            f.n.a.c.d()
        } catch (e: Throwable) {
            Logger.e("Utils.runSafety", e)
        }
    }

}
