/*
 * Turns audio files on disk into XsrdAudioEntity records and filters such records by name.
 * scanAudio walks one root through listFilesRecursive and tags each record. collectAudio descends
 * a caller-supplied array, skipping directories that isScannable rejects, and appends to the
 * caller's list. Both read scanType and keep only files whose size passes
 * MediaFormatHelper.isPositiveValue.
 */
package scanner

import com.elravia.recording.module.database.objects.XsrdAudioEntity
import app.media.importer.MediaFormatHelper
import app.recording.helpers.RecordAudioHelper
import java.io.File
import java.util.Locale

/**
 * 音频扫描
 */
class RecordAudioScanner : BaseScanner() {

    /**
     * Read at call time by scanAudio and collectAudio; writable so callers can pick another
     * isAcceptable type.
     */
    @JvmField
    var scanType = TYPE_AUDIO

    //扫描音频
    fun scanAudio(rootPath: String?): MutableList<XsrdAudioEntity>? {
        if (rootPath.isNullOrEmpty()) return null
        val rootFile = File(rootPath)
        if (!rootFile.exists() || !rootFile.isDirectory) return null
        val files = this.listFilesRecursive(rootFile, scanType)
        if (files.isEmpty()) return null
        val audios = mutableListOf<XsrdAudioEntity>()
        files.forEach {
            val item = RecordAudioHelper.createAudio()
            item.filePath = it.absolutePath
            item.fileName = it.name
            // Only records built here get this tag; collectAudioRecursive leaves it unset.
            item.fileTag = 7
            // If lastModified throws, the exception is swallowed and both times keep whatever
            // createAudio gave them.
            runCatching {
                val time = it.lastModified()
                item.createTime = time
                item.updateTime = time
            }
            item.fileSize = it.length()
            if (MediaFormatHelper.isPositiveValue(item.fileSize)) {
                audios.add(item)
            }
        }
        return audios
    }

    //递归收集音频
    fun collectAudioRecursive(
        list: Array<File>?,
        result: MutableList<XsrdAudioEntity>,
        type: Int
    ) {
        if (!list.isNullOrEmpty()) {
            for (f in list) {
                if (f.isDirectory && isScannable(f)) {
                    // Recursion depth follows directory depth, and results are appended straight
                    // into the caller's list.
                    collectAudioRecursive(f.listFiles(), result, type)
                    continue
                }
                if (f.isFile && isAcceptable(f, type)) {
                    val item = RecordAudioHelper.createAudio()
                    item.filePath = f.absolutePath
                    item.fileName = f.name
                    runCatching {
                        val time = f.lastModified()
                        item.createTime = time
                        item.updateTime = time
                    }
                    item.fileSize = f.length()
                    if (MediaFormatHelper.isPositiveValue(item.fileSize)) {
                        result.add(item)
                    }
                }
            }
        }
    }

    //名字匹配
    fun matchesName(audio: XsrdAudioEntity, filterName: String): Boolean {
        val name = audio.fileName
        if (name.isNullOrEmpty()) return false
        // Case-insensitive substring test in the default locale: a fileName of Meeting_01.mp3
        // matches the filter meet. A null or empty fileName never matches.
        return name.lowercase(Locale.getDefault()).contains(filterName.lowercase(Locale.getDefault()))
    }

    //名字过滤
    fun filterByName(
        filterName: String?,
        list: List<XsrdAudioEntity>?
    ): MutableList<XsrdAudioEntity>? {
        // Returns null for an empty filter or empty input; otherwise returns the matches in input
        // order, possibly none.
        if (filterName.isNullOrEmpty()) return null
        if (list.isNullOrEmpty()) return null
        val the = mutableListOf<XsrdAudioEntity>()
        list.forEach { if (matchesName(it, filterName)) the.add(it) }
        return the
    }

    //收集音频
    fun collectAudio(list: Array<File>?, result: MutableList<XsrdAudioEntity>) {
        collectAudioRecursive(list, result, scanType)
    }

}
