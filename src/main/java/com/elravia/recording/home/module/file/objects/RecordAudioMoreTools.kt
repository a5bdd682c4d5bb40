/*
 * Each constant carries its sheet label, its icon resource and whether a non-member may not use
 * it; the order of declaration is the order of the constants.
 */
package com.elravia.recording.home.module.file.objects

import com.elravia.recording.R

/**
 * Actions of the "more" sheet of an audio entry. The text actions are member features.
 */
enum class RecordAudioMoreTools(val title: String, val iconRes: Int, val isVipOnly: Boolean) {
    MORE_CUT("裁剪", R.mipmap.xs_audio_common_more_cut, false),
    MORE_SPLIT("分割", R.mipmap.xs_audio_common_more_split, false),
    MORE_RENAME("重命名", R.mipmap.xs_audio_common_more_rename, false),
    MORE_DELETE("删除", R.mipmap.xs_audio_common_more_delete, false),
    MORE_FORMAT("格式转换", R.mipmap.xs_audio_common_more_format, false),
    MORE_SHARE_AUDIO("分享音频", R.mipmap.xs_audio_common_more_shareaudio, false),
    MORE_SHARE_TEXT("分享文本", R.mipmap.xs_audio_common_more_sharetext, true),
    MORE_TRANSLATE("翻译", R.mipmap.xs_audio_common_more_translate, true);

    /**
     * Returns the constructor flag unchanged, for callers that use a function.
     */
    fun isVipRequired(): Boolean = isVipOnly
}
