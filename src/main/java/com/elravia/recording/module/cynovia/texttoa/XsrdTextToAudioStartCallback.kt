/*
 * Reacts to an auth check. On success it opens XsrdTextToAudioActivity with the text to convert;
 * on failure it shows an error toast and stays put.
 */
package com.elravia.recording.module.cynovia.texttoa

import android.content.Context
import android.os.Bundle
import com.dordenia.common.utils.ActivityUtils
import com.dordenia.common.utils.ToastUtils
import app.scene.AuthTokenManager
import app.ssml.TextToAudioHelper

class XsrdTextToAudioStartCallback(
    private val text: String,
    private val context: Context,
    private val showCopy: Boolean
) : AuthTokenManager.AuthCallback {

    override fun onResult(result: Boolean) {
        if (result) {
            // The text goes through TextToAudioHelper instead of the Bundle, and it is set before
            // the activity starts; only the showCopy flag travels as an extra.
            TextToAudioHelper.setPendingText(text)
            ActivityUtils.startActivity(
                context = context,
                clazz = XsrdTextToAudioActivity::class.java,
                extra = Bundle().apply {
                    putBoolean("extra_show_copy", showCopy)
                }
            )
        } else {
            ToastUtils.showToast("鉴权失败，请稍后重试~")
        }
    }
}
