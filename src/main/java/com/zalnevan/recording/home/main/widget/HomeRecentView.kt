/*
 * A card that lists recent recordings through a RecentAdapter in a vertical RecyclerView inflated
 * into this view. The constructor wires two adapter callbacks. A row click picks a result screen
 * from the file's conversion flag and fileType. The action callbacks toggle inline playback
 * through a lazily created AudioPlayer, or stop that playback and forward open and play requests
 * to OnRecentViewListener. Result screens get the file through static fields set just before they
 * start.
 */
package com.zalnevan.recording.home.main.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mobstat.StatService
import com.zalnevan.recording.module.audio.NonVipTextResultActivity
import com.zalnevan.recording.module.audio.TextResultActivity
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.simult.act.SimultResultActivity
import com.elravia.recording.R

import shared.recorder.app.base.adapter.AudioListDataSource
import shared.recorder.app.base.utils.FileUtils
import shared.recorder.app.databinding.HomeRecentViewBinding
import shared.recorder.app.home.main.adapter.RecentAdapter
import shared.recorder.app.home.main.player.RecentPlayerListener
import shared.recorder.app.module.audio.result.TextResultHolder
import shared.recorder.app.module.player.AudioPlayer
import shared.recorder.app.module.stat.EventTracker
import shared.framework.core.AppGlobals
import shared.framework.core.log.Logger
import shared.framework.core.utils.ActivityNavigator
import shared.framework.core.utils.ToastUtils

class HomeRecentView : LinearLayout {

    /**
     * Host callback; while it is null, open and play actions only stop inline playback.
     */
    private var recentViewListener: OnRecentViewListener? = null

    private var adapter: RecentAdapter? = null
    /**
     * Created on the first play toggle and reused after that; before then the safe calls make
     * every stop a no-op.
     */
    private var filePlayer: AudioPlayer? = null

    /**
     * The property initializer runs before the constructor body, so the binding is ready when the
     * RecyclerView is set up.
     */
    private val binding = HomeRecentViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_home_recent_view, this))

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.home_tool_card_bg)
        adapter = RecentAdapter(context, ArrayList())
        binding.homeRecentViewRv.layoutManager = LinearLayoutManager(context)
        binding.homeRecentViewRv.adapter = adapter

        adapter?.onItemClickListener = object : AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A null item makes the click do nothing.
                val audioFile = adapter?.getItem(position) as AudioFile?
                if (audioFile != null) {
                    // Inline playback is stopped before this view leaves for a result screen.
                    filePlayer?.let {
                        if (it.isPlaying) {
                            it.stop()
                        }
                    }
                    // An invalid path shows a toast and stops before any navigation.
                    if (!FileUtils.isFileValid(audioFile.filePath)) {
                        ToastUtils.show("音频资源异常!")
                        return
                    }
                    if (audioFile.isConvert) {
                        // Type 16 recordings have their own result screen
                        if (16 == audioFile.fileType) {
                            context?.let {
                                val simultIntent = Intent(it, SimultResultActivity::class.java)
                                // Set before the start so the activity can read the file when it
                                // opens.
                                SimultResultActivity.audioFile = audioFile
                                ActivityNavigator.startIntent(it, simultIntent)
                            }
                        } else {
                            TextResultHolder.audioFile = audioFile
                            ActivityNavigator.startClass(context, TextResultActivity::class.java)
                        }
                    } else {
                        // Unconverted files reach NonVipTextResultActivity through the same holder
                        // field.
                        TextResultHolder.audioFile = audioFile
                        NonVipTextResultActivity.launch(context)
                    }
                }
            }
        }

        adapter?.itemActionListener = object : RecentAdapter.ItemActionListener {
            // Reads the item at position and ignores the file argument. If that item reports
            // playing, the player stops. Otherwise any other playback is stopped first, then this
            // item plays. For example, tapping item 3 while item 1 plays stops item 1 and starts
            // item 3.
            override fun onPlayToggle(file: AudioFile?, position: Int) {
                val audioFile = adapter?.getItem(position) as AudioFile?
                audioFile?.let {
                    if (filePlayer == null) {
                        // The player reports back through a RecentPlayerListener bound to this
                        // view.
                        filePlayer = AudioPlayer(RecentPlayerListener(this@HomeRecentView))
                    }

                    if (it.isPlaying()) {
                        filePlayer?.stop()
                    } else {
                        if (filePlayer?.isPlaying == true) {
                            filePlayer?.stop()
                        }
                        filePlayer?.play(it, position)
                    }
                }
            }

            override fun onItemOpen(file: AudioFile?, position: Int) {
                try {
                    // The event goes to StatService and then to EventTracker before the file
                    // check, so taps on invalid files are still counted. StatService failures are
                    // swallowed, and EventTracker failures are logged.
                    if ("index_zuijinanniu".isNotBlank()) {
                        try {
                            if (AppGlobals.isDebug) {
                                Logger.debug("BaiduStatManager", "onEvent->index_zuijinanniu, sub=")
                            }
                            val applicationContext = AppGlobals.application.applicationContext
                            StatService.onEvent(applicationContext, "index_zuijinanniu", "")
                        } catch (th: Throwable) {
                            // statistics failures are ignored
                        }
                    }
                    EventTracker.track("index_zuijinanniu", "")
                } catch (e: Throwable) {
                    Logger.error("Utils.runSafety", e)
                }
                if (!FileUtils.isFileValid(file?.filePath)) {
                    ToastUtils.show("音频资源异常!")
                    return
                }

                // Inline playback stops before the host takes over the file.
                if (filePlayer?.isPlaying == true) {
                    filePlayer?.stop()
                }
                recentViewListener?.onItemOpen(file, position)
            }

            override fun onItemPlay(file: AudioFile?, position: Int) {
                // Stops inline playback before the host is asked to play the file.
                if (filePlayer?.isPlaying == true) {
                    filePlayer?.stop()
                }

                recentViewListener?.onItemPlay(file, position)
            }
        }
    }

    fun setOnRecentViewListener(listener: OnRecentViewListener?) {
        recentViewListener = listener
    }

    fun setVip(vip: Boolean) {
        adapter?.notifyDataSetChanged()
    }

    interface OnRecentViewListener {

        fun onItemPlay(file: AudioFile?, position: Int)

        fun onItemOpen(file: AudioFile?, position: Int)
    }
}
