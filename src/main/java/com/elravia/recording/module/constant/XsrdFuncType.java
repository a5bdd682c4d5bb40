package com.elravia.recording.module.constant;

import com.elravia.recording.R;

/**
 * The tool kinds. title is the label of a tool entry, iconRes its grid icon. featureCode is the
 * code sent with usage and trial requests: the tag numbers of FuncTypeLabels where a label fits,
 * then 18 and up for kinds it has no label for. Constant names travel in intent extras
 * (valueOf), so they must not be renamed.
 */
public enum XsrdFuncType {
    NONE("未知", 0, 0, false),
    LOC_RECORDER("本地录音", R.mipmap.mine_tools_loc_recorder, 1, false),
    RT_RECORDING("实时转写", R.mipmap.mine_tools_rt_recording, 18, false),
    AUDIO_TO_TEXT("音频转文字", R.mipmap.mine_tools_audio_to_text, 2, true),
    AUDIO_TRANSLATE("音频翻译", R.mipmap.mine_tools_audio_translate, 11, true),
    VIDEO_TO_TEXT("视频转文字", R.mipmap.mine_tools_video_to_text, 13, true),
    VIDEO_TO_AUDIO("视频转音频", R.mipmap.mine_tools_video_to_audio, 12, false),
    TEXT_TO_AUDIO("文字转音频", R.mipmap.mine_tools_text_to_audio, 3, false),
    IMAGE_TO_TEXT("图片转文字", R.mipmap.mine_tools_image_to_text, 17, true),
    IMAGE_TO_AUDIO("图片转音频", R.mipmap.mine_tools_image_to_audio, 19, true),
    TEXT_TRANSLATE("文本翻译", R.mipmap.mine_tools_text_translate, 10, false),
    SIMULTANEOUS("同声传译", R.mipmap.mine_tools_simultaneous, 16, true),
    AUDIO_CUT("音频裁剪", R.mipmap.mine_tools_audio_cut, 4, false),
    AUDIO_SPLIT("音频分割", R.mipmap.mine_tools_audio_split, 5, false),
    AUDIO_MERGE("音频合并", R.mipmap.mine_tools_audio_merge, 6, false),
    AUDIO_FORMAT("格式转换", R.mipmap.mine_tools_audio_format, 8, false),
    AUDIO_DENOISE("音频降噪", R.mipmap.mine_tools_denoise, 9, false),
    VOICE_CHANGER("变声", R.mipmap.mine_tools_voice_changer, 15, false),
    AUDIO_IMPORT("录音导入", R.mipmap.mine_tools_audio_import, 7, false),
    // A file shared or opened into the app from another one.
    OUTER_IMPORT("外部导入", R.mipmap.mine_tools_audio_import, 14, false),
    // The "more" entry of the home grid, which opens the tool tab.
    MORE("更多", R.mipmap.mine_tools_more_image, 0, false);

    private final String title;
    private final int iconRes;
    private final int featureCode;
    private final boolean trail;
    // Set while this kind's trial use is being reported; prepare() clears it again.
    private volatile boolean trailUploading;

    XsrdFuncType(String title, int iconRes, int featureCode, boolean trail) {
        this.title = title;
        this.iconRes = iconRes;
        this.featureCode = featureCode;
        this.trail = trail;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getFeatureCode() {
        return featureCode;
    }

    /**
     * True for kinds with a free trial whose trial use has not been reported since prepare().
     */
    public boolean supportsTrail() {
        return trail && !trailUploading;
    }

    public void markTrailUploading() {
        trailUploading = true;
    }

    public void prepare() {
        trailUploading = false;
    }
}
