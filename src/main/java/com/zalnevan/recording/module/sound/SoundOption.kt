/*
 * Serializable holder for one voice-change choice, carrying its name, icon, numeric sound type and
 * a playing flag.
 */
package com.zalnevan.recording.module.sound

import java.io.Serializable

class SoundOption : Serializable {
    var soundName: String = ""
    var soundIcon: Int = 0
    var soundType: Int = 0
    var isPlaying: Boolean = false

    override fun toString(): String {
        return "SoundOption(soundName='$soundName', soundIcon=$soundIcon, soundType=$soundType, isPlaying=$isPlaying)"
    }
}
