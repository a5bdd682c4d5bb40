/*
 * Describes one background-music item whose url is either a remote address or a local path, and
 * works out where its audio lives on the device. A remote url maps to a file in the VOICE storage
 * directory named from the url's hash. buildDownloadTask gives BgmDownloadTask that same name and
 * directory type, and returns null once the file is present. Equality and hashing use only url, so
 * label and size are ignored.
 */
package com.elravia.recording.module.remoted.objects

import app.download.BgmDownloadTask
import app.download.DownloadListener
import app.player2.ItemSelector
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.CryptoUtils as StringUtils
import com.dordenia.common.utils.UrlUtils
import com.google.gson.annotations.SerializedName
import storage.FileDirs
import java.io.File
import java.io.Serializable

/**
 * Description : 背景音乐实体类
 */
class XsrdBGMusic : Serializable, ItemSelector.Selectable {
    // 显示的文字，例如   劲爆.mp3
    @SerializedName("label")
    var label: String? = null
    // 网络地址或者本地地址，网络则给出下载链接
    @SerializedName("url")
    var url: String? = null
    // 大小
    @SerializedName("size")
    var size: Long = 0
    
    override fun getId(): String? =
        url
    
    override fun getName(): String? =
        url
    
    val fileName: String
        get() = StringUtils.hash(url) + ".wav"
    
    val isRemoteUrl: Boolean
        get() = UrlUtils.isUrl(url)
    
    val localFile: File?
        get() {
            if (isRemoteUrl) {
                val voiceDir = FileDirs.getDirectory(StorageDirType.VOICE)
                return File(voiceDir, fileName)
            }
            // A url that is not remote is used as the file path itself, and a null or empty url
            // gives null.
            return url?.takeIf { it.isNotEmpty() }?.let { File(it) }
        }
    
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdBGMusic) {
            return false
        }
        return url == other.url
    }
    
    override fun hashCode(): Int {
        return if (url != null) url.hashCode() else 0
    }
    
    fun buildDownloadTask(listener: DownloadListener?): BgmDownloadTask? {
        // 没有本地路径或本地文件已存在时不需要下载
        val file = localFile?.takeIf { isRemoteUrl } ?: return null
        if (file.exists() && file.isFile) {
            return null
        }
        
        return BgmDownloadTask(url, fileName, listener, StorageDirType.VOICE)
    }
}
