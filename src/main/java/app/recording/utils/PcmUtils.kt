/*
 * Converts 16-bit PCM samples between short and byte arrays in little-endian order and estimates a
 * non-negative loudness level from them. calculateLevelFromBytes decodes bytes into shorts and
 * hands them to calculateLevel. That method averages the absolute amplitudes and maps their
 * decibel value onto the level scale.
 */
package app.recording.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.log10

object PcmUtils {

    /**
     * Writes each sample low byte first, so 0x1234 becomes 0x34, 0x12. Returns false and writes
     * nothing when dest is not exactly twice the sample count.
     */
    fun shortsToBytes(data: ShortArray, dest: ByteArray): Boolean {
        if (dest.size != 2 * data.size) {
            return false
        }

        var byteOffset = 0
        for (index in data.indices) {
            dest[byteOffset] = (data[index].toInt() and 255).toByte()
            dest[byteOffset + 1] = ((data[index].toInt() and 65280) shr 8).toByte()
            byteOffset += 2
        }
        return true
    }

    /**
     * Copies src[srcStart..srcEnd] inclusive into the start of dest, stopping at the end of either
     * array, then zero-fills the rest. For example, srcStart 2 and srcEnd 4 into a 5-byte dest
     * copy three bytes and zero two. When srcStart exceeds srcEnd, dest is all zeros. Always
     * returns true.
     */
    fun copyRange(src: ByteArray, srcStart: Int, srcEnd: Int, dest: ByteArray): Boolean {
        var index = srcStart
        var offset = 0
        while (index in srcStart..srcEnd && index < src.size && offset < dest.size) {
            dest[offset++] = src[index]
            if (index == srcEnd) break
            index++
        }

        // 剩余部分补0
        while (offset < dest.size) {
            dest[offset++] = 0
        }
        return true
    }

    /**
     * Copies src from its first byte into dest[start until end], stopping early when src runs out.
     */
    fun copyBytes(src: ByteArray, dest: ByteArray, start: Int, end: Int): Boolean {
        val length = src.size
        var index = 0
        var offset = start
        while (offset < end) {
            if (index == length) {
                return true
            }
            dest[offset++] = src[index]
            index++
        }
        return true
    }

    fun shortsToByteArray(data: ShortArray): ByteArray {
        var byteOffset = 0
        val byteArray = ByteArray(data.size * 2)

        for (index in data.indices) {
            byteArray[byteOffset + 0] = (data[index].toInt() and 0xff).toByte()
            byteArray[byteOffset + 1] = ((data[index].toInt() and 0xff00) shr 8).toByte()
            byteOffset += 2
        }
        return byteArray
    }

    fun calculateLevelFromBytes(pcmBytes: ByteArray?): Float {
        if (pcmBytes == null || pcmBytes.isEmpty()) {
            return 0.0f
        }

        // An odd trailing byte is dropped, since only size / 2 samples are read.
        val pcmData = ShortArray(pcmBytes.size shr 1)
        ByteBuffer.wrap(pcmBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()[pcmData]

        return calculateLevel(pcmData)
    }

    fun calculateLevel(pcmData: ShortArray?): Float {
        if (pcmData == null || pcmData.isEmpty()) {
            return 0.0f
        }

        var sum = 0.0
        for (d in pcmData) {
            sum += abs(d.toDouble())
        }
        val avg = sum / pcmData.size

        if (avg <= 0.0) {
            return 0.0f
        }

        // An average amplitude of 1000 gives 60 - 20 = 40 dB and a level of about 0.53. Averages
        // of 10 or below give 0 dB or less and clamp to 0, and full-scale 16-bit input stays near
        // 0.93.
        val db = (20 * log10(avg)).toFloat() - 20
        val level = db / 76
        return if (level < 0) 0.0f else level
    }
}
