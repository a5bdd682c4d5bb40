/*
 * Holds one sound-effect row; with no overrides, data-class equality and hashing use all eleven
 * constructor properties.
 */
package com.zalnevan.recording.module.db.model

data class DBSoundEffect(
    var _id: String,
    var catId: String?,
    var soundName: String?,
    var soundPath: String?,
    var soundDesc: String?,
    var soundSize: Long,
    var soundMd5: String?,
    val soundType: Int, // 音效类型
    var createTime: Long,
    var updateTime: Long,
    val state: String?
) : DBBaseModel()
