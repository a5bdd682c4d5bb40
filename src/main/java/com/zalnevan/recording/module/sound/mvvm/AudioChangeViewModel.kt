/*
 * Finds recordings that are not yet in the database, applies a voice effect to a source file and
 * converts the result to WAV. Each outcome is reported through LiveData fields that the UI
 * observes. loadAudioFiles scans the MP3 recording folder on an IO thread and posts a list that is
 * filtered and sorted by date. startChangeVoice runs in a coroutine: it stops any preview
 * playback, renders the effect through FmodSound and posts the rendered path. It then converts
 * that file to WAV with FFmpeg and hands the outcome to ConvertAudioToWavCallback, which posts
 * wavPath or errorMessage back here.
 */
package com.zalnevan.recording.module.sound.mvvm

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.recording.module.audioimport.bean.AudioFile
import com.zalnevan.recording.module.db.model.DBAudioFile
import com.zalnevan.recording.module.sound.FmodSound
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.common.base.log.Logger
import lib.record.app.base.utils.FileUtils

class AudioChangeViewModel : ViewModel() {

    /**
     * Holds only files that have no database row matching their name, or an empty list if the scan
     * fails.
     */
    val audioFiles = MutableLiveData<List<AudioFile>>()
    val toastMessage = MutableLiveData<String>()
    /**
     * Receives destFilePath once the effect has been rendered, before WAV conversion starts.
     */
    val savePath = MutableLiveData<String>()
    val dbAudioFile = MutableLiveData<DBAudioFile>()
    val errorMessage = MutableLiveData<String>()
    val wavPath = MutableLiveData<String>()

    @SuppressLint("CheckResult")
    fun loadAudioFiles() {
        // Filled on the IO thread inside create and read only after onNext, so the subscriber sees
        // the finished list.
        val list = ArrayList<AudioFile>()
        Observable.create<Boolean> {
            val files = File(FileUtils.getMp3RecordDir()).listFiles()
            if (null != files) {
                for (i in files.indices) {
                    val file = files[i]
                    if (file.exists() && file.isFile) {
                        val audioFile = AudioRecodeHelper.getAudioFile2(file, file.path)
                        audioFile?.let { file ->
                            val dbAudioFile = MainDatabase.getInstance().dbAudioFileDao().queryByFileName(file.name)
                            // Files already in the database are skipped, so the list contains only
                            // new ones.
                            if (dbAudioFile == null) {
                                list.add(file)
                            }
                        }
                    }
                }
                if (list.size > 1) {
                    // Ascending sort, so the file with the oldest modification date comes first.
                    list.sortBy { audioFile -> audioFile.modifiedDate }
                }
            }
            it.onNext(true)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                audioFiles.postValue(list)
            }, {
                // Any error during the scan posts an empty list, even if some files were already
                // added.
                audioFiles.postValue(emptyList())
            })
    }

    fun showToast(msg: String) {
        toastMessage.postValue(msg)
    }

    fun startChangeVoice(
        type: Int,
        srcFilePath: String?,
        destFilePath: String?,
        destFileName: String?
    ) {
        Logger.d("AudioChangeViewModel", "doChangeVoice src:$srcFilePath, dst: $destFilePath")
        // A missing path or name makes the call a silent no-op, and no LiveData is updated.
        if (srcFilePath.isNullOrEmpty() || destFilePath.isNullOrEmpty() || destFileName.isNullOrEmpty()) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // The listener is invoked synchronously below from the IO coroutine, so both callbacks
            // run off the main thread and use postValue.
            val listener = object : FmodSound.FmodSaveListener {
                override fun onSaveError(error: String?) {
                    Log.e("AudioChangeViewModel", "onError: $error")
                    FileUtils.release()
                    showToast("变声失败")
                }

                override fun onSaveResult(
                    path: String,
                    savePath: String,
                    soundType: Int
                ) {
                    Log.e("AudioChangeViewModel", "onFinish: $path,\n,---->$savePath")
                    this@AudioChangeViewModel.savePath.postValue(savePath)
                    FileUtils.release()
                    if (destFileName != null) {
                        var isCompleted = false
                        var tempWavPath: String? = null

                        Observable.create<Int> {
                            val dstParent = FileUtils.createRootPath(AppUtil.getAppContext())
                            val dstName =
                                "${destFileName}_${System.currentTimeMillis()}.wav"
                            // For example, destFileName "rec" at time 1000 gives rec_1000.wav
                            // under the app root path.
                            tempWavPath = "$dstParent/$dstName"
                            val ret =
                                FFmpeg.getInstance()
                                    .convertMp3ToWav(savePath, tempWavPath!!)
                            it.onNext(ret)
                        }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({
                                // Success needs both the FFmpeg SUCCESS code and a path; any other
                                // return code reaches the callback as a failure.
                                isCompleted = it == FFmpeg.SUCCESS && tempWavPath != null
                                ConvertAudioToWavCallback(tempWavPath, this@AudioChangeViewModel).invoke(isCompleted)
                            }, { error -> // 处理错误
                                error.printStackTrace()
                                showToast("变声失败")
                                FileUtils.release()
                            })
                    } else {
                        showToast("变声失败")
                    }
                }
            }
            try {
                // A preview started from SoundSelectDialog is stopped here, so it does not keep
                // playing while the file is rendered.
                if (FmodSound.isPlaying()) {
                    FmodSound.stopPlay()
                }
                // A return of 0 means the effect was written to destFilePath; any other value, or
                // an exception, goes to onSaveError and only shows a toast.
                if (FmodSound.saveSound(srcFilePath, type, destFilePath) == 0) {
                    listener.onSaveResult(srcFilePath, destFilePath, type)
                } else {
                    listener.onSaveError("error")
                }
            } catch (e: Exception) {
                listener.onSaveError(e.message)
            }
        }
    }

}
