/*
 * Scans device storage for background-music files into per-source tabs, loads remote music
 * categories, and tracks one chosen track plus a recent-use category. initialize() runs
 * loadMusic() in the background through ThreadUtils.runAsync and starts a one-second timer. While
 * the initialized flag is set, each tick copies the growing musicList into the page-0 tab and
 * posts state 3. onLoaded() then clears the flag, stops the timer and posts state 2. ItemSelector
 * callbacks drive the playing LiveData, while selectMusic() tracks the chosen track separately.
 */
package app.torronor

import io.reactivex.Observable
import io.reactivex.Observer

import threading.ThreadUtils

import android.annotation.SuppressLint
import android.os.Environment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.schedulers.Schedulers

import app.player2.ItemSelector

import app.paging.PageState

import com.elravia.recording.R
import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import com.elravia.recording.module.remoted.objects.XsrdBGMusicCategory
import com.elravia.recording.module.remoted.objects.XsrdBGMusicResult

import io.reactivex.disposables.Disposable

import remote.RemoteApiClient
import remote.ResultCallback

import scanner.BgMusicScanner

import evtara.RecentBgmStore

import java.util.Collections
import java.util.concurrent.TimeUnit

class BgMusicViewModel : ViewModel(), ItemSelector.SelectionListener<XsrdBGMusic> {
    private val repository = BgMusicScanner()
    private val selector = ItemSelector<XsrdBGMusic>()

    private val _categories = MutableLiveData<List<XsrdBGMusicCategory>>()
    private val _playing = MutableLiveData<Boolean>()
    private val _state = MutableLiveData<Int>()
    private val _selectionChanged = MutableLiveData<Boolean>()

    /**
     * Filled by the background load and read by timer ticks on an io thread. loadMusic() replaces
     * it with a synchronized list before filling it.
     */
    private var musicList: MutableList<XsrdBGMusic> = mutableListOf()
    /**
     * True only while a scan is in flight: initialize() sets it, onLoaded() clears it, and every
     * timer tick checks it.
     */
    private var initialized = false
    private var timerDisposable: Disposable? = null

    var selectedMusic: XsrdBGMusic? = null
        private set
    /**
     * Default recent category (id 0, no data), kept until loadCategories() finds a stored one.
     */
    var currentCategory: XsrdBGMusicCategory = XsrdBGMusicCategory().apply {
        category = "最近使用"
        id = 0
        data = null
    }
        private set

    /**
     * Each entry holds a page number, a label in cursor, an icon resource in state and its source
     * directories from getSourceDirs(page). List order differs from page order (page 4 comes
     * before page 3), so look tabs up with findTab() rather than by index.
     */
    val tabs: List<PageState<XsrdBGMusic>> = listOf(
        PageState<XsrdBGMusic>().apply {
            page = 0
            cursor = "全部"
            state = R.mipmap.xsrd_import_all_audio
            ids = repository.getSourceDirs(page)
        },
        PageState<XsrdBGMusic>().apply {
            page = 1
            cursor = "微信"
            state = R.mipmap.xsrd_import_from_wechat
            ids = repository.getSourceDirs(page)
        },
        PageState<XsrdBGMusic>().apply {
            page = 2
            cursor = "QQ"
            state = R.mipmap.xsrd_import_from_qq
            ids = repository.getSourceDirs(page)
        },
        PageState<XsrdBGMusic>().apply {
            page = 4
            cursor = "企业微信"
            state = R.mipmap.xsrd_import_from_qywx
            ids = repository.getSourceDirs(page)
        },
        PageState<XsrdBGMusic>().apply {
            page = 3
            cursor = "钉钉"
            state = R.mipmap.xsrd_import_from_dd
            ids = repository.getSourceDirs(page)
        }
    )

    val categories: LiveData<List<XsrdBGMusicCategory>>
        get() = _categories

    val playing: LiveData<Boolean>
        get() = _playing

    val state: LiveData<Int>
        get() = _state

    val selectionChanged: LiveData<Boolean>
        get() = _selectionChanged

    init {
        selector.setListener(this)
    }

    /**
     * Scans every source tab except page 0, directory by directory, storing each tab's hits and
     * appending them to musicList. It then walks the external-storage root into the same list and
     * hands that list to the page-0 tab. Example: source tabs yielding 3 and 5 items leave
     * musicList at 8 before the storage walk adds more.
     */
    private fun loadMusic(): Unit {
        musicList = Collections.synchronizedList(mutableListOf())
        var allTab: PageState<XsrdBGMusic>? = null
        for (tab in tabs) {
            if (tab.page == 0) {
                allTab = tab
            } else {
                val ids = tab.ids
                // Tabs with no source directories keep whatever items they already had.
                if (ids != null && !ids.isEmpty()) {
                    val buffer = mutableListOf<XsrdBGMusic>()
                    for (id in ids) {
                        val items = repository.scanBgMusic(id)
                        if (items != null && !items.isEmpty()) {
                            buffer.addAll(items)
                        }
                    }
                    tab.items = buffer
                    musicList.addAll(buffer)
                }
            }
        }
        if (allTab != null) {
            val root = Environment.getExternalStorageDirectory()
            if (root != null) {
                repository.collectBgMusic(root.listFiles(), musicList)
                // The page-0 tab shares the live musicList rather than a copy, so it also contains
                // every source tab's items.
                allTab.items = musicList
            }
        }
    }

