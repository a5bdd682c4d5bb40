/*
 * Runs the audio-file work of a text-to-audio flow: MP3 conversion, saving, voice-pack download,
 * speaker audition and mixing voice with background music. Each operation starts its work through
 * FfmpegExecutor, FileDownloader or an ObservableCreate around a task. It reports back only by
 * handing a value to one of the q fields, such as convertedPath, downloadedPath, mixedAudioPath,
 * mixProgress or the error and message fields. The audition player is built with the instance and
 * is stopped and released in a(). Construction also prepares the audio and temp directories.
 */
package com.zalnevan.recording.module.text.mvvm

import android.annotation.SuppressLint
import android.util.Log

import com.zalnevan.recording.module.db.model.DBAudioFile
import com.zalnevan.recording.module.text.data.TextTemplates
import com.zalnevan.recording.module.text.data.VoiceSpeaker
import com.dordenia.common.storage.StorageDirType

import e.o.a0
import e.o.q

import base.app.recorder.common.file.FileUtils
import base.app.recorder.common.media.AudioUtils
import base.app.recorder.module.ffmpeg.FfmpegExecutor
import base.app.recorder.module.text.audition.AuditionPlayer
import base.app.recorder.module.text.tasks.AuditionErrorConsumer
import base.app.recorder.module.text.tasks.AuditionResultConsumer
import base.app.recorder.module.text.tasks.AuditionTask
import base.app.recorder.module.text.tasks.SaveAudioErrorConsumer
import base.app.recorder.module.text.tasks.SaveAudioResultConsumer
import base.app.recorder.module.text.tasks.SaveAudioTask
import base.common.kit.AppGlobals
import base.common.kit.download.FileDownloader
import base.common.kit.download.task.DownloadListener
import base.common.kit.download.task.DownloadTask
import base.common.kit.log.Logger
import base.common.kit.storage.StorageUtils
import base.common.kit.utils.Md5Utils

import g.a.b0.a_2

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableCreate

import java.io.File

import kotlin.jvm.internal.Ref

class TextToAudioViewModel : a0() {
    /*
        基础信息
     */
    val infoMessage = q<String?>()
    val toastMessage = q<String?>()
    val alertMessage = q<String?>()
    val errorText = q<String?>()


    /*
        转换合成相关
     */
    val audioFile = q<DBAudioFile>()

    /*
        音色试听播放器
     */
    private var auditioner = AuditionPlayer(object : AuditionPlayer.Listener {
        // The speaker's own playing flag and auditionPlaying change together, so the item and the
        // shared button state agree; a null speaker still updates auditionPlaying.
        override fun onPlayStart(speaker: VoiceSpeaker?, index: Int) {
            speaker?.playing = true
            auditionPlaying.j(true)
        }

        override fun onPlayStop(speaker: VoiceSpeaker?, index: Int) {
            speaker?.playing = false
            auditionPlaying.j(false)
        }
    })

    // 试听按钮播放中
    val auditionPlaying = q(false)

    /**
     * Stops playback first, then releases the audition player.
     */
    override fun a() {
        auditioner.stop()
        auditioner.release()
    }


    /*
        文本模板
     */
    val templates = q<TextTemplates>()
    val taskCount = q<Int>()

    /*
        下载语音包相关
     */
    val downloadError = q<String?>()
    val downloadedPath = q<String?>()

    /*
        Mp3转换相关
     */
    val convertError = q<String?>()
    val convertedPath = q<String?>() // mp3转换后路径

    // 混音进度（0-100）
    val mixProgress = q<Int>()

    // 转换为MP3文件
    fun convertAudioToMp3(srcFilePath: String?, destFilePath: String?) {
        // A missing path reports the same failure text as a failed ffmpeg run, without starting
        // ffmpeg.
        if (srcFilePath.isNullOrEmpty() || destFilePath.isNullOrEmpty()) {
            convertError.j("转换失败")
            return
        }

        val parameter = FfmpegExecutor.buildMp3Command(srcFilePath, destFilePath)
        FfmpegExecutor.execute(parameter) {
            if (it) {
                // The output goes through FfmpegExecutor.handleOutputFile before its path is
                // handed to convertedPath.
                FfmpegExecutor.handleOutputFile(destFilePath)
                Logger.d(TAG, "audioToMp3 onFinish")
                convertedPath.j(destFilePath)
            } else {
                Logger.d(TAG, "audioToMp3 onError")
                convertError.j("转换失败")
                // A failed run deletes whatever partial output exists at destFilePath.
                if (!destFilePath.isNullOrEmpty()) {
                    FileUtils.deleteFile(File(destFilePath))
                }
            }
        }
    }


