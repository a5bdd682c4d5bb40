/*
 * Collects every file that isAcceptable accepts as TYPE_TEXT from a caller-supplied array. It
 * descends only into directories that isScannable allows and appends the File objects themselves
 * into the caller's list.
 */
package scanner

import java.io.File

/**
 * 文件扫描
 */
class RecordFileScanner : BaseScanner() {

    /**
     * Fixed to TYPE_TEXT, so only files passing that branch of isAcceptable are collected.
     */
    @JvmField
    val scanType = TYPE_TEXT

    //递归收集文件
    private fun collectFilesRecursive(
        list: Array<File>?,
        result: MutableList<File>,
        type: Int
    ) {
        if (!list.isNullOrEmpty()) {
            for (f in list) {
                // A directory that isScannable rejects also fails the isFile check below, so it is
                // skipped along with its contents.
                if (f.isDirectory && isScannable(f)) {
                    collectFilesRecursive(f.listFiles(), result, type)
                    continue
                }
                if (f.isFile && isAcceptable(f, type)) {
                    result.add(f)
                }
            }
        }
    }

    //收集文件
    fun collectFiles(list: Array<File>?, result: MutableList<File>) {
        collectFilesRecursive(list, result, scanType)
    }

}
