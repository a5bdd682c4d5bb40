/*
 * Extracts a zip archive bundled in the app's assets into a directory on disk. It opens the asset
 * as a ZipInputStream and walks its entries in order. Directory entries become folders, and file
 * entries are copied through one shared 4 KB buffer. Any exception inside runCatching is
 * swallowed, so extraction stops silently at the first failure and any entries already written
 * stay on disk. The stream is closed afterwards either way.
 */
package app.recording.utils

import android.content.Context
import com.dordenia.common.utils.CloseUtils as IoUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object AssetZipUtil {
    fun unzip(context: Context?, assetPath: String?, targetPath: String?) {
        // A null context or a null or empty path makes the call a no-op, and nothing is extracted.
        if (context == null || assetPath.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
            return
        }

        // Declared outside runCatching so that a stream opened inside can still be closed after a
        // failure.
        var zipIn: ZipInputStream? = null
        runCatching {
            val input = ZipInputStream(context.assets.open(assetPath))
            zipIn = input
            var ze: ZipEntry? = null
            var size = 0
            val buffer = ByteArray(4 * 1024)
            // nextEntry moves the stream to the start of the next entry's data, so read returns
            // only that entry's bytes until it gives -1.
            while ((input.nextEntry.also { ze = it }) != null) {
                val name = ze?.name ?: continue
                if (ze?.isDirectory == true) {
                    // Directory entry names end with a slash, which is dropped here, so "a/b/"
                    // becomes "a/b".
                    val dir = File(targetPath, name.substring(0, name.length - 1))
                    if (!dir.exists()) {
                        dir.mkdirs()
                    } else {
                        // 目录已存在时跳过该条目，继续解压
                        continue
                    }
                } else {
                    // An existing file is reused and overwritten from the start, because
                    // FileOutputStream opens in truncate mode.
                    val file = File(targetPath, name)
                    if (!file.exists()) {
                        // 这行代码相当于创建文件的上一级的文件夹啊
                        file.parentFile?.mkdirs()
                        file.createNewFile()
                    }
                    //将具体的文件内容写入该文件中
                    val fileOut = FileOutputStream(file)
                    try {
                        while ((input.read(buffer).also { size = it }) != -1) {
                            fileOut.write(buffer, 0, size)
                            fileOut.flush()
                        }
                    } finally {
                        //关闭文件输出流
                        fileOut.close()
                    }
                }
            }
        }
        IoUtils.closeQuietly(zipIn)
    }
}
