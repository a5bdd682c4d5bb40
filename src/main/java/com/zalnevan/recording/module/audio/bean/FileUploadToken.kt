package com.zalnevan.recording.module.audio.bean

import f.i.b.r.b
import java.io.Serializable

/**
 * @ClassName: FileUploadToken
 * @Description: 获取上传Token返回
 */
class FileUploadToken : Serializable {

    /**
     * 上传的token
     */
    @b(value = "token")
    private var fileToken: String? = null
}
