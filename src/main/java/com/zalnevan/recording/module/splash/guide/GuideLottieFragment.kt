/*
 * Shows one onboarding animation; the asset name arrives in the fragment arguments and is handed
 * to the binding's fragGuideLottie view.
 */
package com.zalnevan.recording.module.splash.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordenia.common.app.KiiBaseFragment
import com.recorder.app.databinding.FragmentGuideLottieBinding

class GuideLottieFragment() : KiiBaseFragment<FragmentGuideLottieBinding>() {

    override fun onViewInitialized(view: View) {
        // Null when no arguments were set; NewGuideFragment's adapter writes this key using a
        // literal copy of the constant below.
        val lottieName = arguments?.getString(BUNDLE_GUIDE_LOTTIE_KEY)
        binding.fragGuideLottie.setAnimation(lottieName)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGuideLottieBinding {
        return FragmentGuideLottieBinding.inflate(inflater, parent, attachToParent)
    }

    companion object {
        private const val BUNDLE_GUIDE_LOTTIE_KEY = "bundle_guide_lottie_key"
    }

}
