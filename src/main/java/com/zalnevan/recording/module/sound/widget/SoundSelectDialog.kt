/*
 * Shows a bottom dialog with a four-column grid of sound effects from SoundOptionProvider. Tapping
 * an option both selects it and toggles a preview, which plays a bundled sample clip through
 * FmodSound using that option's soundType. One ChangeSoundPlayer, created on the first tap, tracks
 * the playing option; its callbacks flip that option's isPlaying flag and refresh the grid on the
 * main thread. The Complete button hands the last tapped option to OnSoundSelectListener.
 * Dismissing the dialog stops playback and fires the stop callback, so the option is no longer
 * marked as playing.
 */
package com.zalnevan.recording.module.sound.widget

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.zalnevan.recording.module.sound.ChangeSoundPlayer
import com.zalnevan.recording.module.sound.FmodSound
import com.zalnevan.recording.module.sound.SoundOption
import com.dordenia.common.app.KiiBaseDialog
import com.elravia.recording.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.common.base.click.SafeClickListener
import lib.common.base.log.Logger
import lib.common.base.utils.DensityUtils
import lib.common.base.utils.ToastUtils
import lib.record.app.base.adapter.AudioListDataSource
import lib.record.app.databinding.DialogSelectSoundBinding
import lib.record.app.module.sound.adapter.SoundSelectAdapter
import lib.record.app.module.sound.data.SoundOptionProvider

class SoundSelectDialog : KiiBaseDialog<DialogSelectSoundBinding>() {

    /**
     * Null until the first item tap, then reused so every preview shares one set of callbacks.
     */
    private var mChangeSoundPlayer: ChangeSoundPlayer? = null
    var mSoundSelectAdapter: SoundSelectAdapter? = null

    private var mOnSoundSelectListener: OnSoundSelectListener? = null
    /**
     * The last tapped option, kept even when that tap only stopped its preview; Complete refuses
     * to proceed while this is null.
     */
    private var mSoundSelect: SoundOption? = null

    /**
     * Toggles the preview for the tapped item. If it is already playing it is stopped; otherwise
     * any other preview is stopped and this one starts in an IO coroutine. Taps that arrive after
     * the dialog is detached are ignored.
     */
    private fun dealAudioPlayStop(item: SoundOption?, position: Int) {
        if (item == null) return
        if (!isAdded) return

        if (mChangeSoundPlayer == null) {
            mChangeSoundPlayer = ChangeSoundPlayer(object :
                ChangeSoundPlayer.SoundPlayCallback {
                @SuppressLint("NotifyDataSetChanged")
                override fun onFilePlayStart(fileItem: SoundOption?, soundIndex: Int) {
                    // Playback may start from an IO coroutine, so the flag change and the adapter
                    // refresh are moved to Main.
                    GlobalScope.launch(Dispatchers.Main) {
                        fileItem?.isPlaying = true
                        mSoundSelectAdapter?.notifyDataSetChanged()
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onFilePlayStop(fileItem: SoundOption?, soundIndex: Int) {
                    GlobalScope.launch(Dispatchers.Main) {
                        fileItem?.isPlaying = false
                        mSoundSelectAdapter?.notifyDataSetChanged()
                    }
                }
            })
        }
        if (item.isPlaying) {
            mChangeSoundPlayer?.stopAndNotify()
        } else {
            // Stops a different option's preview so that only one plays at a time.
            if (mChangeSoundPlayer != null && FmodSound.isPlaying()) {
                mChangeSoundPlayer?.stopAndNotify()
            }

            // 开始播放
            GlobalScope.launch(Dispatchers.IO) {
                mChangeSoundPlayer?.let {
                    it.soundOption = item
                    it.soundIndex = position
                    // Playback starts only if the engine reports idle; otherwise only the player's
                    // fields are updated.
                    if (!FmodSound.isPlaying()) {
                        val path = "file:///android_asset/示例音频.mp3"
                        it.playPath = path
                        val type = item.soundType
                        try {
                            FmodSound.playListener?.onPrepare()
                            // A return of 0 counts as started; any other value, or an exception,
                            // is passed to playListener as an error, and these calls do nothing
                            // when playListener is null.
                            if (FmodSound.playSound(path, type) == 0) {
                                FmodSound.playListener?.onStart()
                            } else {
                                FmodSound.playListener?.onError("error")
                            }
                        } catch (e: Exception) {
                            FmodSound.playListener?.onError(e.message)
                        }
                    }
                    // Set even when playSound failed or was skipped, so the player treats this
                    // option as current until it is stopped.
                    it.isPlaying = true
                }
            }
        }
    }

    override fun getWindowAnimation(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun getWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogWidth(): Int {
        return DensityUtils.getScreenWidth()
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialogTheme
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mChangeSoundPlayer?.let {
            try {
                it.isPlaying = false
                FmodSound.stopPlay()
                // Firing onFilePlayStop resets the current option's isPlaying flag and refreshes
                // the grid; exceptions are only logged, so dismissal still completes.
                it.callback?.onFilePlayStop(it.soundOption, it.soundIndex)
            } catch (e: Throwable) {
                Logger.e("Utils.runSafety", e)
            }
        }
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.dialogSelectSoundTvCancel.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })
        binding.dialogSelectSoundTvComplete.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                // With no option tapped, a toast is shown and the dialog stays open.
                if (mSoundSelect == null) {
                    ToastUtils.show("请选择音效")
                    return
                }
                mOnSoundSelectListener?.onSoundSelected(mSoundSelect!!)
                dismissAllowingStateLoss()
            }
        })

        val context = requireContext()
        mSoundSelectAdapter = SoundSelectAdapter(context, SoundOptionProvider.soundOptions)
        // Four options per row.
        binding.dialogSelectSoundRv.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.dialogSelectSoundRv.adapter = mSoundSelectAdapter
        mSoundSelectAdapter?.onItemClickListener = object :
            AudioListDataSource.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                mSoundSelect = mSoundSelectAdapter?.getItem(position)
                dealAudioPlayStop(mSoundSelect, position)
            }
        }
    }

    fun setOnSoundSelectListener(listener: OnSoundSelectListener?) {
        mOnSoundSelectListener = listener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): DialogSelectSoundBinding {
        return DialogSelectSoundBinding.inflate(inflater, parent, attachToParent)
    }

    interface OnSoundSelectListener {
        fun onSoundSelected(soundOption: SoundOption)
    }

}
