/*
 * Receives realtime transcription events; onStateReset is optional and does nothing by default.
 */
package recording.realtime

/**
 * 实时转写的回调：录音状态（1 空闲, 2 录音中, 3 已停止, 4 已关闭）、音量、临时文字与整句文字。
 */
interface RealTimeListener {
    fun onStateChanged(state: Int)

    fun onVolumeChanged(volume: Float, duration: Long)

    fun onPartialText(text: String?)

    fun onTextReceived(text: String?)

    fun onStateReset() {}
}
