/*
 * Holds text-to-speech settings as integer levels that default to 5. It turns some of them into
 * string parameters, with fixed sample rate and subtitle flags added.
 */
package com.elravia.recording.module.cynovia.texttoa.convert

import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.constant.XsrdAudioFormat
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class RecordTextToAudioParams : Serializable {
    var speaker: XsrdTTASpeaker? = null
    var speed = 5
    var volume = 5
    var pitch = 5
    var bgVolume = 5
    var format = XsrdAudioFormat.MP3

    fun toParamMap(): Map<String, String> {
        // LinkedHashMap keeps the parameters in insertion order.
        val param: MutableMap<String, String> = LinkedHashMap()
        // Locale.US keeps the decimal point a dot under any device locale. For example, speed 5
        // becomes "1.0" and speed 3 becomes "0.6".
        val df = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
        param["sample_rate"] = "16000"
        // Falls back to "xiaoyun" when no speaker, or no speaker code, is set.
        param["font_name"] = (speaker?.code) ?: "xiaoyun"
        param["enable_subtitle"] = "1"
        param["speed_level"] = df.format(speed * 0.2)
        param["volume"] = df.format(volume * 0.2)
        // pitch level 5 maps to 0
        param["pitch_level"] = (pitch * 10 - 50).toString()
        return param
    }
}