    /**
     * Clearing initialized first makes any later tick skip its update, so state 2 follows the last
     * partial state 3.
     */
    private fun onLoaded(ignored: Unit): Unit {
        initialized = false
        cancelTimer()
        _state.postValue(2)
    }

    fun selectMusic(music: XsrdBGMusic?, notifySelection: Boolean = true) {
        // Reselecting the same track does nothing, but null is always reassigned and can post
        // again.
        if (selectedMusic == music && music != null) {
            return
        }
        selectedMusic = music
        if (notifySelection) {
            _selectionChanged.postValue(true)
        }
    }

    /**
     * Selection posts playing=false; onDeselected posts true.
     */
    override fun onSelected(item: XsrdBGMusic?) {
        _playing.postValue(false)
    }

    /**
     * True once a state value has reached the main thread. postValue is asynchronous, so this
     * stays false briefly after the first post.
     */
    fun hasState(): Boolean {
        return _state.value != null
    }

    /**
     * Restores the stored recent category first, then posts the remote category list, or null on
     * failure so observers see that the request ended.
     */
    fun loadCategories() {
        val category = RecentBgmStore.INSTANCE.getRecent()
        if (category != null) {
            currentCategory = category
        }
        RemoteApiClient.fetchBgMusic(object : ResultCallback<XsrdBGMusicResult> {
            override fun onSuccess(result: XsrdBGMusicResult) {
                _categories.postValue(result.categories)
            }

            override fun onFailure(code: Int, message: String?) {
                _categories.postValue(null)
            }
        })
    }

    // While the scan runs, pushes the partial results into the "all" tab once a second
    fun startTimer() {
        val observer = object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                timerDisposable = d
            }

            override fun onNext(count: Long) {
                // Ticks arriving after onLoaded() do nothing.
                if (initialized) {
                    // The tab gets a copy so it does not see musicList change under it while the
                    // loader keeps appending.
                    val cached = mutableListOf<XsrdBGMusic>()
                    cached.addAll(musicList)
                    var all: PageState<XsrdBGMusic>? = null
                    for (tab in tabs) {
                        if (tab.page == 0) {
                            all = tab
                            break
                        }
                    }
                    if (all != null) {
                        all.items = cached
                    }
                    _state.postValue(3)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
        // Emits 1 to 30 one second apart after a one-second delay, so partial updates stop after
        // about 30 seconds even if the scan continues. onSubscribe keeps the handle for
        // cancelTimer().
        Observable.intervalRange(1, 30, 1, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
    }

    /**
     * Adds the selected track to the recent category and persists that category. Nothing happens
     * without a selection.
     */
    fun addToRecent() {
        val music = selectedMusic
        if (music != null) {
            currentCategory.recordRecentMusic(music)
            RecentBgmStore.INSTANCE.saveRecent(currentCategory)
        }
    }

    /**
     * Linear search by page number; returns null for a page with no tab.
     */
    fun findTab(page: Int): PageState<XsrdBGMusic>? {
        for (tab in tabs) {
            if (tab.page == page) {
                return tab
            }
        }
        return null
    }

    @SuppressLint("CheckResult")
    fun initialize() {
        // Calls made during a scan are ignored. Because onLoaded() clears the flag, a call after
        // completion starts a new scan.
        if (initialized) {
            return
        }
        initialized = true
        ThreadUtils.runAsync(
            { loadMusic() },
            { onLoaded(it) }
        )
        startTimer()
    }

    fun isSelectedMusic(music: XsrdBGMusic?): Boolean {
        return music != null && music == selectedMusic
    }

    fun clearSelection() {
        selector.refresh()
    }

    fun isSelected(music: XsrdBGMusic?): Boolean {
        return if (music == null) false else selector.isSelected(music)
    }

    override fun onDeselected(item: XsrdBGMusic?) {
        _playing.postValue(true)
    }

    fun select(music: XsrdBGMusic?) {
        selector.select(music)
    }

    fun cancelTimer() {
        val disposable = timerDisposable
        if (disposable != null) {
            // Disposal errors are swallowed and the reference is cleared either way, so a second
            // call finds null and does nothing.
            runCatching {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
        }
        timerDisposable = null
    }

    /**
     * Stops the selector's subscription and any running timer when the ViewModel is discarded.
     */
    override fun onCleared() {
        selector.stopSubscription()
        cancelTimer()
    }
}
