/*
 * Denoises an audio file in three chained asynchronous stages. First, ffmpeg decodes the source
 * into a PCM temp file. Next, a background loop runs each 320-byte block through WebRTC noise
 * suppression, and optionally gain control, into a second PCM temp file. Finally, ffmpeg encodes
 * that file into the result file. Each stage's completion callback starts the next one, so start()
 * is the normal entry point; progress runs 0–0.1 for decoding, 0.1–0.9 for denoising and 0.9–1.0
 * for encoding. Every failure check ends in finishFailure and the success path ends in
 * finishSuccess; both delete the two temp files before notifying the listener.
 */
package com.elravia.recording.module.cynovia.denoise

import android.os.Handler
import android.os.Looper
import threading.ThreadUtils
import app.media.importer.MediaFormatHelper
import app.media.importer.RecordFileFactory
import app.recording.cleanup.StorageDirs
import app.ffmpeg.FfmpegOperateManager
import app.recording.utils.MediaHelper
import app.recording.utils.PcmUtils
import com.zalnevan.webrtc.agc.WebRTCAgcUtils
import com.zalnevan.webrtc.ns.WebRTCNsUtils
import com.dordenia.common.utils.FileUtils
import com.dordenia.common.utils.closeQuietly
import com.elravia.recording.module.constant.XsrdFuncType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * agcEnabled adds a gain-control pass after noise suppression on every block; all file paths are
 * fixed at construction, so one instance handles a single source file.
 */
class AudioDenoiseTask(private val mSourcePath: String, private val agcEnabled: Boolean = false) {

    companion object {
        const val PROGRESS_INTERVAL_MS = 200L
    }

    interface DenoiseCallback {
        fun onProgress(progress: Float) {} // 0.0 - 1.0
        fun onFinished(success: Boolean, outputFile: File?) {}
    }

    private val audioFormat = MediaFormatHelper.getAudioFormatByExtension(mSourcePath)
    private var listener: DenoiseCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pcmFile: File? = null
    private var denoisedFile: File? = null
    private var resultFile: File? = null
    /**
     * Timestamp of the last posted progress; because it starts at 0, the first reportProgress call
     * always posts.
     */
    private var lastProgressTime: Long = 0

    init {
        val fileName = MediaHelper.getFileName(mSourcePath, false)
        // If the cache directory is unavailable, both temp files stay null and start() fails
        // immediately; the names are derived from the source file name.
        StorageDirs.cacheDirectory()?.let { cacheDir ->
            pcmFile = File(cacheDir, "tmp_$fileName.pcm")
            denoisedFile = File(cacheDir, "tmp_denoise_$fileName.pcm")
        }
        resultFile = RecordFileFactory.createAudioFileFromSource(
            mSourcePath,
            StorageDirs.commonDirectory(),
            audioFormat,
            XsrdFuncType.AUDIO_DENOISE
        )
    }

    fun setDenoiseCallback(callback: DenoiseCallback?) {
        listener = callback
    }

    fun start() {
        // These checks run before any work, so a missing temp or result path, or an unsupported
        // format, reports failure without invoking ffmpeg.
        if (pcmFile == null || denoisedFile == null || resultFile == null) {
            finishFailure()
            return
        }
        if (!MediaFormatHelper.isConvertibleAudioFormat(audioFormat)) {
            finishFailure()
            return
        }
        // Stage 1: Convert source to PCM (0% - 10%)
        convertSourceToPcm()
    }

    fun convertSourceToPcm() {
        val inputPath = mSourcePath
        val outputPcmPath = pcmFile?.absolutePath
        val command = FfmpegOperateManager.buildConvertCommand(inputPath, outputPcmPath)
        FfmpegOperateManager.executeCommand(command) { success ->
            onPcmReady(success)
        }
    }

    private fun onPcmReady(success: Boolean) {
        // Progress reaches 0.1 whether or not the decode succeeded.
        notifyProgress(0.1f)
        if (success) {
            // Stage 2: Denoise PCM (10% - 90%)
            startDenoise(pcmFile, denoisedFile)
        } else {
            finishFailure()
        }
    }

    fun startDenoise(inputFile: File?, outputFile: File?) {
        // Guards against a decode that reported success but left no regular file behind.
        if (inputFile == null || !inputFile.exists() || !inputFile.isFile || outputFile == null) {
            finishFailure()
            return
        }
        ThreadUtils.runAsync(
            task = {
                denoiseFile(inputFile, outputFile)
            },
            complete = { success ->
                onDenoiseFinished(success)
            }
        )
    }

