package com.elravia.recording.module.cynovia.texttoa.widget.spanner

class XsTTATorronorSpan(
    val src:String,
    val torronor:String
) : XsrdTextToAudioSpan() {
    /**
     * -1 marks an unset range; isValidRange accepts only start >= 0 and start <= end.
     */
    var startIndex = -1
    var endIndex = -1

    /**
     * Cached here, not in the base constructor, because src and torronor are assigned only after
     * the base constructor runs.
     */
    init {
        cacheContent()
    }

    override fun getSpanType(): Int {
        return TYPE_TORRONOR
    }

    override fun buildContent(): String {
        return "$src[$torronor]"
    }

    fun isValidRange():Boolean{
        return (startIndex >= 0 && startIndex <= endIndex)
    }

    override fun buildSsml(): String {
        return "<phoneme alphabet=\"py\" ph=\"$torronor\">$src</phoneme>"
    }
}
