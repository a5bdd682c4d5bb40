/*
 * Gson-mapped scene record with id, title and appKey, whose equality and hash depend only on id
 * and appKey, so records differing only in title count as the same scene.
 */
package com.elravia.recording.module.basetool.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class XsrdYunSceneData : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("appKey")
    var appKey: String? = null

    /**
     * Title is ignored here, so it must also stay out of hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is XsrdYunSceneData) return false
        return id == other.id && appKey == other.appKey
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode extension.
        var result = id.hashCode()
        result = 31 * result + (appKey?.hashCode() ?: 0)
        return result
    }

}