    fun denoiseFile(inputFile: File, outputFile: File): Boolean {
        // Native state is set up at the start of each call and torn down in finally, so each run
        // begins from freshly initialized suppression and gain-control state.
        WebRTCNsUtils.initialize(16000, 2)
        if (agcEnabled) {
            WebRTCAgcUtils.create(0, 255, 3, 16000)
            WebRTCAgcUtils.setConfig(3, 20, true)
        }
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var success = false
        try {
            val totalBytes = inputFile.length().toFloat()
            var readBytes = 0L
            fis = FileInputStream(inputFile)
            fos = FileOutputStream(outputFile)
            // Each read fills up to 320 bytes, viewed as 160 little-endian 16-bit samples, so the
            // processors always receive whole 160-sample blocks.
            val byteArray = ByteArray(320)
            while (true) {
                val readCount = fis.read(byteArray)
                // Math.max keeps the -1 end-of-stream marker out of the byte count.
                readBytes += Math.max(readCount, 0)
                if (readCount == -1) {
                    break
                } else {
                    // A short final read leaves the tail of the buffer zeroed rather than holding the previous frame.
                    byteArray.fill(0, readCount, byteArray.size)
                    val shortArray = ShortArray(160)
                    var outputArray = ShortArray(160)
                    ByteBuffer.wrap(byteArray)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer()
                        .get(shortArray)
                    WebRTCNsUtils.process(shortArray, 1, outputArray)
                    if (agcEnabled) {
                        val output = WebRTCAgcUtils.process(outputArray, 160, 0, 0, 0)
                        // If gain control returns null, the noise-suppressed block is written
                        // instead.
                        outputArray = output ?: outputArray
                        // Only readCount bytes are written, so the output PCM is as long as the
                        // input even when the last block was zero-padded; for example, a 500-byte
                        // file gives reads of 320 and 180 bytes and a 500-byte output.
                        fos.write(PcmUtils.shortsToByteArray(outputArray), 0, readCount)
                    } else {
                        fos.write(PcmUtils.shortsToByteArray(outputArray), 0, readCount)
                    }
                    // Maps the fraction read into the 0.1–0.9 band: halfway through the file gives
                    // 0.1 + 0.5 × 0.8 = 0.5.
                    reportProgress(0.1f + (readBytes / totalBytes) * 0.8f)
                }
            }
            fos.flush()
            // success is set only after the loop and flush complete; any Throwable skips this
            // line, so onDenoiseFinished receives false and the task fails.
            success = true
        } catch (th: Throwable) {
        } finally {
            closeQuietly(fis)
            closeQuietly(fos)
            WebRTCNsUtils.release()
            WebRTCAgcUtils.free()
        }
        return success
    }

    fun reportProgress(progress: Float) {
        val currentTime = System.currentTimeMillis()
        // Posts at most once per 200 ms, via mainHandler, to the main looper's thread; values
        // arriving in between are dropped rather than queued.
        if (currentTime - lastProgressTime >= PROGRESS_INTERVAL_MS) {
            mainHandler.post {
                postProgressUpdate(progress)
            }
            lastProgressTime = currentTime
        }
    }

    private fun postProgressUpdate(progress: Float) {
        notifyProgress(progress)
    }

    private fun onDenoiseFinished(success: Boolean?) {
        // 0.9 is reported even when denoising failed, just before finishFailure.
        notifyProgress(0.9f)
        if (success == true) {
            // Stage 3: Convert PCM to output format (90% - 100%)
            convertDenoisedToOutput(denoisedFile)
        } else {
            finishFailure()
        }
    }

    fun convertDenoisedToOutput(inputFile: File?) {
        if (inputFile == null || !inputFile.exists() || !inputFile.isFile) {
            finishFailure()
            return
        }
        val inputPath = inputFile.absolutePath
        val outputPath = resultFile?.absolutePath
        val command = FfmpegOperateManager.buildConvertCommand(inputPath, outputPath)
        FfmpegOperateManager.executeCommand(command) { success ->
            onFinalConvertDone(success)
        }
    }

    private fun onFinalConvertDone(success: Boolean) {
        if (success) {
            // 1.0 is reported only when the final encode succeeds.
            notifyProgress(1.0f)
            finishSuccess()
        } else {
            finishFailure()
        }
    }

    fun finishSuccess() {
        // Temp PCM files are removed on both outcomes; only resultFile remains, and only this path
        // hands it to the listener.
        FileUtils.delete(pcmFile)
        FileUtils.delete(denoisedFile)
        listener?.onFinished(true, resultFile)
    }

    fun finishFailure() {
        FileUtils.delete(pcmFile)
        FileUtils.delete(denoisedFile)
        listener?.onFinished(false, null)
    }

    /**
     * Calls the listener on whichever thread invoked it; unlike reportProgress, it is not routed
     * through mainHandler.
     */
    fun notifyProgress(progress: Float) {
        listener?.onProgress(progress)
    }
}
