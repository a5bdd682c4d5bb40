/*
 * Binds Kotlin to the native automatic gain control in libagc. The companion holds one instance
 * and one native handle for the whole process. create must succeed before setConfig, process,
 * virtualMic, addFarend and addMic are used, since they all pass the stored handle. free releases
 * it and sets it back to 0. Every wrapper that takes a channel count passes mono (1 channel). If
 * the library fails to load, instance is AgcStandIn instead of this class.
 */
package com.zalnevan.webrtc.agc

/**
 * The companion calls these methods on AgcStandIn as well, so AgcStandIn must be a subtype of this
 * class.
 */
open class WebRTCAgcUtils {

    open external fun webRTCAgcCreate(): Long

    open external fun webRTCAgcInit(
        handle: Long,
        minLevel: Int,
        maxLevel: Int,
        agcMode: Short,
        sampleFreqHz: Int
    ): Int

    open external fun webRTCAgcFree(handle: Long): Int

    external fun webRTCAgcVirtualMic(
        handle: Long,
        micLevelIn: ShortArray?,
        channelsIn: Int,
        micLevelOut: Int,
        gainValue: Int,
        micSim: Int
    ): Int

    open external fun webRTCAgcProcess(
        handle: Long,
        inNear: ShortArray?,
        numCanals: Int,
        numSamples: Int,
        out: ShortArray?,
        micLevelIn: Int,
        micLevelOut: Int,
        echo: Short,
        saturationWarning: Boolean
    ): Int

    open external fun webRTCAgcSetConfig(
        handle: Long,
        targetLevelDbfs: Short,
        compressionGaindB: Short,
        limiterEnable: Boolean
    ): Int

    external fun webRTCAgcAddFarend(
        handle: Long,
        inFrame: ShortArray?,
        samples: Int
    ): Int

    external fun webRTCAgcAddMic(
        handle: Long,
        inMic: ShortArray?,
        channels: Int,
        samples: Int
    ): Int

    companion object {
        /**
         * Passed as the channel count by virtualMic, process and addMic; addFarend takes no
         * channel argument.
         */
        private const val CHANNEL_COUNT = 1

        // Native AGC instance handle, 0 while none is created
        private var handle: Long = 0

        init {
            // A load failure is swallowed so class init still completes; the AgcStandIn below then
            // answers the native calls.
            runCatching { System.loadLibrary("agc") }
        }

        // Without libagc (on the JVM) the calls go to the AgcStandIn library stand-in.
        private val instance = if (runCatching { System.loadLibrary("agc") }.isSuccess) WebRTCAgcUtils() else AgcStandIn()

        /**
         * Passes the native return code through unchanged. It is not wrapped in runCatching, so a
         * native error reaches the caller.
         */
        fun setConfig(
            targetLevelDbfs: Short,
            compressionGaindB: Short,
            enableLimiter: Boolean
        ): Int {
            return instance.webRTCAgcSetConfig(handle, targetLevelDbfs, compressionGaindB, enableLimiter)
        }

        /**
         * Returns true only when the native create gives a non-zero handle; the return code of
         * webRTCAgcInit is ignored. runCatching turns any Throwable, link errors included, into
         * false. agcMode is narrowed to Short for the native signature.
         */
        fun create(
            minLevel: Int,
            maxLevel: Int,
            agcMode: Int,
            sampleFreqHz: Int,
        ): Boolean {
            return runCatching {
                handle = instance.webRTCAgcCreate()
                if (handle != 0L) {
                    instance.webRTCAgcInit(handle, minLevel, maxLevel, agcMode.toShort(), sampleFreqHz)
                }

                handle != 0L
            }.getOrDefault(false)
        }

        /**
         * Does nothing when handle is 0, so repeated calls do not free twice. The handle is zeroed
         * even if the native free throws.
         */
        fun free() {
            if (handle != 0L) {
                runCatching {
                    instance.webRTCAgcFree(handle)
                }
                handle = 0
            }
        }

        /**
         * Returns the native code unchanged; the output level is not written back into any Kotlin
         * variable here.
         */
        fun virtualMic(
            micLevelIn: ShortArray?,
            micLevelOut: Int,
            gainValue: Int,
            micSim: Int,
        ): Int {
            return instance.webRTCAgcVirtualMic(
                handle,
                micLevelIn,
                CHANNEL_COUNT,
                micLevelOut,
                gainValue,
                micSim
            )
        }

        /**
         * The output buffer is sized from inNear.size, not numSamples. It is returned only when
         * the native code is 0; any other code gives null. echo is narrowed to Short and
         * saturation warning is always false.
         */
        fun process(
            inNear: ShortArray,
            numSamples: Int,
            micLevelIn: Int,
            micLevelOut: Int,
            echo: Int,
        ): ShortArray? {
            val out = ShortArray(inNear.size)
            val code = instance.webRTCAgcProcess(
                handle,
                inNear,
                CHANNEL_COUNT,
                numSamples,
                out,
                micLevelIn,
                micLevelOut,
                echo.toShort(),
                false
            )
            return if (code == 0) out else null
        }

        /**
         * inNear is passed as the native far-end frame.
         */
        fun addFarend(
            inNear: ShortArray?,
            numSamples: Int
        ): Int {
            return instance.webRTCAgcAddFarend(handle, inNear, numSamples)
        }

        fun addMic(
            inNear: ShortArray?,
            numSamples: Int
        ): Int {
            return instance.webRTCAgcAddMic(handle, inNear, CHANNEL_COUNT, numSamples)
        }
    }
}
