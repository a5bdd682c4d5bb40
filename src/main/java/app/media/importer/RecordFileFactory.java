/*
 * Builds uniquely named output files for each feature. The base name is either a timestamp or the
 * source file's name, passed through buildFileBaseName to add a feature label, with optional
 * index, "_trans" and extension endings. The final File comes from MediaHelper.generateUniqueFile
 * in the given directory. Each public method returns null when the directory is missing or not a
 * directory, or when a required input is absent. The four-argument overloads pass a null suffix
 * index.
 */
package app.media.importer;

import app.recording.utils.MediaHelper;

import com.dordenia.common.utils.RandomUtils;

import com.elravia.recording.module.constant.XsrdAudioFormat;
import com.elravia.recording.module.constant.XsrdFuncType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * 录音/音频文件工厂 —— 统一构造各功能场景的输出文件对象。
 */
public final class RecordFileFactory {

    @NotNull
    public static final RecordFileFactory INSTANCE = new RecordFileFactory();

    private RecordFileFactory() {}

    /**
     * 创建时间戳命名的 .txt 文件
     */
    @Nullable
    public static File createTimestampedTxt(@Nullable File parentDir,
                                           @Nullable XsrdFuncType funcType,
                                           @Nullable Integer suffixIndex) {
        // A parent that does not exist or is a plain file gives null before any name is built.
        if (parentDir == null || !parentDir.isDirectory()) return null;

        // 基础文件名：yyyyMMddHHmmss
        String dateStr = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));

        // The timestamp has second resolution, so two calls within one second build the same base
        // name here.
        String baseName;
        if (suffixIndex != null) {
            // For example, a timestamp with IMAGE_TO_TEXT and index 2 gives 图文_<timestamp>_(2)
            // before the .txt ending.
            baseName = buildFileBaseName(dateStr, funcType) + "_(" + suffixIndex + ")";
        } else {
            baseName = buildFileBaseName(dateStr, funcType);
        }

        return MediaHelper.INSTANCE.generateUniqueFile(parentDir, baseName, ".txt", 0);
    }

    /**
     * 从原始媒体文件创建对应格式的音频文件
     */
    @Nullable
    public static File createAudioFileFromSource(@Nullable String sourcePath,
                                                @Nullable File parentDir,
                                                @Nullable XsrdAudioFormat targetFormat,
                                                @Nullable XsrdFuncType funcType,
                                                @Nullable Integer suffixIndex) {
        if (sourcePath == null || sourcePath.length() == 0
                || parentDir == null || !parentDir.isDirectory())
            return null;
        // The output extension comes from targetFormat, so without one no name can be completed.
        if (targetFormat == null) return null;

        String sourceName = MediaHelper.INSTANCE.getFileName(sourcePath, false);
        String baseName;
        if (suffixIndex != null) {
            // For example, if the source name comes back as meeting, AUDIO_CUT with index 3 gives
            // 裁剪_meeting_(3) followed by the target format's suffix.
            baseName = buildFileBaseName(sourceName, funcType) + "_(" + suffixIndex + ")";
        } else {
            baseName = buildFileBaseName(sourceName, funcType);
        }

        return MediaHelper.INSTANCE.generateUniqueFile(parentDir, baseName, targetFormat.getSuffix(), 0);
    }

    /**
     * 创建文本文件
     */
    @Nullable
    public static File createTextFile(@Nullable String sourcePath,
                                     @Nullable File parentDir,
                                     @Nullable XsrdFuncType funcType,
                                     @Nullable Integer suffixIndex) {
        // Same steps as createAudioFileFromSource, but the extension is always .txt.
        if (sourcePath == null || sourcePath.length() == 0
                || parentDir == null || !parentDir.isDirectory())
            return null;

        String sourceName = MediaHelper.INSTANCE.getFileName(sourcePath, false);
        String baseName;
        if (suffixIndex != null) {
            baseName = buildFileBaseName(sourceName, funcType) + "_(" + suffixIndex + ")";
        } else {
            baseName = buildFileBaseName(sourceName, funcType);
        }

        return MediaHelper.INSTANCE.generateUniqueFile(parentDir, baseName, ".txt", 0);
    }

    /**
     * 创建指定格式的音频文件
     */
    @Nullable
    public static File createAudioFile(@Nullable File parentDir,
                                      @Nullable XsrdAudioFormat format,
                                      @Nullable XsrdFuncType funcType,
                                      @Nullable Integer suffixIndex) {
        // Unlike the source-based builders, this one names the file by the current time, like
        // createTimestampedTxt, but uses the format's suffix.
        if (parentDir == null || !parentDir.isDirectory() || format == null)
            return null;

        String dateStr = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));

        String baseName;
        if (suffixIndex != null) {
            baseName = buildFileBaseName(dateStr, funcType) + "_(" + suffixIndex + ")";
        } else {
            baseName = buildFileBaseName(dateStr, funcType);
        }

        return MediaHelper.INSTANCE.generateUniqueFile(parentDir, baseName, format.getSuffix(), 0);
    }

    /**
     * 创建转写结果文本文件
     * 命名格式：{基础文件名}_trans 或 {基础文件名}_trans_(n)
     */
    @Nullable
    public static File createTranscribeFile(@Nullable String sourcePath,
                                           @Nullable File parentDir,
                                           @Nullable XsrdFuncType funcType,
                                           @Nullable Integer suffixIndex) {
        if (sourcePath == null || sourcePath.length() == 0
                || parentDir == null || !parentDir.isDirectory())
            return null;

        String sourceName = MediaHelper.INSTANCE.getFileName(sourcePath, false);
        String baseName;
        if (suffixIndex != null) {
            // For example, source "meeting" with RT_RECORDING and index 2 gives
            // 实时音转字_meeting_trans_(2), unless the name already starts with the label.
            baseName = buildFileBaseName(sourceName, funcType) + "_trans_(" + suffixIndex + ")";
        } else {
            baseName = buildFileBaseName(sourceName, funcType) + "_trans";
        }

        return MediaHelper.INSTANCE.generateUniqueFile(parentDir, baseName, ".txt", 0);
    }

    // Overloads for callers that give no suffix index.
    public static File createAudioFileFromSource(String sourcePath, File parentDir, XsrdAudioFormat targetFormat, XsrdFuncType funcType) { return createAudioFileFromSource(sourcePath, parentDir, targetFormat, funcType, null); }
    public static File createTextFile(String sourcePath, File parentDir, XsrdFuncType funcType) { return createTextFile(sourcePath, parentDir, funcType, null); }
    public static File createAudioFile(File parentDir, XsrdAudioFormat format, XsrdFuncType funcType) { return createAudioFile(parentDir, format, funcType, null); }
    public static File createTranscribeFile(String sourcePath, File parentDir, XsrdFuncType funcType) { return createTranscribeFile(sourcePath, parentDir, funcType, null); }

    // ======================== 内部方法 ========================

    public static String buildFileBaseName(String fileName, XsrdFuncType funcType) {
        // Each listed feature type maps to a fixed Chinese label. Types not listed, and a null
        // type, get no label.
        String funcName;
        if (funcType != null) {
            switch (funcType) {
                case RT_RECORDING: funcName = "实时音转字"; break;
                case TEXT_TO_AUDIO: funcName = "字转音"; break;
                case LOC_RECORDER: funcName = "录音"; break;
                case SIMULTANEOUS: funcName = "同声传译"; break;
                case AUDIO_CUT: funcName = "裁剪"; break;
                case AUDIO_SPLIT: funcName = "分割"; break;
                case AUDIO_MERGE: funcName = "合并"; break;
                case AUDIO_FORMAT: funcName = "转格式"; break;
                case AUDIO_DENOISE: funcName = "降噪"; break;
                case VOICE_CHANGER: funcName = "变声"; break;
                case IMAGE_TO_TEXT: funcName = "图文"; break;
                default:            funcName = null; break;
            }
        } else {
            funcName = null;
        }

        // With a label, fileName is kept as it is when it already starts with the label. Otherwise the label and
        // "_" are prefixed, so 裁剪 and "meeting" give 裁剪_meeting. With a label, a null fileName is
        // joined as the text "null". Without a label, a null fileName becomes 5 random characters.
        return (funcName != null && funcName.length() != 0)
                ? (fileName != null && StringsKt.startsWith(fileName, funcName, false) ? fileName : funcName + "_" + fileName)
                : (fileName != null ? fileName : RandomUtils.INSTANCE.randomString(5));
    }
}
