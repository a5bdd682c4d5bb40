/*
 * Builds tabs of videos grouped by source, scans them in the background, and lets the user filter
 * the videos and import one. The init block always creates the page-0 "all" tab. Below Android R
 * it also adds four source tabs, each holding the directories from getSourceDirs(page). loadVideos
 * scans each non-zero tab's directories into that tab's items, then walks all of external storage.
 * That walk appends to the shared videos list, which becomes page 0's items. Meanwhile a
 * one-second timer pushes sorted snapshots into page 0. loadState starts at 0, then goes to 1 when
 * scanning, 3 on each snapshot and 2 when done.
 */
package app.audio.imported

import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import threading.ThreadUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.paging.PageState
import com.elravia.recording.R
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdVideoEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import recording.media.MediaImportHelper
import scanner.RecordVideoScanner
import java.util.Collections
import java.util.concurrent.TimeUnit

class VideoImportViewModel : ImportViewModelBase() {

    private val mediaFinder = RecordVideoScanner()
    private var scanDisposable: Disposable? = null

    private var videos: MutableList<XsrdVideoEntity> = mutableListOf()
    /**
     * This flag is written on io threads and on the caller's thread, and the timer reads it, so it
     * is volatile.
     */
    @Volatile
    private var scanning = false

    /**
     * Each tab is looked up by its page value, not by its position. ids holds the directories to
     * scan and items holds the videos found.
     */
    val tabs: MutableList<PageState<XsrdVideoEntity>> = mutableListOf()
    private val loadState = MutableLiveData(0)
    private val videoList = MutableLiveData<List<XsrdVideoEntity>>()
    private val checkResult = MutableLiveData<Int>()

    /**
     * Passed to importVideo as the target for a selected video.
     */
    var type: XsrdFuncType? = null

