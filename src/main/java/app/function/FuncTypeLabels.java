/*
 * Defines integer codes for function types and maps each code to a Chinese display label.
 * getFuncTypeName is the only lookup, and codes it does not handle fall back to the unknown label.
 */
package app.function;

import androidx.annotation.NonNull;

/**
 * 功能类型对应的标签,
 */
public final class FuncTypeLabels {

    /**
     * Shared instance used to call getFuncTypeName; the codes themselves are static.
     */
    @NonNull
    public static final FuncTypeLabels INSTANCE = new FuncTypeLabels();

    // 未知
    public static final int UNKNOWN = 0;

    // 录音
    public static final int RECORD = 1;

    // 转文字/转文本
    public static final int SPEECH_TO_TEXT = 2;

    // 转语音
    public static final int TEXT_TO_SPEECH = 3;

    // 裁剪
    public static final int CLIP = 4;

    // 分割
    public static final int SPLIT = 5;

    // 合并
    public static final int MERGE = 6;

    // 导入
    public static final int IMPORT = 7;

    // 转换
    public static final int CONVERT = 8;

    // 降噪
    public static final int DENOISE = 9;

    // 翻译
    public static final int TRANSLATE = 10;
    /**
     * Alternate translation code; getFuncTypeName gives it the same label as TRANSLATE.
     */
    public static final int TRANSLATE_ALT = 11;

    // 视频转语音
    public static final int VIDEO_TO_SPEECH = 12;

    // 视频转文本
    public static final int VIDEO_TO_TEXT = 13;

    // 导入
    public static final int IMPORT_ALT = 14;

    // 变声
    public static final int VOICE_CHANGE = 15;

    // 同声
    public static final int SAME_VOICE = 16;

    // 图片转文本
    public static final int IMAGE_TO_TEXT = 17;

    /**
     * 示例
     */
    public static final int EXAMPLE = -1;

    /**
     * Two pairs share labels: IMPORT with IMPORT_ALT, and TRANSLATE with TRANSLATE_ALT. UNKNOWN
     * and any value outside the listed codes, such as 18 or -2, return the unknown label, so the
     * result is never null. For example, 14 returns the same string as 7.
     */
    @NonNull
    public final String getFuncTypeName(final int funcType) {
        switch (funcType) {
            // EXAMPLE is -1, so negative input is not automatically unknown; only -1 gets its own
            // label.
            case FuncTypeLabels.EXAMPLE: {
                return "示例";
            }

            case FuncTypeLabels.RECORD: {
                return "录音";
            }

            case FuncTypeLabels.SPEECH_TO_TEXT: {
                return "音转字";
            }

            case FuncTypeLabels.TEXT_TO_SPEECH: {
                return "字转音";
            }

            case FuncTypeLabels.CLIP: {
                return "裁剪";
            }

            case FuncTypeLabels.SPLIT: {
                return "分割";
            }

            case FuncTypeLabels.MERGE: {
                return "合并";
            }

            // Fall-through groups the alternate import code with the main one.
            case FuncTypeLabels.IMPORT_ALT:
            case FuncTypeLabels.IMPORT: {
                return "导入";
            }

            case FuncTypeLabels.CONVERT: {
                return "转换";
            }

            case FuncTypeLabels.DENOISE: {
                return "降噪";
            }

            case FuncTypeLabels.TRANSLATE_ALT:
            case FuncTypeLabels.TRANSLATE: {
                return "翻译";
            }

            case FuncTypeLabels.VIDEO_TO_SPEECH: {
                return "视频转语音";
            }

            case FuncTypeLabels.VIDEO_TO_TEXT: {
                return "视频转文字";
            }

            case FuncTypeLabels.VOICE_CHANGE: {
                return "变声";
            }

            case FuncTypeLabels.SAME_VOICE: {
                return "同声";
            }

            case FuncTypeLabels.IMAGE_TO_TEXT: {
                return "图片转文字";
            }

            // A value of 0 would reach this same branch through default anyway.
            case FuncTypeLabels.UNKNOWN:
            default: {
                return "未知";
            }
        }
    }
}
