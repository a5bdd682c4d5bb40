/*
 * Binds Kotlin to the native noise suppression in libns. The companion drives only the 16-bit
 * ShortArray NsX functions through one shared instance and one native handle. create, init and
 * initialize are the same call, and release is the same as free. process needs a handle that
 * create has returned, and fills the caller's out array.
 */
package com.zalnevan.webrtc.ns

open class WebRTCNsUtils {

    external fun webRTCNsCreate(): Long
    external fun webRTCNsInit(handle: Long, samplingRateHz: Int): Int
    external fun webRTCNsFree(handle: Long): Int
    external fun webRTCNsSetPolicy(handle: Long, policyMode: Int): Int
    external fun webRTCNsProcess(
        handle: Long,
        infFrames: FloatArray?,
        numBans: Int,
        outFrames: FloatArray?
    ): Int


    /**
     * These open variants are the ones the companion calls, and being open lets NsStandIn supply
     * them when the library is missing.
     */
    open external fun webRtcNsXCreate(): Long
    open external fun webRtcNsXInit(handle: Long, samplingRateHz: Int): Int
    open external fun webRtcNsXFree(handle: Long): Int
    open external fun webRtcNsXSetPolicy(handle: Long, policyMode: Int): Int
    open external fun webRtcNsXProcess(
        handle: Long,
        infFrames: ShortArray?,
        numBans: Int,
        outFrames: ShortArray?
    ): Int

    private external fun webRtcNsProcessShort(
        handle: Long,
        floats: ShortArray,
        len: Int
    ): ShortArray?

    companion object {
        // Native NS instance handle, 0 while none is created
        private var handle: Long = 0

        init {
            runCatching { System.loadLibrary("ns") }
        }

        // Without libns (on the JVM) the calls go to the NsStandIn library stand-in.
        private val instance = if (runCatching { System.loadLibrary("ns") }.isSuccess) WebRTCNsUtils() else NsStandIn()

        // Returns true only when the native create gives a non-zero handle; the init and policy
        // return codes are ignored. Any Throwable gives false.
        fun create(samplingRateHz: Int, policyMode: Int): Boolean {
            return runCatching {
                handle = instance.webRtcNsXCreate()
                if (handle != 0L) {
                    instance.webRtcNsXInit(handle, samplingRateHz)
                    instance.webRtcNsXSetPolicy(handle, policyMode)
                }

                handle != 0L
            }.getOrDefault(false)
        }

        fun initialize(samplingRateHz: Int, policyMode: Int): Boolean = create(samplingRateHz, policyMode)

        fun init(samplingRateHz: Int, policyMode: Int): Boolean = create(samplingRateHz, policyMode)

        fun release() = free()

        // Does nothing when handle is 0. The handle is zeroed even if the native free throws.
        fun free() {
            if (handle != 0L) {
                runCatching { instance.webRtcNsXFree(handle) }
                handle = 0
            }
        }

        // Returns the native code; the result is written into the caller's out array, and len is
        // passed as the native numBans argument.
        fun process(floats: ShortArray?, len: Int, out: ShortArray?): Int {
            return instance.webRtcNsXProcess(handle, floats, len, out)
        }
    }
}
