/*
 * Keeps text-to-speech speaker settings: the category list is parsed from a bundled raw JSON
 * resource, the recent category is stored as a Gson JSON string and the current speaker as an
 * object in KeyValueStore, and the tips flag lives in PrefsStore. Reads return null or a built-in
 * default instead of throwing, and copyAssetSpeakerData unpacks the bundled voice zip only when
 * the speaker directory has no files.
 */
package evtara

import app.bootstrap.AppEntry
import resource.BitmapLoader
import com.google.gson.reflect.TypeToken as GenericTypeToken
import json.GsonProvider
import app.info.AppLogger
import app.recording.cleanup.StorageDirs
import app.recording.utils.AssetZipUtil
import storage.KeyValueStore
import prefs.PrefsStore
import com.elravia.recording.R
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeaker
import com.elravia.recording.module.cynovia.texttoa.pages.objects.XsrdTTASpeakerCategory

object SpeakerHelper {

    const val currentSpeakerKey = "current_use_speaker_key"
    const val recentSpeakerKey = "recent_use_speaker_key"
    const val speakerTipsKey = "sp_waiyu_speaker_tips_key"

    fun loadSpeakerCategories(): List<XsrdTTASpeakerCategory>? {
        val content: String? = BitmapLoader.readRawText(
            AppEntry.getAppContext(),
            R.raw.xsrd_voice_speaker
        )
        // A missing or empty resource and a parse failure caught by runCatching both give null,
        // never an empty list.
        if (content.isNullOrEmpty()) {
            return null
        }
        return runCatching {
            // The TypeToken subclass keeps the generic element type at runtime so Gson builds
            // XsrdTTASpeakerCategory items instead of plain maps.
            val type = SpeakerCategoryListType().type
            GsonProvider.getGson()
                .fromJson<List<XsrdTTASpeakerCategory>>(content, type)
        }.getOrNull()
    }

    fun loadRecentSpeaker(): XsrdTTASpeakerCategory? {
        val content: String? = KeyValueStore.getString(recentSpeakerKey)
        if (content.isNullOrEmpty()) {
            return null
        }
        return runCatching {
            GsonProvider.getGson()
                .fromJson(content, XsrdTTASpeakerCategory::class.java)
        }.getOrNull()
    }

    fun saveRecentSpeaker(category: XsrdTTASpeakerCategory?) {
        // hack，当数据为空时，设置null来清空数据
        val data = category?.getData()
        // A null category and one whose data list is null or empty both write null, which makes
        // loadRecentSpeaker return null afterwards.
        if (data.isNullOrEmpty()) {
            KeyValueStore.putString(recentSpeakerKey, null)
            return
        }
        // A serialization error is swallowed and the stored value stays as it was.
        kotlin.runCatching {
            KeyValueStore.putString(recentSpeakerKey, GsonProvider.getGson().toJson(category))
        }
    }

    fun getCurrentSpeaker(): XsrdTTASpeaker {
        // Falls back to a freshly built default speaker whenever nothing is stored under the key.
        val speaker = KeyValueStore.getObject(currentSpeakerKey) as XsrdTTASpeaker?
        return speaker ?: defaultSpeaker()
    }

    fun saveCurrentSpeaker(speaker: XsrdTTASpeaker?) {
        // A null speaker is ignored, so the stored one stays unchanged.
        if (null != speaker) {
            KeyValueStore.putObject(currentSpeakerKey, speaker)
        }
    }

    fun shouldShowSpeakerTips(): Boolean {
        // This is true until markSpeakerTipsShown has stored true.
        return !PrefsStore.getBoolean(speakerTipsKey, false)
    }

    fun markSpeakerTipsShown() {
        PrefsStore.putBoolean(speakerTipsKey, true)
    }

    fun copyAssetSpeakerData() {
        kotlin.runCatching {
            val context = AppEntry.getAppContext()
            val targetFile = StorageDirs.speakerDirectory()
            // 目录中已有数据时不再复制
            if (!targetFile?.listFiles().isNullOrEmpty()) {
                return@runCatching
            }

            AppLogger.info("RecordTTASpeakerHelper", "start copy asset speaker data")
            val assetName = "speaker_voice.zip"
            // Any error in locating the directory or unzipping is swallowed by the enclosing
            // runCatching.
            AssetZipUtil.unzip(context, assetName, targetFile?.absolutePath)
        }
    }

    // ============================ defaultSpeaker ===================================

    fun defaultSpeaker(): XsrdTTASpeaker {
        val speaker = XsrdTTASpeaker()
        speaker.type = "nvsheng"
        speaker.code = "xiaoyun"
        speaker.displayName = "小云-标准女声"
        speaker.desc = "用场景 中英文混合"
        return speaker
    }

    // =========================== type token ==========================================
    private class SpeakerCategoryListType : GenericTypeToken<MutableList<XsrdTTASpeakerCategory>>()
}
