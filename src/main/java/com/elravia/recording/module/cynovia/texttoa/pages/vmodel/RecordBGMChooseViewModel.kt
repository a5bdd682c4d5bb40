/*
 * Backs a background-music picker: it loads remote music categories plus a stored "recent"
 * category, scans device storage for audio grouped by source app, previews tracks through an
 * AudioPlayer and remembers the chosen track. startScanMediaFile runs the scan on AsyncExecutor
 * while a one-second timer publishes partial results to the type-0 entry and sets scanState to 3.
 * The completion callback sets scanState to 2 and stops the timer. Player callbacks drive
 * playState. loadBGMusicList replaces recentCategory with the stored one, so calling it before
 * saveRecentBGMusic makes a new choice extend the stored list.
 */
package com.elravia.recording.module.cynovia.texttoa.pages.vmodel

import android.annotation.SuppressLint
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.remoted.objects.XsrdBGMusicCategory
import com.elravia.recording.module.remoted.objects.XsrdBGMusicResult
import executor.AsyncExecutor
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.TimeUnit
import player.AudioPlayer
import io.reactivex.Observable
import io.reactivex.Observer
import evtara.RecentBgmStore
import remote.ResultCallback
import remote.RemoteApiClient
import scanner.AudioFileScanner
import scantype.AudioScanType
import schedulers.AppSchedulers

class RecordBGMChooseViewModel : ViewModel(), AudioPlayer.Callback<XsrdBGMusic> {

    private val categoryData = MutableLiveData<List<XsrdBGMusicCategory>?>()
    private val playState = MutableLiveData<Boolean>()
    private val scanner = AudioFileScanner()
    private val player = AudioPlayer<XsrdBGMusic>()
    private val scanState = MutableLiveData<Int>()
    /**
     * Type 0 collects everything; the others scan only the directories the scanner returns for
     * their type. List order is what getAudioScanTypeList hands to callers, so type 4 comes before
     * type 3.
     */
    private val audioScanTypes: MutableList<AudioScanType<XsrdBGMusic>> = mutableListOf(
        AudioScanType<XsrdBGMusic>().let {
            it.setType(0)
            it.setName("全部")
            it.setIconRes(R.drawable.audio_scan_type_ic_all)
            it.setScanDirs(scanner.getTypeDirs(it.getType()))
            it
        },
        AudioScanType<XsrdBGMusic>().let {
            it.setType(1)
            it.setName("微信")
            it.setIconRes(R.drawable.audio_scan_type_ic_wechat)
            it.setScanDirs(scanner.getTypeDirs(it.getType()))
            it
        },
        AudioScanType<XsrdBGMusic>().let {
            it.setType(2)
            it.setName("QQ")
            it.setIconRes(R.drawable.audio_scan_type_ic_qq)
            it.setScanDirs(scanner.getTypeDirs(it.getType()))
            it
        },

        AudioScanType<XsrdBGMusic>().let {
            it.setType(4)
            it.setName("企业微信")
            it.setIconRes(R.drawable.audio_scan_type_ic_qywechat)
            it.setScanDirs(scanner.getTypeDirs(it.getType()))
            it
        },
        AudioScanType<XsrdBGMusic>().let {
            it.setType(3)
            it.setName("钉钉")
            it.setIconRes(R.drawable.audio_scan_type_ic_ding)
            it.setScanDirs(scanner.getTypeDirs(it.getType()))
            it
        },
    )

    private val dataStateChanged = MutableLiveData<Boolean>()
    private var currentChoose: XsrdBGMusic? = null
    private var scanResult: MutableList<XsrdBGMusic> = mutableListOf()

    /**
     * Default recent category with id 0 and no music. It is used until loadBGMusicList finds a
     * stored one.
     */
    private var recentCategory: XsrdBGMusicCategory = XsrdBGMusicCategory().apply {
        setName("最近使用")
        setId(0)
        setMusicList(null)
    }

    init {
        player.setCallback(this)
    }

    fun getScanStateLiveData(): LiveData<Int> {
        return scanState
    }

    fun hasScanState(): Boolean {
        return scanState.value != null
    }

    private var scanDisposable: Disposable? = null
    private var scanning = false

    fun saveRecentBGMusic() {
        // Nothing is saved when no track is chosen.
        val choose = currentChoose
        if (choose != null) {
            recentCategory.addMusic(choose)
            RecentBgmStore.saveRecent(recentCategory)
        }
    }


