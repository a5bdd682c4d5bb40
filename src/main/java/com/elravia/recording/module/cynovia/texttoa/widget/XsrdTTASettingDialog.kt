/*
 * Bottom sheet for editing text-to-audio settings. It has four 0 to 10 sliders for speed, volume,
 * pitch and background volume, each with minus and plus buttons and a number label, plus a choice
 * of MP3 or WAV. The caller sets starting values with setValues and a listener with setCallback
 * before the view is built, because onInitializeView copies the fields into the widgets only once.
 * Confirm reads the sliders' current positions together with mFormat, reports them through
 * SettingCallback and dismisses, while cancel only dismisses.
 */
package com.elravia.recording.module.cynovia.texttoa.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.common.utils.ScreenUtils
import com.elravia.recording.AppResources
import com.elravia.recording.module.constant.XsrdAudioFormat
import app.recording.binding.TtaSettingViewBinding
import click.DebouncedClickListener

class XsrdTTASettingDialog : KiiBaseDialog<TtaSettingViewBinding>() {

    /**
     * Called once, when confirm is pressed, and the four numbers are slider positions in the range
     * 0 to 10.
     */
    interface SettingCallback {
        fun onSettingsChanged(
            speed: Int,
            volume: Int,
            pitch: Int,
            bgVolume: Int,
            format: XsrdAudioFormat,
        )
    }

    /**
     * Optional listener: when it is null, confirm still closes the dialog but reports nothing.
     */
    private var mCallback: SettingCallback? = null

    // 默认值
    private var mSpeed = 5 // 0..10
    private var mVolume = 5 // 0..10
    private var mPitch = 5 // 0..10
    private var mBgVolume = 5 // 0..10
    /**
     * The four numbers above are only starting positions, but mFormat is changed by the format
     * buttons and is the value sent on confirm.
     */
    private var mFormat: XsrdAudioFormat = XsrdAudioFormat.MP3

    /**
     * With the screen-wide width and bottom gravity, this style and animation make the dialog a
     * full-width sheet anchored to the bottom.
     */
    override fun getDialogStyle(): Int = AppResources.style.Theme_XsrdBottomDialog

    override fun getDialogWidth(): Int = ScreenUtils.getScreenWidth()

    override fun getWindowAnimation(): Int = AppResources.style.XsrdBottomAnimation

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.apply {
            cancelView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    this@XsrdTTASettingDialog.dismissAllowingStateLoss()
                }
            })
            confirmView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // Values come from the sliders, not from mSpeed and the other fields, because
                    // the sliders never write back into those fields.
                    val s = speedSeekbar.progress
                    val vol = volumeSeekbar.progress
                    val p = pitchSeekbar.progress
                    val bg = bgVolumeSeekbar.progress
                    this@XsrdTTASettingDialog.mCallback?.onSettingsChanged(
                        s,
                        vol,
                        p,
                        bg,
                        this@XsrdTTASettingDialog.mFormat,
                    )
                    // Dismissing with state loss allowed means the dialog still closes if the
                    // host's state has already been saved.
                    this@XsrdTTASettingDialog.dismissAllowingStateLoss()
                }
            })

            // 速度
            speedSeekbar.max = 10
            // The listener is set before the starting progress so that assigning mSpeed can update
            // speedShow. It mirrors every change, whether from dragging, the buttons or code.
            speedSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    speedShow.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            // Because max was set to 10 first, the SeekBar clamps an out-of-range starting value,
            // so 15 shows as 10 and -2 as 0.
            speedSeekbar.progress = mSpeed
            speedMinusView.setOnClickListener {
                // Steps down by one and stops at 0, so pressing minus at 0 leaves it at 0.
                var pg = speedSeekbar.progress - 1
                if (pg < 0) pg = 0
                speedSeekbar.progress = pg
            }
            speedPlusView.setOnClickListener {
                // Steps up by one and stops at the max of 10, so pressing plus at 10 leaves it at
                // 10.
                var pg = speedSeekbar.progress + 1
                if (pg > 10) pg = 10
                speedSeekbar.progress = pg
            }

            // 音量
            volumeSeekbar.max = 10
            // Volume, pitch and background volume repeat the speed pattern, each with its own
            // label and buttons.
            volumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    volumeShow.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            volumeSeekbar.progress = mVolume
            volumeMinusView.setOnClickListener {
                var pg = volumeSeekbar.progress - 1
                if (pg < 0) pg = 0
                volumeSeekbar.progress = pg
            }
            volumePlusView.setOnClickListener {
                var pg = volumeSeekbar.progress + 1
                if (pg > 10) pg = 10
                volumeSeekbar.progress = pg
            }

            // 音调
            pitchSeekbar.max = 10
            pitchSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    pitchShow.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            pitchSeekbar.progress = mPitch
            pitchMinusView.setOnClickListener {
                var pg = pitchSeekbar.progress - 1
                if (pg < 0) pg = 0
                pitchSeekbar.progress = pg
            }
            pitchPlusView.setOnClickListener {
                var pg = pitchSeekbar.progress + 1
                if (pg > 10) pg = 10
                pitchSeekbar.progress = pg
            }

            // 背景音量
            bgVolumeSeekbar.max = 10
            bgVolumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    bgVolumeShow.text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            bgVolumeSeekbar.progress = mBgVolume
            bgVolumeMinusView.setOnClickListener {
                var pg = bgVolumeSeekbar.progress - 1
                if (pg < 0) pg = 0
                bgVolumeSeekbar.progress = pg
            }
            bgVolumePlusView.setOnClickListener {
                var pg = bgVolumeSeekbar.progress + 1
                if (pg > 10) pg = 10
                bgVolumeSeekbar.progress = pg
            }

            // 格式选择
            formatMp3.setOnClickListener(object : DebouncedClickListener() {
                // Each format button stores its format and sets both selected states, so the two
                // buttons never show as selected together.
                override fun onDebouncedClick(v: View?) {
                    this@XsrdTTASettingDialog.mFormat = XsrdAudioFormat.MP3
                    formatMp3.isSelected = true
                    formatWav.isSelected = false
                }
            })
            formatWav.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    this@XsrdTTASettingDialog.mFormat = XsrdAudioFormat.WAV
                    formatMp3.isSelected = false
                    formatWav.isSelected = true
                }
            })
            // The initial highlight follows mFormat, which is MP3 unless setValues supplied
            // another format.
            formatMp3.isSelected = (this@XsrdTTASettingDialog.mFormat == XsrdAudioFormat.MP3)
            formatWav.isSelected = (this@XsrdTTASettingDialog.mFormat == XsrdAudioFormat.WAV)
        }
    }

    /**
     * Can be called at any time, since confirm looks up mCallback only when it is clicked.
     */
    fun setCallback(callback: SettingCallback?) {
        this.mCallback = callback
    }

    /**
     * Takes full effect only before the view is created. Afterwards it still changes mFormat,
     * which confirm reads, but the sliders and format buttons keep showing their old state.
     */
    fun setValues(
        speed: Int,
        volume: Int,
        pitch: Int,
        bgVolume: Int,
        format: XsrdAudioFormat,
    ) {
        this.mSpeed = speed
        this.mVolume = volume
        this.mPitch = pitch
        this.mBgVolume = bgVolume
        this.mFormat = format
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): TtaSettingViewBinding = TtaSettingViewBinding.inflate(inflater, container, attachToParent)

    override fun getWindowGravity(): Int = Gravity.BOTTOM
}
