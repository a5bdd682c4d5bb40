/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack fed by one background thread, which
 * takes chunks from a blocking queue. Callers start with play, push audio with writeAudio, and
 * then call drain so the queued audio plays out. pause, stop and release change the state and,
 * except for release, report the new state to the listener. Marker chunks in the same queue steer
 * the thread: a drain marker waits briefly and then stops, unless play was called in that time,
 * and a stop marker ends the loop.
 */
package app.audition.tts

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.util.concurrent.LinkedBlockingQueue

class AuditionPlayer {

    companion object {
        const val STATE_IDLE = 0x0
        const val STATE_PLAYING = 0x1
        const val STATE_STOPPED = 0x2
        const val STATE_PAUSED = 0x3

        /**
         * Chunk marks: data carries PCM, drain asks the thread to stop once earlier chunks have
         * played, and stop ends the thread loop.
         */
        const val MARK_DATA=0;const val MARK_DRAIN=1; const val MARK_STOP=-1
    }

    var stateListener: ProgressListener? = null
    val chunkQueue = LinkedBlockingQueue<AudioChunk>()

    /**
     * Minimum buffer size in bytes for the same format the track is built with, and it is used as
     * the track's buffer size.
     */
    var bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
    val track = AudioTrack(
        AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build(),
        AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).build(),
        bufferSize,
        AudioTrack.MODE_STREAM,
        AudioManager.AUDIO_SESSION_ID_GENERATE
    )

    var state = STATE_IDLE
        private set

    /**
     * Bumped on each play(), and read by the player thread during a drain, so a play that comes
     * during the drain wait cancels the pending stop.
     */
    @Volatile
    private var playSerial = 0
    fun isPlaying(): Boolean {
        return state == STATE_PLAYING
    }

    fun play() {
        state = STATE_PLAYING
        playSerial++
        startThread()
        runCatching { track.play() }
        stateListener?.onProgress(STATE_PLAYING)
    }

    fun startThread() {
        // Returns early if a thread already exists, so repeated play calls do not start a second
        // consumer.
        if (playerThread != null) return
        playerThread = Thread(
            {
                while (true) {
                    try {
                        // Blocks until a chunk arrives, and chunks are handled in queue order, so
                        // a drain marker only takes effect after all data queued before it.
                        val chunk = chunkQueue.take()
                        if (chunk.isStop()) {
                            break
                        } else if (chunk.isDrain()) {
                            // let the last written audio play out before stopping
                            val serial = playSerial
                            runCatching { Thread.sleep(200) }
                            // Example: the drain reads serial 3, and a play() during the 200 ms
                            // sleep makes it 4, so stop is skipped.
                            if (serial == playSerial) stop()
                            continue
                        }
                        chunk.data?.let { track.write(it, chunk.offset, chunk.length) }
                    } catch (ex: InterruptedException) {
                        // keep waiting for the next chunk
                    }
                }
            }
        )
        playerThread!!.start()
    }

    fun pause() {
        state = STATE_PAUSED
        runCatching { track.pause() }
        stateListener?.onProgress(STATE_PAUSED)
    }

    fun writeAudio(data: ByteArray, offset: Int, length: Int) {
        // Data offered while paused, stopped or idle is dropped instead of queued.
        if (state == STATE_PLAYING)
            runCatching { chunkQueue.offer(AudioChunk(data, offset, length, MARK_DATA)) }
    }

    var playerThread: Thread? = null

    fun drain() {
        runCatching { chunkQueue.offer(AudioChunk(mark= MARK_DRAIN)) }
    }

    fun stop() {
        state = STATE_STOPPED
        // Clearing the queue discards unplayed data and any pending markers, including a queued
        // drain.
        runCatching { chunkQueue.clear(); track.pause(); track.stop() }
        stateListener?.onProgress(STATE_STOPPED)
    }

    fun release() {
        state = STATE_IDLE
        runCatching {
            // The queue is cleared before the stop marker is offered, so the marker is the next
            // item the thread takes and its loop ends.
            chunkQueue.clear(); chunkQueue.offer(AudioChunk(mark= MARK_STOP)); track.stop(); track.release()
        }
    }

    class AudioChunk(
        val data: ByteArray? = null,
        val offset: Int = 0,
        val length: Int = data?.size ?: 0,
        val mark: Int = 0
    ) {

        fun isDrain(): Boolean {
            return this.mark == MARK_DRAIN
        }

        fun isStop(): Boolean {
            return this.mark == MARK_STOP
        }
    }
}
