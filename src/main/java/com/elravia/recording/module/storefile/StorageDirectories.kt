package com.elravia.recording.module.storefile

import app.recording.cleanup.StorageDirs
import java.io.File

/**
 * Where the tools put their files, by purpose, over the folders of StorageDirs: produced and
 * imported audio in audio/common, text results in text, videos in video, and temporary or
 * shared-out files in the cache.
 */
object StorageDirectories {

    fun audioDirectory(): File? = StorageDirs.commonDirectory()

    fun videoDirectory(): File? = StorageDirs.videoDirectory()

    fun textDirectory(): File? = StorageDirs.textDirectory()

    fun tempDirectory(): File? = StorageDirs.cacheDirectory()

    // 导出分享的文件
    fun exportDirectory(): File? = StorageDirs.cacheDirectory()

    // Results of cutting, splitting, merging, format conversion and the other audio tools.
    fun getDirectory(): File? = StorageDirs.commonDirectory()

    fun getStorageDirectory(): File? = getDirectory()

    fun formatDirectory(): File? = getDirectory()

    fun outputDirectory(): File? = getDirectory()

    fun getOutputDir(): File? = getDirectory()

    fun getConvertDir(): File? = getDirectory()

    fun getDefaultDir(): File? = textDirectory()

    fun getRecordDir(): File? = textDirectory()

    // Imports: the picked file is first written to detectDir until its real format is known.
    val detectDir: File? get() = tempDirectory()
    val audioDir: File? get() = audioDirectory()
    val videoDir: File? get() = videoDirectory()
}
