/*
 * Finds audio files for use as background music and wraps each one in an XsrdBGMusic holding its
 * path, name and size. scanBgMusic walks one root via listFilesRecursive. collectBgMusic instead
 * descends a caller-supplied file array and skips directories that isScannable rejects. Both read
 * scanType.
 */
package scanner

import com.elravia.recording.module.remoted.objects.XsrdBGMusic
import app.media.importer.MediaFormatHelper
import java.io.File

/**
 * 背景音乐扫描
 */
class BgMusicScanner : BaseScanner() {

    /**
     * Mutable so callers can switch which isAcceptable type both entry points use.
     */
    @JvmField
    var scanType = TYPE_AUDIO

    //递归收集背景音乐
    private fun collectBgMusicRecursive(
        list: Array<File>?,
        result: MutableList<XsrdBGMusic>,
        type: Int
    ) {
        if (!list.isNullOrEmpty()) {
            for (f in list) {
                // A rejected directory also fails the isFile check below, so it is skipped
                // entirely.
                if (f.isDirectory && isScannable(f)) {
                    collectBgMusicRecursive(f.listFiles(), result, type)
                    continue
                }
                if (f.isFile && isAcceptable(f, type)) {
                    val music = XsrdBGMusic()
                    music.url = f.absolutePath
                    music.label = f.name
                    music.size = f.length()
                    if (MediaFormatHelper.isPositiveValue(music.size)) result.add(music)
                }
            }
        }
    }

    //扫描音频
    fun scanBgMusic(rootPath: String?): MutableList<XsrdBGMusic>? {
        // Null means there is no usable root or no matching file; a non-null list can still be
        // empty when every size check fails.
        if (rootPath.isNullOrEmpty()) return null
        val rootFile = File(rootPath)
        if (!rootFile.exists() || !rootFile.isDirectory) return null
        val files = this.listFilesRecursive(rootFile, scanType)
        if (files.isEmpty()) return null
        val musics = mutableListOf<XsrdBGMusic>()
        files.forEach {
            val item = XsrdBGMusic()
            item.url = it.absolutePath
            item.label = it.name
            item.size = it.length()
            if (MediaFormatHelper.isPositiveValue(item.size)) musics.add(item)
        }
        return musics
    }

    //收集背景音乐
    fun collectBgMusic(list: Array<File>?, result: MutableList<XsrdBGMusic>) {
        collectBgMusicRecursive(list, result, scanType)
    }

}