    @SuppressLint("CheckResult")
    fun startScanMediaFile() {
        // Blocks overlapping scans; the flag is cleared only in the completion callback.
        if (scanning) return
        scanning = true
        AsyncExecutor.execute({
            // Synchronized because the timer copies this list while the scan appends to it.
            scanResult = Collections.synchronizedList(mutableListOf())
            var allType: AudioScanType<XsrdBGMusic>? = null

            for (type in audioScanTypes) {
                // The type-0 entry is only remembered here and filled after the per-source scans.
                if (type.getType() == 0) {
                    allType = type
                    continue
                }
                val list = type.getScanDirs()
                if (list.isNullOrEmpty()) continue
                val typeResult: ArrayList<XsrdBGMusic> = ArrayList()
                for (it in list) {
                    // A directory whose scan returns null is skipped, not treated as an error.
                    typeResult.addAll(scanner.scanDir(it) ?: continue)
                }
                type.setAudioList(typeResult)
                // Per-source hits also go into the combined list, so type 0 shows them even before
                // the full-storage scan adds more.
                scanResult.addAll(typeResult)

            }
            allType?.also {
                // With no external storage root, type 0 keeps whatever snapshot the timer last
                // gave it.
                val sdCard = Environment.getExternalStorageDirectory() ?: return@also
                scanner.scanFiles(sdCard.listFiles(), scanResult)
                it.setAudioList(scanResult)
            }
        }, {
            scanning = false
            releaseScanDisposable()
            scanState.value = 2
        })
        startScanTimer()
    }

    private fun startScanTimer() {
        // Emits 1 through 30, the first after one second and then every second, so progress
        // updates stop after about 30 seconds even if the scan is still running.
        Observable.intervalRange(1, 30, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(AppSchedulers.defaultScheduler())
                .observeOn(AppSchedulers.defaultScheduler())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so the scan completion and onCleared can stop the timer.
                        scanDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // Ticks that arrive after the scan finishes do nothing, so the final state
                        // 2 is not overwritten with 3.
                        if (scanning) {
                            val list = mutableListOf<XsrdBGMusic>()
                            // A copy, so the type-0 list is not the one the scan keeps appending
                            // to.
                            list.addAll(scanResult)
                            audioScanTypes.find { it.getType() == 0 }?.setAudioList(list)
                            scanState.value = 3
                            return
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    fun findAudioScanType(type: Int): AudioScanType<XsrdBGMusic>? {
        return audioScanTypes.find { it.getType() == type }
    }

    fun getAudioScanTypeList(): List<AudioScanType<XsrdBGMusic>> {
        return audioScanTypes
    }

    fun getPlayState(): LiveData<Boolean> {
        return playState
    }

    fun setCurrentChoose(music: XsrdBGMusic?, notifyStateChange: Boolean = true) {
        // Choosing the same non-null track again is ignored. Passing null always clears the choice
        // and notifies, even when it was already null.
        if (currentChoose != music || music == null) {
            currentChoose = music
            if (notifyStateChange)
                dataStateChanged.value = true
        }
    }

    fun getRecentCategory(): XsrdBGMusicCategory {
        return recentCategory
    }

    private fun releaseScanDisposable() {
        // runCatching swallows any exception thrown while disposing.
        scanDisposable?.runCatching {
            if (!this.isDisposed) {
                dispose()
            }
        }
        scanDisposable = null
    }

    fun loadBGMusicList() {
        RecentBgmStore.getRecent()?.let {
            recentCategory = it
        }
        RemoteApiClient.fetchBgMusic(object : ResultCallback<XsrdBGMusicResult> {
            override fun onSuccess(data: XsrdBGMusicResult) {
                // Failure posts null, so observers must handle a null category list.
                categoryData.value = data.getCategories()
            }

            override fun onFailure(code: Int, msg: String?) {
                categoryData.value = null
            }
        })
    }

    override fun onCleared() {
        player.destroy()
        releaseScanDisposable()
    }

    fun getCategories(): LiveData<List<XsrdBGMusicCategory>?> {
        return categoryData
    }

    fun getDataStateChanged(): LiveData<Boolean> {
        return dataStateChanged
    }

    fun playMusic(audio: XsrdBGMusic?): Boolean {
        // Null never reaches the player and reports false; otherwise the player's own result is
        // returned.
        audio ?: return false
        return player.play(audio)
    }

    override fun onPlayStart(music: XsrdBGMusic?) {
        playState.value = true
    }

    override fun onPlayStop(music: XsrdBGMusic?) {
        playState.value = false
    }

    fun getCurrentChoose(): XsrdBGMusic? {
        return currentChoose
    }

    fun prepareMusic(music: XsrdBGMusic?) {
        player.prepare(music)
    }

    fun releasePlayer() {
        player.release()
    }

    fun isCurrentChoose(music: XsrdBGMusic?): Boolean {
        // With nothing chosen, a null argument still returns false.
        return music != null && music == currentChoose
    }
}
