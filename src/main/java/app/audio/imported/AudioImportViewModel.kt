/*
 * Scans device storage for audio files, groups them into source tabs, lets the user pick entries,
 * and imports a chosen file. The scan runs as one background job that fills a shared list. A
 * one-second ticker publishes sorted snapshots of that list to the page-0 tab while the scan runs.
 * When the scan ends, the ticker is disposed and `importState` moves to `STATE_DONE`. Search works
 * only on the page-0 tab's items. Selection changes from `ItemSelector` are forwarded to
 * `checkedChanges`.
 */
package app.audio.imported

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.paging.PageState
import app.player2.ItemSelector
import com.elravia.recording.AppResources
import com.elravia.recording.module.constant.XsrdFuncType
import com.elravia.recording.module.database.objects.XsrdAudioEntity
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.TimeUnit
import recording.media.MediaImportHelper
import scanner.RecordAudioScanner

class AudioImportViewModel : ImportViewModelBase(), ItemSelector.SelectionListener<XsrdAudioEntity> {
    /**
     * Passed unchanged to `MediaImportHelper.importAudio`.
     */
    var funcType: XsrdFuncType? = null
    private val audioScanner = RecordAudioScanner()
    /**
     * Each scan replaces this with a new synchronized list, because the scan thread writes to it
     * while the ticker thread copies it.
     */
    private var scannedAudios: MutableList<XsrdAudioEntity> = arrayListOf()
    /**
     * Tabs are looked up by `page`, not by list index, so adding them in a different order does
     * not change lookups.
     */
    private val sourceTabs = arrayListOf<PageState<XsrdAudioEntity>>()
    private var scanning = false
    /**
     * Holds the ticker subscription, which is set in its `onSubscribe`.
     */
    private var disposable: Disposable? = null
    private var scanDisposable: Disposable? = null
    private val selectionManager = ItemSelector<XsrdAudioEntity>().apply { setListener(this@AudioImportViewModel) }
    private val importedAudios = MutableLiveData<List<XsrdAudioEntity>?>()
    private val checkedChanges = MutableLiveData<Pair<XsrdAudioEntity?, Boolean>?>()
    private val importState = MutableLiveData<Int>(STATE_IDLE)
    /**
     * 0 means an import has started, 1 means it succeeded and -1 means it failed.
     */
    private val transferResult = MutableLiveData<Int>()
    private val transferProgress = MutableLiveData<Float>()

