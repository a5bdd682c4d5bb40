/*
 * Translates long text by splitting it into segments under 5000 characters and sending them one at
 * a time through RemoteApiClient. Each request is started from the previous request's callback, so
 * the segments are translated strictly in order. Results are appended to a shared buffer, while
 * failures are logged and skipped. Once no segment is left, the callback reports success with the
 * joined text, or failure when nothing came back.
 */
package app.translate2

import com.elravia.recording.module.basetool.objects.XsrdLanguageData
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.remoted.objects.XsrdBaiTransResult
import app.info.AppLogger
import remote.RemoteApiClient
import remote.ResultCallback
import stats.FeatureStats
import usage.RecordUsageManager

internal class TextTranslateExecutor(
    private val transText: String,
    private val from: XsrdLanguageData,
    private val to: XsrdLanguageData,
) {

    interface Callback {
        /**
         * text is null whenever success is false.
         */
        fun onComplete(success: Boolean, text: String? = null)
    }

    private val maxLength: Int = 5000
    private val buffer: StringBuilder = StringBuilder()
    private val segments: MutableList<String> = mutableListOf()
    private var index: Int = 0

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun start() {
        // Segments are built only on the first start, so a later start reuses them and begins
        // again at segment 0 with an empty buffer. runCatching swallows split errors, and with no
        // segments the run finishes at once as a failure.
        if(segments.isEmpty()) {
            runCatching { splitText() }
        }
        index = 0
        buffer.clear()
        translateNext()
    }

    /**
     * This is the same greedy packing as TextToAudioHelper.split, but it cuts only at ".", "。" and
     * newline and joins the pieces with ".".
     */
    private fun splitText() {
        if(transText.length <= maxLength) {
            segments.add(transText)
            return
        }
        val splits = transText.split(Regex("([.。\\n])"))
        val sb = StringBuilder()
        var tmp: String
        for (split in splits) {
            tmp = split.trim()
            if (sb.length + tmp.length < maxLength) {
                if (sb.isNotEmpty()) {
                    sb.append(".")
                }
                sb.append(tmp)
                continue
            }
            if (sb.isNotEmpty()) {
                segments.add(sb.toString())
            }
            sb.clear()
            if (tmp.length < maxLength) {
                sb.append(tmp)
                continue
            }
            // This is ceiling division: a 12000-character piece yields slices of 5000, 5000 and
            // 2000.
            val size = tmp.length / maxLength + if (tmp.length % maxLength == 0) 0 else 1
            for (i in 0 until size) {
                val substring = tmp.safeSubstring(i * maxLength, (i + 1) * maxLength)
                if (substring.isNullOrEmpty()) continue
                segments.add(substring)
            }
        }
        if (sb.isNotEmpty()) {
            segments.add(sb.toString())
        }
    }

    private fun String.safeSubstring(start: Int, end: Int): String? {
        if (start > this.length) return null
        if (end > this.length) return this.substring(start, this.length)
        return this.substring(start, end)
    }

    private fun translate(text: String) {
        RemoteApiClient.translateText(text, from.code, to.code, object : ResultCallback<XsrdBaiTransResult> {
            override fun onSuccess(data: XsrdBaiTransResult) {
                val stats = FeatureStats(XsrdFuncType.TEXT_TRANSLATE)
                // Usage is counted in source characters of the segment, not translated characters.
                stats.words = text.length
                RecordUsageManager.reportUsage(stats)
                val translated = data.translatedText
                // A null translation adds nothing, but the chain still moves on.
                if (translated != null) {
                    buffer.append(translated)
                }
                translateNext()
            }

            override fun onFailure(code: Int, message: String) {
                AppLogger.info("RecordTextTranslateExecutor", "translate failure: $code, $message")
                translateNext()
            }
        })
    }

    private fun translateNext() {
        // The post-increment leaves index on the following segment, so the log shows index - 1. An
        // empty segment, such as empty input text, ends the run just as the end of the list does.
        val next = segments.getOrNull(index++)
        if (next.isNullOrEmpty()) {
            AppLogger.info("RecordTextTranslateExecutor", "translate complete")
            finish()
        } else {
            AppLogger.info("RecordTextTranslateExecutor", "translate next==>${index - 1}")
            translate(next)
        }
    }

    private fun finish() {
        // A single translated segment is enough for success, even if others failed.
        if(buffer.isEmpty()) {
            callback?.onComplete(false, null)
        } else {
            callback?.onComplete(true, buffer.toString())
        }
    }
}
