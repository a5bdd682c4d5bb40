/*
 * Compound view that inflates the novice guide Lottie layout into itself and forwards asset names
 * to its animation view. setStep only stores the step index and auto-play flag in fields.
 */
package com.elravia.recording.splash.novice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.recording.binding.NoviceGuideLottieBinding

class XsrdNoviceGuideLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: NoviceGuideLottieBinding = NoviceGuideLottieBinding.inflate(LayoutInflater.from(context), this)
    private var step = 0
    private var autoPlay = false

    fun setStep(step: Int, autoPlay: Boolean) {
        this.step = step
        this.autoPlay = autoPlay
    }

    fun setLottieAssetName(name: String?) {
        // The name is passed as is, including null, to the Lottie view's setAnimation.
        binding.noviceGuideLottieView.setAnimation(name)
    }

}
