package com.dordenia.common.utils

import java.io.File
import java.io.InputStream

/** File operations that report success as a Boolean instead of throwing. */
object FileUtils {

    /** Deletes a file, or a directory with its content; true if nothing is left. */
    fun delete(file: File?): Boolean {
        file ?: return false
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    fun deleteFile(file: File?): Boolean = delete(file)

    fun createOrExistsDir(dir: File?): Boolean = dir != null && (dir.isDirectory || dir.mkdirs())

    fun createOrExistsFile(file: File?): Boolean {
        file ?: return false
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.parentFile)) return false
        return runCatching { file.createNewFile() }.getOrDefault(false)
    }

    /** A new empty file: an old one at the path is deleted first. */
    fun createFile(file: File?): Boolean {
        file ?: return false
        if (file.exists() && !file.delete()) return false
        return createOrExistsFile(file)
    }

    fun prepareFile(file: File?): Boolean = createFile(file)

    /** Copies src over dest, creating dest's folder. */
    fun copy(src: File?, dest: File?): Boolean {
        if (src == null || dest == null || !src.isFile) return false
        if (src.absolutePath == dest.absolutePath) return true
        if (!createOrExistsDir(dest.parentFile)) return false
        return runCatching { src.copyTo(dest, overwrite = true); true }.getOrDefault(false)
    }

    fun copy(srcPath: String?, destPath: String?): Boolean =
        if (srcPath == null || destPath == null) false else copy(File(srcPath), File(destPath))

    fun copyFile(src: File?, dest: File?): Boolean = copy(src, dest)

    fun moveFile(src: File?, dest: File?): Boolean {
        if (src == null || dest == null) return false
        if (createOrExistsDir(dest.parentFile) && (!dest.exists() || dest.delete()) && src.renameTo(dest)) return true
        return copy(src, dest) && delete(src)
    }

    /** Renames the file in its folder; false if the name is taken or the rename fails. */
    fun rename(file: File?, newName: String?): Boolean {
        if (file == null || !file.exists() || newName.isNullOrEmpty()) return false
        if (newName == file.name) return true
        val target = File(file.parentFile, newName)
        return !target.exists() && file.renameTo(target)
    }

    fun renameFile(file: File?, newName: String?): Boolean = rename(file, newName)

    /** Writes the stream into file (replacing it) and closes the stream. */
    fun writeFileFromInputStream(file: File?, input: InputStream?): Boolean {
        if (file == null || input == null) return false
        return runCatching {
            input.use { source ->
                if (!createOrExistsDir(file.parentFile)) return false
                file.outputStream().use { source.copyTo(it) }
            }
            true
        }.getOrDefault(false)
    }

    fun writeStream(file: File?, input: InputStream?): Boolean = writeFileFromInputStream(file, input)
}
