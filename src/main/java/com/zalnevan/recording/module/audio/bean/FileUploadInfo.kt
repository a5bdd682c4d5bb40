package com.zalnevan.recording.module.audio.bean

import f.i.b.r.b
import java.io.Serializable

/**
 * @ClassName: FileUploadInfo
 * @Description: 文件上传返回信息
 */
class FileUploadInfo : Serializable {

    /**
     * bucket
     */
    @b("bucket")
    private var bucket: String? = null

    /**
     * 上传后的文件路径
     */
    @b("path")
    private var filePath: String? = null

    /**
     * 文件的访问地址
     */
    @b("url")
    private var fileUrl: String? = null

    /**
     * 地区
     */
    @b("region")
    private var region: String? = null
}
