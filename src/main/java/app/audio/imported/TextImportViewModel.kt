/*
 * Scans external storage for files in the background and publishes them through LiveData as
 * (finished flag, list) pairs. loadFiles starts the scan into a shared synchronized list and also
 * starts a one-second timer. While loading is set, the timer posts sorted snapshots of that list
 * with the flag false. When the scan returns, loading is cleared, the timer is disposed and the
 * final list is posted with the flag true, or null if nothing was found. onCleared disposes the
 * timer if it is still running.
 */
package app.audio.imported

import android.annotation.SuppressLint
import android.os.Environment
import threading.ThreadUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import scanner.RecordFileScanner

class TextImportViewModel : ImportViewModelBase() {
    private val fileFinder = RecordFileScanner()
    private var loading = false
    private var loadDisposable: Disposable? = null
    /**
     * The Boolean is false for an in-progress snapshot and true for the final result; the list is
     * null when the finished scan found nothing.
     */
    private val resultLiveData = MutableLiveData<Pair<Boolean, List<File>?>>()
    private var files: MutableList<File> = mutableListOf<File>()

    fun scanResult(): LiveData<Pair<Boolean, List<File>?>> = resultLiveData

    @SuppressLint("CheckResult")
    fun loadFiles() {
        // A call made while a scan is running returns at once, so no second scan or timer is
        // started.
        if (loading)
            return
        loading = true
        ThreadUtils.runInBackgroundWithResult({
            // A fresh synchronized list per run lets the timer lock the same object the scanner
            // appends to.
            files = Collections.synchronizedList(mutableListOf())
            val root = Environment.getExternalStorageDirectory()
            if (root != null) {
                fileFinder.collectFiles(root.listFiles(), files)
                // Sorting under the list's lock keeps the timer from copying the list while it is
                // being sorted.
                synchronized(files) { files.sortByDescending { it.lastModified() } }
            }
            files
        }, {
            loading = false
            cancelLoadSubscription()
            if (it.isNullOrEmpty()) {
                resultLiveData.postValue(Pair(true, null))
            } else {
                resultLiveData.postValue(Pair(true, it))
            }
        })
        startTimerNotify()
    }

    private fun startTimerNotify() {
        // intervalRange emits 1 to 30, the first after one second and then every second, so
        // progress updates stop after about 30 seconds even if the scan is still running.
        Observable.intervalRange(1, 30, 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object :
                Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // The disposable is kept so the scan callback and onCleared can stop the
                    // timer.
                    loadDisposable = d
                }

                override fun onComplete() {
                }

                override fun onNext(t: Long) {
                    if (loading) {
                        val list: MutableList<File> = mutableListOf()
                        val current = files
                        // Only the copy is made under the lock; sorting the copy outside it keeps
                        // the scanner blocked for as short a time as possible.
                        synchronized(current) { list.addAll(current) }
                        list.sortByDescending { it.lastModified() }
                        resultLiveData.postValue(Pair(false, list))
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    private fun cancelLoadSubscription() {
        loadDisposable?.let {
            // Any exception thrown by dispose is swallowed, and the field is cleared in every
            // case.
            runCatching {
                if (!it.isDisposed)
                    it.dispose()
            }
        }
        loadDisposable = null
    }

    override fun onCleared() {
        cancelLoadSubscription()
    }

}