    init {
        // Every Android version gets the page-0 tab. Its directory list is built here, but its
        // items come from scanning the whole external storage root.
        PageState<XsrdAudioEntity>().apply {
            page = 0
            cursor = "全部"
            state = AppResources.mipmap.xsrd_import_all_audio
            ids = audioScanner.getSourceDirs(page)
            sourceTabs.add(this)
        }
        // From Android R upward, only the page-0 tab exists.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PageState<XsrdAudioEntity>().apply {
                page = 1
                cursor = "微信"
                state = AppResources.mipmap.xsrd_import_from_wechat
                ids = audioScanner.getSourceDirs(page)
                sourceTabs.add(this)
            }
            PageState<XsrdAudioEntity>().apply {
                page = 2
                cursor = "QQ"
                state = AppResources.mipmap.xsrd_import_from_qq
                ids = audioScanner.getSourceDirs(page)
                sourceTabs.add(this)
            }
            PageState<XsrdAudioEntity>().apply {
                page = 4
                cursor = "企业微信"
                state = AppResources.mipmap.xsrd_import_from_qywx
                ids = audioScanner.getSourceDirs(page)
                sourceTabs.add(this)
            }
            // This tab is added after page 4, so the list order is 0, 1, 2, 4, 3.
            PageState<XsrdAudioEntity>().apply {
                page = 3
                cursor = "钉钉"
                state = AppResources.mipmap.xsrd_import_from_dd
                ids = audioScanner.getSourceDirs(page)
                sourceTabs.add(this)
            }
        }
    }

    /**
     * Stops selection events, then the scan job, then the ticker, so no callbacks arrive after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        selectionManager.stopSubscription()
        scanDisposable?.dispose()
        releaseDisposable()
    }

    /**
     * Any exception from `dispose` is swallowed. Clearing the field lets the next scan's ticker
     * store its own handle.
     */
    private fun releaseDisposable() {
        disposable?.run {
            runCatching {
                if (!isDisposed) {
                    dispose()
                }
            }
        }
        disposable = null
    }

    fun clearSelection() {
        selectionManager.refresh()
    }

    @SuppressLint("CheckResult")
    fun startImport() {
        // A second call during a scan is ignored. This keeps two scans from writing to
        // `scannedAudios` at the same time.
        if (scanning || importState.value == STATE_LOADING) {
            return
        }
        scanning = true
        importState.value = STATE_LOADING
        scanDisposable = Observable.create<Boolean> { emitter ->
            scanning = true
            scannedAudios = Collections.synchronizedList(arrayListOf())
            var allTab: PageState<XsrdAudioEntity>? = null
            sourceTabs.forEach {
                when (it.page) {
                    // The page-0 tab is handled last, after every source tab has added its results
                    // to `scannedAudios`.
                    0 -> allTab = it
                    else -> {
                        it.ids?.takeIf { ids -> ids.isNotEmpty() }?.run {
                            val result = arrayListOf<XsrdAudioEntity>()
                            forEach { id ->
                                audioScanner.scanAudio(id)?.takeIf { list -> list.isNotEmpty() }?.run {
                                    result.addAll(this)
                                }
                            }
                            // Each source tab is sorted newest `updateTime` first. Its entries are
                            // also added to the shared list.
                            if (result.size > 1) {
                                result.sortWith(SelectionSortComparator())
                            }
                            it.items = result
                            scannedAudios.addAll(result)
                        }
                    }
                }
            }
            allTab?.run {
                Environment.getExternalStorageDirectory()?.run {
                    // Collects audio from the storage root into the same list that already holds
                    // the source-tab results.
                    audioScanner.collectAudio(listFiles(), scannedAudios)
                    if (scannedAudios.size > 1) {
                        scannedAudios.sortWith(ResultSortComparator())
                    }
                    // The page-0 tab keeps a reference to the shared list, not a copy.
                    items = scannedAudios
                }
            }
            // The scan reports only that it finished. Results are read from the tabs.
            emitter.onNext(true)
            emitter.onComplete()
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                {
                    // Success and error take the same steps, so the UI always receives
                    // `STATE_DONE`. The ticker is disposed here, which stops further snapshots.
                    scanning = false
                    releaseDisposable()
                    importState.postValue(STATE_DONE)
                },
                {
                    scanning = false
                    releaseDisposable()
                    importState.postValue(STATE_DONE)
                }
        )
        // While scanning, push the partial results to the "all" tab once per second
        Observable.intervalRange(1, 30, 1, 1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(object : Observer<Long> {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            // `intervalRange(1, 30, 1, 1, SECONDS)` emits the values 1 to 30, the first one second
            // after subscribing. After 30 seconds no more snapshots are sent, even if the scan is
            // still running.
            override fun onNext(o: Long) {
                notifyScan(o)
            }

            override fun onSubscribe(d: Disposable) {
                this@AudioImportViewModel.disposable = d
            }

            private fun notifyScan(l: Long) {
                // Once the scan has ended, the final results set in the scan job must not be
                // overwritten by a late snapshot.
                if (!scanning) {
                    return
                }
                val result = arrayListOf<XsrdAudioEntity>()
                // Copying the list keeps the sort from touching the list the scan thread is still
                // filling.
                result.addAll(scannedAudios)
                if (result.size > 1) {
                    result.sortWith(ScanNotifyComparator())
                }
                sourceTabs.find { it.page == 0 }?.run {
                    items = result
                }
                // `STATE_NOTIFY` tells observers that the page-0 tab holds a newer partial list.
                importState.postValue(STATE_NOTIFY)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun search(key: String?) {
        Observable.create<List<XsrdAudioEntity>> { value ->
            val result = audioScanner.filterByName(key, findSourceTab(0)?.items)?.takeIf { it.isNotEmpty() }
            // A null or empty filter result is treated as an error, so observers receive null for
            // "no matches".
            if (result != null) {
                value.onNext(result)
                value.onComplete()
            } else {
                value.onError(Exception("empty"))
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                {
                    importedAudios.postValue(it)
                },
                {
                    importedAudios.postValue(null)
                }
        )
    }

    fun findSourceTab(int: Int): PageState<XsrdAudioEntity>? {
        return sourceTabs.find { it.page == int }
    }

    fun importAudio(audio: XsrdAudioEntity?) {
        // Resets the result to 0 before the helper reports progress.
        transferResult.postValue(0)
        MediaImportHelper.importAudio(audio, funcType, true, object : MediaImportHelper.ImportCallback {
            override fun onProgress(progress: Float) {
                transferProgress.postValue(progress)
            }

            override fun onFinish(success: Boolean) {
                transferResult.postValue(if (success) 1 else -1)
            }
        })
    }

    /**
     * `ItemSelector` callbacks are turned into a pair of the entry and its new checked state.
     */
    override fun onSelected(entity: XsrdAudioEntity?) {
        checkedChanges.postValue(Pair(entity, true))
    }

    override fun onDeselected(entity: XsrdAudioEntity?) {
        checkedChanges.postValue(Pair(entity, false))
    }

    fun importedAudios(): LiveData<List<XsrdAudioEntity>?> {
        return importedAudios
    }

    fun checkedChanges(): LiveData<Pair<XsrdAudioEntity?, Boolean>?> {
        return checkedChanges
    }

    fun importState(): LiveData<Int> {
        return importState
    }

    fun transferResult(): LiveData<Int> {
        return transferResult
    }

    fun transferProgress(): LiveData<Float> {
        return transferProgress
    }

    fun sourceTabs(): List<PageState<XsrdAudioEntity>> {
        return sourceTabs
    }

    fun selectAudio(audio: XsrdAudioEntity?) {
        selectionManager.select(audio)
    }

    fun toggleAudio(audio: XsrdAudioEntity?): Boolean {
        // Returns the entry's current selection state from `selectionManager`. A null entry gives
        // false.
        return if (audio != null) selectionManager.isSelected(audio) else false
    }

    /**
     * All three comparators use the same order: the larger `updateTime` comes first, because the
     * arguments to `compareValues` are swapped.
     */
    private class ResultSortComparator : Comparator<XsrdAudioEntity> {
        override fun compare(o1: XsrdAudioEntity, o2: XsrdAudioEntity) = compareValues(o2.updateTime, o1.updateTime)
    }

    private class ScanNotifyComparator : Comparator<XsrdAudioEntity> {
        override fun compare(o1: XsrdAudioEntity, o2: XsrdAudioEntity) = compareValues(o2.updateTime, o1.updateTime)
    }

    private class SelectionSortComparator : Comparator<XsrdAudioEntity> {
        override fun compare(o1: XsrdAudioEntity, o2: XsrdAudioEntity) = compareValues(o2.updateTime, o1.updateTime)
    }
}