    init {
        tabs.add(PageState<XsrdVideoEntity>().apply {
            page = 0
            cursor = "全部"
            state = R.mipmap.xsrd_import_all_video
            // loadVideos never scans page 0's directories; the storage walk fills this tab
            // instead.
            ids = mediaFinder.getSourceDirs(page)
        })
        //Android R以下才添加微信、QQ、企业微信和钉钉标签
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            tabs.add(PageState<XsrdVideoEntity>().apply {
                page = 1
                cursor = "微信"
                state = R.mipmap.xsrd_import_from_wechat
                ids = mediaFinder.getSourceDirs(page)
            })
            tabs.add(PageState<XsrdVideoEntity>().apply {
                page = 2
                cursor = "QQ"
                state = R.mipmap.xsrd_import_from_qq
                ids = mediaFinder.getSourceDirs(page)
            })
            tabs.add(PageState<XsrdVideoEntity>().apply {
                // Page numbers do not follow list order here: 4 comes before 3. All lookups go
                // through findTabByType by page.
                page = 4
                cursor = "企业微信"
                state = R.mipmap.xsrd_import_from_qywx
                ids = mediaFinder.getSourceDirs(page)
            })
            tabs.add(PageState<XsrdVideoEntity>().apply {
                page = 3
                cursor = "钉钉"
                state = R.mipmap.xsrd_import_from_dd
                ids = mediaFinder.getSourceDirs(page)
            })
        }
    }

    fun loadStateLiveData(): LiveData<Int> = loadState

    fun checkResultLiveData(): LiveData<Int> = checkResult

    fun videoListLiveData(): LiveData<List<XsrdVideoEntity>> = videoList

    fun selectVideo(file: XsrdVideoEntity?) {
        // Posting 0 first lets observers show a pending state. Later the background import posts 1
        // on success or -1 on failure.
        checkResult.postValue(0)
        ThreadUtils.runInBackground {
            if (MediaImportHelper.importVideo(file, type))
                checkResult.postValue(1)
            else
                checkResult.postValue(-1)
        }
    }

    @SuppressLint("CheckResult")
    fun searchVideos(keyword: String?) {
        Observable.create<MutableList<XsrdVideoEntity>> { emitter ->
            val list = mediaFinder.filterByName(keyword, findTabByType(0)?.items)
            if (list.isNullOrEmpty()) {
                // No matches goes down the error path, which posts null to videoList.
                emitter.onError(Exception("empty"))
                return@create
            }
            emitter.onNext(list)
            emitter.onComplete()
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe({
            videoList.postValue(it)
        }, {
            videoList.postValue(null)
        })
    }

    @SuppressLint("CheckResult")
    fun loadVideos() {
        // Either the flag or loadState 1 blocks a second scan from starting alongside the first.
        if (scanning || loadState.value == 1) {
            //同时只允许一个搜索动作
            return
        }
        scanning = true
        loadState.postValue(1)
        Observable.create<Boolean> { emitter ->
            scanning = true
            // A new synchronized list for each run; the timer copies from it while the scan is
            // still appending.
            videos = Collections.synchronizedList(mutableListOf())
            var wholeState: PageState<XsrdVideoEntity>? = null
            for (state in tabs) {
                // “全部”标签单独处理
                if (state.page == 0) {
                    wholeState = state
                    continue
                }

                val dirs = state.ids
                if (dirs.isNullOrEmpty()) {
                    continue
                }
                
                // Each tab gets its own list, sorted newest first by updateTime. The same videos
                // are also added to videos, so page 0 includes them before the storage walk adds
                // more.
                val forState: MutableList<XsrdVideoEntity> = mutableListOf()
                for (dir in dirs) {
                    val list = mediaFinder.scanVideos(dir)
                    if (list.isNullOrEmpty()) {
                        continue
                    }
                    forState.addAll(list)
                }
                forState.sortByDescending { it.updateTime }
                state.items = forState
                videos.addAll(forState)
            }
            if (wholeState != null) {
                //扫描整个外部存储，结果追加到videos
                val root = Environment.getExternalStorageDirectory()
                if (root != null) {
                    // For example, if the tab scans found 3 videos and the walk appends 10, page 0
                    // ends with all 13, sorted newest first.
                    mediaFinder.collectVideos(root.listFiles(), videos)
                    videos.sortByDescending { it.updateTime }
                    wholeState.items = videos
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            // Success and error end the same way: clear the flag, stop the timer and post 2.
            scanning = false
            cancelScanSubscription()
            loadState.postValue(2)
        }, {
            scanning = false
            cancelScanSubscription()
            loadState.postValue(2)
        })
        startResultNotify()
    }

    /**
     * A linear search by page that returns null if no tab has that page, as for pages 1 to 4 on
     * Android R and above.
     */
    fun findTabByType(type: Int): PageState<XsrdVideoEntity>? {
        for (state in tabs) {
            if (state.page == type) {
                return state
            }
        }
        return null
    }

    private fun cancelScanSubscription() {
        scanDisposable?.let {
            runCatching {
                if (!it.isDisposed)
                    it.dispose()
            }
        }
        scanDisposable = null
    }

    private fun startResultNotify() {
        // Ticks once a second for 30 ticks, so snapshots stop after about 30 seconds even if the
        // scan is still running.
        Observable.intervalRange(1, 30, 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object :
                Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    scanDisposable = d
                }

                override fun onComplete() {
                }

                override fun onNext(t: Long) {
                    if (scanning) {
                        //请注意：因为list同时会被修改，所以后面的sort方法不能直接使用videos对象
                        val list: MutableList<XsrdVideoEntity> = mutableListOf()
                        list.addAll(videos)
                        list.sortByDescending { it.updateTime }
                        // Replaces page 0's items with the sorted copy, and 3 tells observers to
                        // redraw mid-scan.
                        val state = tabs.firstOrNull { it.page == 0 }
                        state?.items = list
                        loadState.postValue(3)
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * Stops the snapshot timer when the view model is cleared.
     */
    override fun onCleared() {
        cancelScanSubscription()
    }
}
