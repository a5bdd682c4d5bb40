/*
 * Turns video files on disk into XsrdVideoEntity records and filters such records by name.
 * scanVideos walks one root through listFilesRecursive, which applies no directory filter.
 * collectVideos descends a caller-supplied array, skipping directories that isScannable rejects,
 * and appends to the caller's list. Both use the fixed TYPE_VIDEO scanType and keep a record only
 * when MediaFormatHelper.isPositiveDuration accepts its file size.
 */
package scanner

import com.elravia.recording.module.database.objects.XsrdVideoEntity
import app.media.importer.MediaFormatHelper
import app.recording.helpers.RecordVideoHelper
import java.io.File
import java.util.Locale

/**
 * 视频扫描
 */
class RecordVideoScanner : BaseScanner() {

    //视频
    @JvmField
    val scanType = TYPE_VIDEO

    //递归收集视频
    private fun collectVideosRecursive(
        list: Array<File>?,
        result: MutableList<XsrdVideoEntity>,
        type: Int
    ) {
        if (!list.isNullOrEmpty()) {
            for (f in list) {
                // A rejected directory also fails the isFile check below, so neither it nor its
                // contents are collected.
                if (f.isDirectory && isScannable(f)) {
                    collectVideosRecursive(f.listFiles(), result, type)
                    continue
                }
                if (f.isFile && isAcceptable(f, type)) {
                    val item = RecordVideoHelper.createVideo()
                    item.filePath = f.absolutePath
                    item.fileName = f.name
                    // If lastModified throws, both times stay as createVideo set them.
                    runCatching {
                        val time = f.lastModified()
                        item.createTime = time
                        item.updateTime = time
                    }
                    item.fileSize = f.length()
                    if (MediaFormatHelper.isPositiveDuration(item.fileSize)) {
                        result.add(item)
                    }
                }
            }
        }
    }

    //收集视频
    fun collectVideos(list: Array<File>?, result: MutableList<XsrdVideoEntity>) {
        collectVideosRecursive(list, result, scanType)
    }

    //名字匹配
    fun matchesName(video: XsrdVideoEntity, filterName: String): Boolean {
        val name = video.fileName
        if (name.isNullOrEmpty()) return false
        // Case-insensitive substring test in the default locale: Trip.MP4 matches the filter mp4.
        // A record without a name never matches.
        return name.lowercase(Locale.getDefault()).contains(filterName.lowercase(Locale.getDefault()))
    }

    //名字过滤
    fun filterByName(
        filterName: String?,
        list: List<XsrdVideoEntity>?
    ): MutableList<XsrdVideoEntity>? {
        // Returns null for an empty filter or empty list; otherwise returns the matching records
        // in input order, possibly none.
        if (filterName.isNullOrEmpty()) return null
        if (list.isNullOrEmpty()) return null
        val the = mutableListOf<XsrdVideoEntity>()
        list.forEach { if (matchesName(it, filterName)) the.add(it) }
        return the
    }

    //扫描视频
    fun scanVideos(rootPath: String?): MutableList<XsrdVideoEntity>? {
        // Null when the root is missing, is not a directory, or holds no video. A non-null list
        // may still be empty if every record fails the size check.
        if (rootPath.isNullOrEmpty()) return null
        val rootFile = File(rootPath)
        if (!rootFile.exists() || !rootFile.isDirectory) return null
        val files = this.listFilesRecursive(rootFile, scanType)
        if (files.isEmpty()) return null
        val videos = mutableListOf<XsrdVideoEntity>()
        files.forEach {
            val item = RecordVideoHelper.createVideo()
            item.filePath = it.absolutePath
            item.fileName = it.name
            runCatching {
                val time = it.lastModified()
                item.createTime = time
                item.updateTime = time
            }
            item.fileSize = it.length()
            if (MediaFormatHelper.isPositiveDuration(item.fileSize)) {
                videos.add(item)
            }
        }
        return videos
    }

}