    /*
        音色相关
     */
    val speakerName = q<String?>() // 音色名称
    val speakers = q<List<VoiceSpeaker>>()

    /*
        音频保存
     */

    /**
     * 保存音频文件
     *
     * @param file             待保存文件
     */
    @SuppressLint("CheckResult")
    fun saveAudio(file: File?, fileName: String) {
        // Null, a missing file or a directory is rejected with an info message before any
        // background work starts.
        if (file == null || !(file.exists() && file.isFile)) {
            postInfo("保存失败")
            return
        }

        //将音频文件写入到文件夹中
        val ret = Ref.BooleanRef()
        // The same ret and tempFile holders go to both SaveAudioTask and SaveAudioResultConsumer,
        // so what the task stores in them is what the consumer reads; the duration is measured
        // before the work is created.
        val tempFile = Ref.ObjectRef<File>()
        val audioDuration = FileUtils.getAudioDuration(file.absolutePath)
        ObservableCreate<Boolean>(
            SaveAudioTask(
                tempFile,
                file,
                fileName, audioDuration, ret
            )
        ).i(g.a.t.a.a_2.a())
            .l(a_2.b)
            .subscribe(SaveAudioResultConsumer(ret, this, tempFile),
                SaveAudioErrorConsumer(this),
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }

    /**
     * 下载已选择声音
     * @param url url
     * @param fileName filename
     * @param md5 md5
     */
    fun downloadVoiceFile(url: String?, fileName: String?, md5: String?) {
        try {
            // A missing url or fileName returns silently, with no error posted.
            if (url.isNullOrEmpty()) return
            if (fileName.isNullOrEmpty()) return
            val extension = FileUtils.getExtension(url)
            // The downloaded name is fileName plus the extension taken from the url.
            val downloadFileName = fileName + extension
            val downloadListener: DownloadListener =
                object : DownloadListener {
                    override fun onError(e: String?) {
                        Log.e(TAG, "error: $e")
                        downloadError.j("下载失败")
                    }

                    override fun onStart() {}
                    override fun onProgress(l1: Long, l2: Long) {}
                    override fun onComplete(file: File) {
                        downloadedPath.j(file.absolutePath)
                    }
                }
            val task = DownloadTask(
                url, downloadFileName, downloadListener,
                StorageDirType.VOICE
            )

            // 文件已经存在，且校验值符合，则直接进行后续流程
            val context = AppGlobals.application.applicationContext
            val storagePath = StorageUtils.getStorageDir(context)
            val file = File(storagePath, fileName)
            val currentFileMd5 = Md5Utils.getFileMd5(file.absolutePath)
            // The download is skipped only when the file exists and a non-empty md5 equals its
            // computed checksum; a null or empty md5 always downloads again.
            if (FileUtils.isFileExists(file) && !md5.isNullOrEmpty() && md5 == currentFileMd5) {
                downloadedPath.j(file.absolutePath)
            } else {
                FileDownloader.start(task)
            }
        } catch (exception: Exception) {
            // Any exception while preparing or starting reports the same failure text as a
            // listener error.
            downloadError.j("下载失败")
        }
    }

    /**
     * 试听语音
     * @param speaker Speaker
     */
    @SuppressLint("CheckResult")
    fun auditionVoice(speaker: VoiceSpeaker?) {
        // A null speaker does nothing; tempFile is shared between AuditionTask and
        // AuditionResultConsumer, as in saveAudio.
        speaker ?: return
        val tempFile = Ref.ObjectRef<File>()
        ObservableCreate<Boolean>(
            AuditionTask(
                speaker,
                tempFile
            )
        )
            .i(g.a.t.a.a_2.a())
            .l(a_2.b)
            .subscribe(
                AuditionResultConsumer(tempFile),
                AuditionErrorConsumer.INSTANCE,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
    }

    /**
     * 配乐
     *
     * @param voiceFilePath 合成语音本地路径
     * @param bgmFilePath   配乐文件本地路径
     * @param mixFilePath   混音文件本地路径
     */
    fun mixAudioWithBgm(
        voiceFilePath: String?,
        bgmFilePath: String?,
        mixFilePath: String,
        voiceVolume: Double,
        bgmVolume: Double
    ) {
        if (voiceFilePath.isNullOrEmpty() || bgmFilePath.isNullOrEmpty() || mixFilePath.isEmpty()) return
        // The voice duration both limits the mix length inside the command and is passed to
        // executeWithProgress with it.
        val voiceDuration = AudioUtils.getDuration(voiceFilePath)
        val command = getCommand(
            voiceFilePath,
            bgmFilePath,
            mixFilePath,
            voiceDuration,
            voiceVolume.toFloat(),
            bgmVolume.toFloat()
        )
        FfmpegExecutor.executeWithProgress(
            command,
            voiceDuration,
            { isSuccess: Boolean ->
                if (isSuccess) {
                    Logger.d(TAG, "mix onFinish")
                    // The mix path is handed on first, then the source voice file is deleted;
                    // runCatching keeps a failing delete from throwing out of the callback.
                    mixedAudioPath.j(mixFilePath)
                    val audioFile = File(voiceFilePath)
                    if (FileUtils.isFileExists(audioFile)) {
                        runCatching {
                            if (audioFile.exists() && audioFile.isFile) {
                                audioFile.delete()
                            } else false
                        }
                    }
                } else {
                    Logger.d(TAG, "mix onError")
                    postToast("转换失败")
                }
            },
            { progress: Float ->
                var realProgress = (progress * 100).toInt()
                // Progress arrives as a fraction and becomes a percent clamped to 0..100: 0.375
                // gives 37, 1.02 gives 102 and is cut to 100, and a negative value gives 0.
                if (realProgress < 0) {
                    realProgress = 0
                } else if (realProgress > 100) {
                    realProgress = 100
                }
                mixProgress.j(realProgress)
            }
        )
    }

    private fun getCommand(
        voiceFilePath: String?,
        bgmFilePath: String?,
        mixFilePath: String,
        voiceDuration: Long,
        voiceVolume: Float,
        bgmVolume: Float
    ): String? {
        // Returns null when a path is empty or the duration is zero or negative. For a 12000 ms
        // voice with volumes 1.0 and 0.3 the filter reads
        // [0]volume=1.0[a0];[1]volume=0.3[a1];[a0][a1]amix[out], and -t 12000ms stops the output
        // there, which also ends the endlessly looped music. -y overwrites an existing mix file,
        // and the paths are wrapped in single quotes.
        if (voiceFilePath.isNullOrEmpty() || bgmFilePath.isNullOrEmpty() || voiceDuration <= 0L || mixFilePath.isEmpty()) {
            return null
        }
        // 配乐循环输入，两路按各自音量混音，输出时长截取为语音时长
        return "-hide_banner -y -i" + " " + "'" + voiceFilePath + "'" +
                " " + "-stream_loop -1" + " " + "-i" + " " + "'" + bgmFilePath + "'" +
                " " + "-filter_complex" + " " +
                "\"[0]volume=${voiceVolume}[a0];[1]volume=${bgmVolume}[a1];[a0][a1]amix[out]\"" +
                " " + "-map \"[out]\"" + " " + "-t" + " " + voiceDuration + "ms" +
                " " + "'" + mixFilePath + "'"
    }

    /**
     * Receives a value only after a successful mix.
     */
    val mixedAudioPath = q<String?>() // 混音文件本地路径

    /*
        播放器
     */
    val playing = q<Boolean?>()
    fun setPlaying(playing: Boolean) = this.playing.j(playing)

    /*
        播放相关状态
     */
    val readyState = q<Boolean?>()


    fun postInfo(msg: String) = infoMessage.j(msg)
    fun postToast(msg: String) = toastMessage.j(msg)
    fun postAlert(msg: String) = alertMessage.j(msg)

    // 是否处于繁忙状态
    val isBusy = q(false)

    /**
     * Runs after every property initializer above it, so each new instance prepares the audio and
     * temp directories.
     */
    init {
        FileUtils.prepareAudioDir()
        FileUtils.prepareTempDir()
    }

    companion object {
        private const val TAG = "TextToAudioViewModel"
    }
}
