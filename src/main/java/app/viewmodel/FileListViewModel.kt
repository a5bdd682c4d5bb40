/*
 * Lists a directory's entries on a background task and publishes them through LiveData,
 * directories first, then by name.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import threading.ThreadUtils
import java.io.File

class FileListViewModel : ViewModel() {
    private val fileList: MutableLiveData<List<File>?> = MutableLiveData<List<File>?>()
    fun getFileList(): LiveData<List<File>?> {
        return this.fileList
    }

    fun loadFiles(file: File?) {
        if (file == null || !file.isDirectory()) {
            // A null or non-directory argument publishes null at once, without a background task.
            this.fileList.value = null
        } else {
            ThreadUtils.runAsync(
                { listSortedFiles(file) },
                { list -> updateFileList(list) }
            )
        }
    }

    private fun listSortedFiles(directory: File): List<File>? {
        // listFiles returns null on an I/O error, which is published as null; an empty directory
        // gives an empty list.
        val files = directory.listFiles()?.toMutableList()
        files?.sortWith { first, second -> compareFiles(first, second) }
        return files
    }

    private fun updateFileList(list: List<File>?) {
        // Uses setValue, which LiveData allows only on the main thread.
        this.fileList.value = list
    }

    // Directories come before files; entries of the same kind are ordered by name.
    private fun compareFiles(first: File, second: File): Int {
        if (first.isDirectory() && second.isDirectory()) {
            return first.getName().compareTo(second.getName())
        }
        if (first.isDirectory() && !second.isDirectory()) {
            return -1
        }
        if (!first.isDirectory() && second.isDirectory()) {
            return 1
        }
        // Name order is case-sensitive: a directory a and files b.txt and A.txt sort as a, A.txt,
        // b.txt, since uppercase letters compare before lowercase.
        return first.getName().compareTo(second.getName())
    }
}
