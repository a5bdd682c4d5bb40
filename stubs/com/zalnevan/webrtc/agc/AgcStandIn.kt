// Stand-in for the native WebRTC automatic gain control library libagc, for the JVM where it cannot
// be loaded: raises quiet frames toward the target level, gain capped by the compression gain,
// with a hard limiter.
package com.zalnevan.webrtc.agc

import kotlin.math.pow
import kotlin.math.sqrt

internal class AgcStandIn : WebRTCAgcUtils() {

    private class State {
        var targetRms = 32768 * 10.0.pow(-3 / 20.0) / 4
        var maxGain = 10.0.pow(9 / 20.0)
        var limiter = true
        var gain = 1.0
    }

    private val states = HashMap<Long, State>()
    private var nextHandle = 1L

    @Synchronized
    override fun webRTCAgcCreate(): Long = nextHandle++.also { states[it] = State() }

    override fun webRTCAgcInit(handle: Long, minLevel: Int, maxLevel: Int, agcMode: Short, sampleFreqHz: Int): Int =
        if (states.containsKey(handle)) 0 else -1

    @Synchronized
    override fun webRTCAgcFree(handle: Long): Int = if (states.remove(handle) != null) 0 else -1

    /** targetLevelDbfs is how far below full scale the level should sit (3 means -3 dBFS peaks). */
    override fun webRTCAgcSetConfig(handle: Long, targetLevelDbfs: Short, compressionGaindB: Short, limiterEnable: Boolean): Int {
        val state = states[handle] ?: return -1
        state.targetRms = 32768 * 10.0.pow(-targetLevelDbfs / 20.0) / 4
        state.maxGain = 10.0.pow(compressionGaindB / 20.0)
        state.limiter = limiterEnable
        return 0
    }

    override fun webRTCAgcProcess(
        handle: Long, inNear: ShortArray?, numCanals: Int, numSamples: Int, out: ShortArray?,
        micLevelIn: Int, micLevelOut: Int, echo: Short, saturationWarning: Boolean
    ): Int {
        val state = states[handle] ?: return -1
        if (inNear == null || out == null) return -1
        val n = minOf(numSamples, inNear.size, out.size)
        var energy = 0.0
        for (i in 0 until n) energy += inNear[i].toDouble() * inNear[i]
        val rms = sqrt(energy / maxOf(n, 1))
        // Near-silent frames keep the current gain, so background hiss is not pumped up.
        val target = if (rms < 100) state.gain else (state.targetRms / rms).coerceIn(1.0, state.maxGain)
        state.gain += (target - state.gain) * 0.1
        for (i in 0 until n) {
            val v = inNear[i] * state.gain
            out[i] = (if (state.limiter) v.coerceIn(-32767.0, 32767.0) else v).toInt().toShort()
        }
        return 0
    }
}
