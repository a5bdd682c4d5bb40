package com.elravia.recording.module.cynovia.detail.objects

import com.elravia.recording.R

/**
 * Tools of the detail pages. SHARE_AUDIO and SHARE_TEXT are reached from the share choice that
 * SHARE_TO opens; the others are grid entries.
 */
enum class RecordAudioDetailTool(val label: String, val iconRes: Int) {
    COPY_TEXT("复制", R.mipmap.xs_audio_detail_tools_copy),
    EDIT_TEXT("编辑", R.mipmap.xs_audio_detail_tools_edit),
    TRANSLATE("翻译", R.mipmap.xs_audio_detail_tools_translate),
    TEXT_SIZE("字号", R.mipmap.xs_audio_detail_tools_text_size),
    SHARE_TO("分享", R.mipmap.xs_audio_detail_tools_share_text),
    SHARE_AUDIO("分享音频", R.mipmap.xs_audio_detail_tools_share_audio),
    SHARE_TEXT("分享文本", R.mipmap.xs_audio_detail_tools_share_text)
}
