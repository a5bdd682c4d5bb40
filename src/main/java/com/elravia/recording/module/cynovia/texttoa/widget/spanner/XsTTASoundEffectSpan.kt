/*
 * Span that appears as the sound effect's bracketed label and is spoken through an SSML soundEvent
 * pointing at its URL.
 */
package com.elravia.recording.module.cynovia.texttoa.widget.spanner

import com.elravia.recording.module.remoted.objects.XsrdSoundEffect

class XsTTASoundEffectSpan(
    @JvmField val soundEffect: XsrdSoundEffect,
) : XsrdTextToAudioSpan() {

    override fun buildContent(): String {
        return "[${soundEffect.label}]"
    }

    override fun buildSsml(): String {
        return "<soundEvent src=\"${soundEffect.url}\"/>"
    }

    override fun getSpanType(): Int {
        return 3
    }

    /**
     * Runs after soundEffect is assigned, so the cached content includes its label.
     */
    init {
        cacheContent()
    }
}
