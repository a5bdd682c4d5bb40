/*
 * launch puts the text under the content extra and starts this activity. initViews reads it back
 * into the text view, so a null content leaves the view empty.
 */
package com.elravia.recording.module.cynovia.atrans

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.recording.binding.AudioFullscreenBinding
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.ActivityUtils

/** Shows one translation full screen. */
class XsrdAudioFullScreenActivity : KiiBaseActivity<AudioFullscreenBinding>() {

    companion object {
        /**
         * Shared by launch and initViews, so both read and write the same key.
         */
        private const val EXTRA_CONTENT = "content"

        fun launch(context: Context?, content: String?) {
            ActivityUtils.startActivity(context, XsrdAudioFullScreenActivity::class.java, Bundle().apply { putString(EXTRA_CONTENT, content) })
        }
    }

    override fun createBinding(inflater: LayoutInflater): AudioFullscreenBinding = AudioFullscreenBinding.inflate(inflater)

    override fun initViews() {
        binding.textView.text = intent?.getStringExtra(EXTRA_CONTENT)
    }
}
