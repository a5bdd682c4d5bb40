/*
 * Lets the user review and correct pinyin readings of polyphonic characters in a text, then hands
 * the chosen readings back. start passes the text through TextToAudioHelper rather than intent
 * extras, and initViews takes it and asks TorronorViewModel to load polyphones, passing this
 * activity as the span click listener. The spanned text it emits is shown in torronorText; tapping
 * a span opens a selection dialog, and cancelling that opens a free-input dialog. Confirming
 * copies the text view's spans into PinyinUtils and sets RESULT_OK.
 */
package com.elravia.recording.module.cynovia.texttoa.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils
import com.elravia.recording.module.cynovia.texttoa.pages.widget.XsrdTorronorCustomDialog
import com.elravia.recording.module.cynovia.texttoa.pages.widget.XsrdTorronorSelectDialog
import app.recording.binding.XsrdTorronorBinding
import click.DebouncedClickListener
import ui.span.AnnotatedCharSpan
import app.ssml.TextToAudioHelper
import evtara.PinyinUtils
import app.torronor.TorronorViewModel

class XsrdTorronorActivity :
    KiiBaseActivity<XsrdTorronorBinding>(), AnnotatedCharSpan.OnSpanClickListener {

    companion object {
        fun start(context: Context?, text: String?) {
            // Returns without opening anything when the context or text is null or the text is
            // empty.
            if (context == null || text == null || text.isEmpty()) return
            // The text is stored before the activity starts, because initViews takes it from the
            // helper instead of reading an intent.
            TextToAudioHelper.setPendingText(text)
            ActivityUtils.startActivity(context, XsrdTorronorActivity::class.java)
        }
    }

    private val viewModel: TorronorViewModel by viewModels()

    // region Lifecycle

    override fun createBinding(inflater: LayoutInflater): XsrdTorronorBinding =
        XsrdTorronorBinding.inflate(inflater)

    override fun initViews() {
        binding.closeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finishActivity()
            }
        })

        viewModel.spannedText.observe(this) { chars ->
            updateDisplayText(chars)
        }

        binding.confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val spans = binding.torronorText.ttaSpannable
                // Without spans the activity finishes without calling setResult, so the caller
                // gets the default cancelled result.
                if (spans != null && spans.isNotEmpty()) {
                    PinyinUtils.INSTANCE.setTorronorSpans(spans)
                    setResult(RESULT_OK)
                    finishActivity()
                } else {
                    finishActivity()
                }
            }
        })

        // Load text
        val text = TextToAudioHelper.takePendingText()
        // Passing this activity registers it as the span click listener, so taps on spans reach
        // onSpanClick.
        viewModel.loadPolyphones(text, this)
    }

    override fun getStatusBarView(): View = binding.statusBar
    override fun isLightStatusBar(): Boolean = true

    // endregion

    private fun finishActivity() {
        finish()
    }

    // region Display

    private fun updateDisplayText(annotatedCharSpan: CharSequence) {
        binding.torronorText.setText(annotatedCharSpan)
    }

    // endregion

    // region Interaction (OnSpanClickListener)

    override fun onSpanClick(clickedSpan: AnnotatedCharSpan) {
        // Show selection dialog
        val dialog = XsrdTorronorSelectDialog()
        dialog.setShowText(clickedSpan.character)
        dialog.setPinyinShow(clickedSpan.topText)
        // The dialog gets the span's alternates and readings arrays for the user to choose from.
        dialog.setArrays(clickedSpan.alternates, clickedSpan.readings)
        dialog.setCallback(object : XsrdTorronorSelectDialog.TorronorSelectCallback {
            override fun onTorronorSelected(pinyinShow: String?, pinyin: String?, resetAll: Boolean) {
                // resetAll applies the choice to every span with the same showText. Otherwise only
                // the tapped span changes. applyTorronorToAll takes the display form before the
                // pinyin.
                if (resetAll) {
                    binding.torronorText.applyTorronorToAll(clickedSpan.character, pinyinShow, pinyin)
                } else {
                    clickedSpan.bottomText = pinyin
                    clickedSpan.topText = pinyinShow
                }
                // Changing span fields does not redraw the view by itself, so it is invalidated
                // after either branch.
                binding.torronorText.invalidate()
            }

            override fun onCancel() {
                // Cancelling the list of readings leads to the free-input dialog for the same
                // span.
                showCustomDialog(clickedSpan)
            }
        })
        dialog.show(supportFragmentManager, "select_torronor")
    }

    /**
     * Show custom pinyin input dialog
     */
    private fun showCustomDialog(clickedSpan: AnnotatedCharSpan) {
        val customDialog = XsrdTorronorCustomDialog()
        customDialog.setCallback(object : XsrdTorronorCustomDialog.TorronorCustomCallback {
            override fun onCustomTorronorSelected(pinyin: String?, resetAll: Boolean) {
                if (resetAll) {
                    // A custom entry has one string, so it serves as both the displayed form and
                    // the pinyin.
                    binding.torronorText.applyTorronorToAll(clickedSpan.character, pinyin, pinyin)
                } else {
                    clickedSpan.topText = pinyin
                    clickedSpan.bottomText = pinyin
                }
                binding.torronorText.invalidate()
            }
        })
        customDialog.show(supportFragmentManager, "custom_torronor")
    }

    // endregion
}
