// Stand-in for the native WebRTC noise suppression library libns (WebRtcNsX entry points), for the
// JVM where it cannot be loaded: a per-frame Wiener-style gain over a tracked noise floor, so
// steady background noise is pushed down while speech passes.
package com.zalnevan.webrtc.ns

import kotlin.math.sqrt

internal class NsStandIn : WebRTCNsUtils() {

    private class State(var floorGain: Double) {
        var noise = -1.0
        var gain = 1.0
    }

    private val states = HashMap<Long, State>()
    private var nextHandle = 1L

    @Synchronized
    override fun webRtcNsXCreate(): Long = nextHandle++.also { states[it] = State(0.3) }

    override fun webRtcNsXInit(handle: Long, samplingRateHz: Int): Int = if (states.containsKey(handle)) 0 else -1

    /** Policy 0..3 is mild..aggressive: the lowest gain applied to noise-only frames. */
    override fun webRtcNsXSetPolicy(handle: Long, policyMode: Int): Int {
        val state = states[handle] ?: return -1
        state.floorGain = doubleArrayOf(0.5, 0.3, 0.15, 0.08)[policyMode.coerceIn(0, 3)]
        return 0
    }

    @Synchronized
    override fun webRtcNsXFree(handle: Long): Int = if (states.remove(handle) != null) 0 else -1

    override fun webRtcNsXProcess(handle: Long, infFrames: ShortArray?, numBans: Int, outFrames: ShortArray?): Int {
        val state = states[handle] ?: return -1
        if (infFrames == null || outFrames == null) return -1
        val n = minOf(infFrames.size, outFrames.size)
        if (n == 0) return 0
        var energy = 0.0
        for (i in 0 until n) energy += infFrames[i].toDouble() * infFrames[i]
        val rms = sqrt(energy / n) + 1e-6
        // The floor follows quiet frames down at once and rises slowly (about 1.6x a second at 10 ms frames).
        state.noise = if (state.noise < 0 || rms < state.noise) rms else state.noise * 1.005
        val snr = 1.0 - (state.noise * state.noise * 2.0) / (rms * rms)
        val target = snr.coerceIn(state.floorGain, 1.0)
        val start = state.gain
        // Fast attack, slower release; the gain moves smoothly across the frame.
        val end = if (target > start) target else start + (target - start) * 0.3
        for (i in 0 until n) {
            val g = start + (end - start) * (i + 1) / n
            outFrames[i] = (infFrames[i] * g).toInt().coerceIn(-32768, 32767).toShort()
        }
        state.gain = end
        return 0
    }
}
