/*
 * Handles the Boolean result of an AliTtsConverter PCM-to-MP3 step. On true it deletes outputPath,
 * calls onMp3Ready and onMp3Done, then cleanup. On false it calls cleanup and then onError(-1,
 * null).
 */
package com.zalnevan.recording.module.bd.tts

import com.zalnevan.recording.module.file.FileHelper
import com.dordenia.common.log.Logger

class PcmToMp3Callback(val converter: AliTtsConverter) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if(p1 as Boolean) {
            FileHelper.deleteFile(converter.outputPath)
            Logger.debug("TextToAudioViewModel", "pcmToMp3 onFinish")
            converter.listener?.onMp3Ready(converter.outputPath)
            converter.listener?.onMp3Done(converter.duration, converter.outputPath)
            converter.cleanup()
        } else {
            Logger.debug("TextToAudioViewModel", "pcmToMp3 onError")
            converter.cleanup()
            converter.listener?.onError(-1,null)
        }
    }
}
