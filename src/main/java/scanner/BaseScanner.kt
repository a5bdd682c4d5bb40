/*
 * Shared helpers for finding media files on external storage. isAcceptable classifies a single
 * file by type code, and isScannable filters directories. listFilesRecursive walks a whole tree
 * using only isAcceptable. getExternalRootPath derives the per-app data root from the external
 * cache directory, and getSourceDirs appends fixed relative folders either to that root or to the
 * storage root.
 */
package scanner

import app.bootstrap.AppEntry
import app.media.importer.MediaFormatHelper
import android.os.Build
import android.os.Environment
import java.io.File

open class BaseScanner {

    /**
     * Type codes understood by isAcceptable; getSourceDirs compares against its own literals 1 to
     * 4 instead.
     */
    companion object {
        //视频
        const val TYPE_VIDEO = 1
        const val TYPE_TEXT = 2
        const val TYPE_AUDIO = 0
    }

    //遍历文件
    fun listFilesRecursive(file: File?, type: Int): List<File> {
        // Each call builds a fresh list that the parent merges with addAll, giving depth-first
        // order. isScannable is never consulted here, so hidden folders and folders named Android
        // are walked too.
        val files = mutableListOf<File>()
        if (null == file) return files
        if (file.isFile) {
            if (isAcceptable(file, type)) files.add(file)
        } else if (file.isDirectory) {
            // A null result from an unreadable directory is treated like an empty one, so nothing
            // is added.
            val subF = file.listFiles()
            if (null != subF && subF.isNotEmpty()) {
                for (f in subF) files.addAll(listFilesRecursive(f, type))
            }
        }
        return files
    }

    //各应用的下载目录
    fun getSourceDirs(type: Int): List<String>? {
        val rootPath = getExternalRootPath() ?: return null
        val dirs = mutableListOf<String>()
        // The two branches differ only for type 4. rootPath already ends with a separator, so
        // relative folders are appended directly. Types outside 1 to 4 return an empty list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            when {
                type == 1 -> {
                    dirs.add(rootPath + "com.tencent.mm/MicroMsg/Download")
                }

                type == 2 -> {
                    dirs.add(rootPath + "com.tencent.mobileqq/Tencent/QQfile_recv")
                }

                type == 3 -> {
                    val dir = Environment.getExternalStorageDirectory().absolutePath
                    dirs.add("$dir/DingTalk")
                }

                type == 4 -> {
                    dirs.add(Environment.getExternalStorageDirectory().absolutePath + "/tencent/weixinWork/filecache")
                }
            }
        } else {
            when {
                type == 1 -> {
                    dirs.add(rootPath + "com.tencent.mm/MicroMsg/Download")
                }

                type == 2 -> {
                    dirs.add(rootPath + "com.tencent.mobileqq/Tencent/QQfile_recv")
                }

                type == 3 -> {
                    val dir = Environment.getExternalStorageDirectory().absolutePath
                    dirs.add("$dir/DingTalk")
                }

                type == 4 -> {
                    dirs.add(rootPath + "com.tencent.wework/files/filecache")
                }
            }
        }
        return dirs
    }

    //按类型判断文件是否符合
    fun isAcceptable(file: File?, type: Int): Boolean {
        val f = file ?: return false
        val absPath = f.absolutePath
        return when (type) {
            TYPE_VIDEO -> {
                MediaFormatHelper.isVideoPath(absPath)
            }

            TYPE_TEXT -> {
                MediaFormatHelper.isTextFile(f)
            }

            TYPE_AUDIO -> {
                MediaFormatHelper.isNonPcmPath(absPath)
            }

            else -> false
        }
    }

    //跳过隐藏目录、Android目录和本应用的录音目录
    fun isScannable(file: File): Boolean {
        val path = file.absolutePath
        // A folder named .cache is skipped, but a folder named android in lower case still passes
        // because the comparison is exact.
        return when {
            path.isEmpty() -> false
            file.name.startsWith(".") -> false
            file.name == "Android" -> false
            file.absolutePath.contains("/zalnevan/recording") -> false
            else -> true
        }
    }

    //外部存储中各应用数据的根目录
    fun getExternalRootPath(): String? {
        val context = AppEntry.getAppContext()
        val cacheDirPath = context.externalCacheDir?.absolutePath
        if (cacheDirPath.isNullOrEmpty()) return null
        // For a cache path shaped <root>/<package>/cache, this returns <root>/ with its trailing
        // separator; the cache path must contain the package name.
        return cacheDirPath.substring(0, cacheDirPath.lastIndexOf(context.packageName))
    }


}
