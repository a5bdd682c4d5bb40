/*
 * Shows a loading dialog whose description text can be set before display and whose description
 * and progress text can change while it is shown. setContent stores text that onInitializeView
 * copies into the view once the binding exists. refreshContent and refreshProgress write straight
 * to the bound views, only while isDialogActive() is true, and pass any failure to ErrorReporter
 * instead of throwing.
 */
package com.zalnevan.recording.common.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dordenia.common.app.KiiBaseDialog
import shared.app.main.databinding.LoadingDialogBinding
import shared.common.core.util.DensityUtils
import support.base.error.ErrorReporter

class CommonLoadingDialog : KiiBaseDialog<LoadingDialogBinding>() {
    /**
     * Preset description; a null or empty value leaves the layout's own text in place.
     */
    private var mContent: String? = ""


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LoadingDialogBinding {
        return LoadingDialogBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Subtracts a 110dp margin on each side from the screen width: if screenWidth() gives 1080 and
     * dpToPx(110f) gives 330.0, the width is 1080 - 660 = 420.
     */
    override fun getDialogWidth(): Int {
        return DensityUtils.screenWidth() - DensityUtils.dpToPx(110f).toInt() * 2
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        if (!mContent.isNullOrEmpty()) {
            binding.dialogLoadingTvDesc.text = mContent
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshContent(content: String?) {
        if (isDialogActive()) {
            try {
                binding.dialogLoadingTvDesc.text = content
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshProgress(progress: String) {
        if (isDialogActive()) {
            try {
                binding.dialogLoadingTvProgress.text = progress
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }
    }

    fun setContent(content: String?): CommonLoadingDialog {
        mContent = content
        return this
    }
}
