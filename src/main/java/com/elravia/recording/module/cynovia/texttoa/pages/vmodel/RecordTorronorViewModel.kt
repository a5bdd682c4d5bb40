/*
 * Finds polyphonic characters in a text in the background and marks each with a PolyphoneSpan
 * holding its pinyin readings, options and the caller's listener. The marked text, or null for
 * empty input, is published through parsedText.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.vmodel

import span.PolyphoneSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import storage.PinyinDictionary
import executor.AsyncExecutor

class RecordTorronorViewModel : ViewModel() {
    private val mParseState: MutableLiveData<CharSequence?> = MutableLiveData()
    val parsedText: LiveData<CharSequence?>
        get() = mParseState

    /**
     * 开始解析文本中的多音字
     */
    fun startParseContent(text: String?, listener: PolyphoneSpan.Listener?) {
        // Null or empty text posts null at once without starting background work, so observers
        // still get a result.
        if (text == null || text.isEmpty()) {
            mParseState.postValue(null)
            return
        }
        AsyncExecutor.execute(
                {
                    val spannable: SpannableStringBuilder = SpannableStringBuilder(text)
                    val length: Int = text.length
                    // Each index is one char, so a character at index 3 with two readings gets a
                    // span from 3 to 4.
                    for (i in 0 until length) {
                        val c: Char = text[i]
                        val pinyins: Array<String?>? = PinyinDictionary.getPinyins(c)
                        // Characters missing from the dictionary, or with only one reading, get no
                        // span.
                        if (pinyins != null && pinyins.size > 1) {
                            val options: Array<String?>? = PinyinDictionary.getTorronorOptions(c)
                            val torronorSpan = PolyphoneSpan(c)
                            torronorSpan.setListener(listener)
                            torronorSpan.setPinyins(pinyins)
                            torronorSpan.setTorronorOptions(options)
                            spannable.setSpan(torronorSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // The built text is the background result, and the completion block posts it
                    // to parsedText.
                    spannable
                }) { result -> mParseState.postValue(result) }
    }
}
