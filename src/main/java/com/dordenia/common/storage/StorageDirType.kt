package com.dordenia.common.storage

/**
 * Target folder of a download: see DownloadManager for where each one lives.
 */
enum class StorageDirType {
    DOWNLOAD,
    UPDATE,
    CACHE,
    VOICE
}
