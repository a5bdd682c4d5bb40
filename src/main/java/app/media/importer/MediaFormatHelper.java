/*
 * Works out which audio or video format a path or file holds, and whether a media duration falls
 * inside the configured limits. Extension lookups match the end of the path against each enum
 * suffix. The detect and probe methods ask FfmpegOperateManager for the container name and match
 * it against format labels, falling back to the extension. Maximum durations are read once from
 * SwitchManager into static caches, with a five-hour default of 18,000,000 ms, and stay there
 * until the reset methods clear them.
 */
package app.media.importer;

import app.info.AppLogger;

import app.ffmpeg.FfmpegOperateManager;

import app.recording.utils.MediaHelper;

import com.elravia.recording.config.SwitchManager;
import com.elravia.recording.module.constant.XsrdAudioFormat;
import com.elravia.recording.module.constant.XsrdVideoFormat;

import java.io.File;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * 媒体格式检测 & 验证工具
 * - 格式类型判断、时长校验、视频格式探测
 * - 带缓存：最大时长从 SwitchManager 读取后缓存
 */
public final class MediaFormatHelper {

    /** 音频默认最大时长（毫秒，5小时） */
    public static final long DEFAULT_AUDIO_MAX_MS = 5 * 60 * 60 * 1000L;
    /** 视频默认最大时长（毫秒，5小时） */
    public static final long DEFAULT_VIDEO_MAX_MS = 5 * 60 * 60 * 1000L;
    /** 500MB */
    public static final long MAX_FILE_SIZE_BYTES = 500 * 1024 * 1024;
    /** 1GB */
    public static final long MAX_TOTAL_SIZE_BYTES = 1024 * 1024 * 1024;

    /**
     * Zero means not loaded yet; any positive value is returned as is by the getters below.
     */
    public static long cachedAudioMaxDuration = 0L;
    public static long cachedVideoMaxDuration = 0L;

    /**
     * Every member is static, so calls through INSTANCE, as AudioCutViewModel makes, reach the
     * same methods and caches.
     */
    @NotNull
    public static final MediaFormatHelper INSTANCE = new MediaFormatHelper();

    private MediaFormatHelper() {}

    // ======================== 支持的格式列表 ========================

    @NotNull
    public static final XsrdAudioFormat[] ALL_AUDIO_FORMATS = new XsrdAudioFormat[]{
            XsrdAudioFormat.PCM,
            XsrdAudioFormat.MP3,
            XsrdAudioFormat.WAV,
            XsrdAudioFormat.M4A,
            XsrdAudioFormat.AAC,
            XsrdAudioFormat.AMR,
            XsrdAudioFormat.FLAC,
    };

    /**
     * These three are a subset of ALL_AUDIO_FORMATS.
     */
    @NotNull
    public static final XsrdAudioFormat[] COMMON_AUDIO_FORMATS = new XsrdAudioFormat[]{
            XsrdAudioFormat.MP3,
            XsrdAudioFormat.WAV,
            XsrdAudioFormat.AAC,
    };

    /**
     * None of these is in ALL_AUDIO_FORMATS, so isConvertibleAudioFormat is false for them.
     */
    @NotNull
    public static final XsrdAudioFormat[] EXTRA_AUDIO_FORMATS = new XsrdAudioFormat[]{
            XsrdAudioFormat.OGG,
            XsrdAudioFormat.WMA,
            XsrdAudioFormat.APE,
            XsrdAudioFormat.AWB,
    };

    // ======================== 时长校验 ========================

    public static long getAudioMaxDuration() {
        // The first call reads SwitchManager. A zero or negative setting is replaced by 18,000,000
        // ms, and that value is cached too, so the switch is not read again until
        // resetAudioMaxDuration.
        if (cachedAudioMaxDuration > 0) return cachedAudioMaxDuration;
        long max = SwitchManager.INSTANCE.getImportAudioMaxDuration();
        if (max <= 0) max = DEFAULT_AUDIO_MAX_MS;
        cachedAudioMaxDuration = max;
        return max;
    }

    /**
     * Caches in the same way as getAudioMaxDuration, using the video switch and the video default.
     */
    public static long getVideoMaxDuration() {
        if (cachedVideoMaxDuration > 0) return cachedVideoMaxDuration;
        long max = SwitchManager.INSTANCE.getImportVideoMaxDuration();
        if (max <= 0) max = DEFAULT_VIDEO_MAX_MS;
        cachedVideoMaxDuration = max;
        return max;
    }

    public static boolean isPositiveDuration(long durationMs) {
        return durationMs > 0;
    }

    public static boolean isPositiveValue(long size) {
        return size > 0;
    }

    /**
     * The valid range is (0, max]. With the default limit, 0 fails, 18,000,000 passes and
     * 18,000,001 fails.
     */
    public static boolean isAudioDurationValid(long durationMs) {
        return durationMs > 0 && durationMs <= getAudioMaxDuration();
    }

    public static boolean isVideoDurationValid(long durationMs) {
        return durationMs > 0 && durationMs <= getVideoMaxDuration();
    }

    public static void resetAudioMaxDuration() { cachedAudioMaxDuration = 0L; }
    public static void resetVideoMaxDuration() { cachedVideoMaxDuration = 0L; }

    // ======================== 格式类型判断 ========================

    public static boolean isVideoFormat(@Nullable XsrdVideoFormat format) { return format != null; }

    public static boolean isConvertibleAudioFormat(@Nullable XsrdAudioFormat format) {
        return format != null && ArraysKt.contains(ALL_AUDIO_FORMATS, format);
    }

    public static boolean isCommonAudioFormat(@Nullable XsrdAudioFormat format) {
        return format != null && ArraysKt.contains(COMMON_AUDIO_FORMATS, format);
    }

    public static boolean isExtraAudioFormat(@Nullable XsrdAudioFormat format) {
        return format != null && ArraysKt.contains(EXTRA_AUDIO_FORMATS, format);
    }

    /** 是否非 PCM 格式 */
    public static boolean isNonPcm(@Nullable XsrdAudioFormat format) {
        // A null format counts as not non-PCM, so an unknown extension gives false.
        return format != null && format != XsrdAudioFormat.PCM;
    }

    public static boolean isNonPcmPath(@Nullable String inputPath) {
        return isNonPcm(getAudioFormatByExtension(inputPath));
    }

    public static boolean isTextFile(@Nullable File file) {
        // The file must exist and be a regular file, and its extension must be txt in any letter
        // case, such as NOTES.TXT.
        return file != null && file.exists() && file.isFile()
                && StringsKt.equals(FilesKt.getExtension(file), "txt", true);
    }

    public static boolean isTextPath(@Nullable String path) {
        return path != null && path.length() != 0 && isTextFile(new File(path));
    }

    public static boolean isVideoPath(@Nullable String path) {
        return isVideoFormat(getVideoFormatByExtension(path));
    }

    // ======================== 格式探测 ========================

    /** 根据文件路径后缀匹配音频格式 */
    @Nullable
    public static XsrdAudioFormat getAudioFormatByExtension(@Nullable String path) {
        if (path == null || path.length() == 0) return null;
        // The first enum constant in declaration order whose suffix ends the whole path wins,
        // compared without regard to case. Enum order therefore decides between suffixes that
        // overlap.
        for (var fmt : XsrdAudioFormat.values()) {
            if (StringsKt.endsWith(path, fmt.getSuffix(), true)) return fmt;
        }
        return null;
    }

    /** 根据文件路径后缀匹配视频格式 */
    @Nullable
    public static XsrdVideoFormat getVideoFormatByExtension(@Nullable String path) {
        if (path == null || path.length() == 0) return null;
        for (var fmt : XsrdVideoFormat.values()) {
            if (StringsKt.endsWith(path, fmt.getSuffix(), true)) return fmt;
        }
        return null;
    }

    /** 检测音频文件的真实格式 */
    @Nullable
    public static XsrdAudioFormat detectAudioFormat(@Nullable String inputPath) {
        // The extension acts as the baseline. With no probe result the extension format is
        // returned, and with no extension format the result is null even if the probe named a
        // known format.
        if (inputPath == null || inputPath.length() == 0) return null;
        String actualFormat = FfmpegOperateManager.INSTANCE.getFormatName(inputPath);
        AppLogger.log("RecordMediaImportHelper", "音频真实格式：" + actualFormat);
        var extFormat = getAudioFormatByExtension(inputPath);
        if (actualFormat == null || actualFormat.length() == 0) return extFormat;
        if (extFormat == null) return null;
        // When the probed name contains the extension format's label, the extension is confirmed.
        if (StringsKt.contains(actualFormat, extFormat.getLabel(), true)) return extFormat;
        // 取第一个匹配的格式
        XsrdAudioFormat detected = null;
        for (var fmt : XsrdAudioFormat.values()) {
            if (StringsKt.contains(actualFormat, fmt.getLabel(), true)) {
                detected = fmt;
                break;
            }
        }
        // Otherwise the first format whose label appears in the probed name replaces the
        // extension. The one exception is an AAC match on a path ending in the M4A suffix, which
        // keeps M4A.
        if (detected != null && detected != extFormat
                && (detected != XsrdAudioFormat.AAC || extFormat != XsrdAudioFormat.M4A)) {
            return detected;
        }
        return extFormat;
    }

    /** 检测视频文件的真实格式 */
    @Nullable
    public static XsrdVideoFormat detectVideoFormat(@Nullable String inputPath) {
        // Follows the same steps as detectAudioFormat, but without the M4A and AAC exception.
        if (inputPath == null || inputPath.length() == 0) return null;
        String actualFormat = FfmpegOperateManager.INSTANCE.getFormatName(inputPath);
        AppLogger.log("RecordMediaImportHelper", "视频真实格式：" + actualFormat);
        var extFormat = getVideoFormatByExtension(inputPath);
        if (actualFormat == null || actualFormat.length() == 0) return extFormat;
        if (extFormat == null) return null;
        if (StringsKt.contains(actualFormat, extFormat.getLabel(), true)) return extFormat;
        // 取第一个匹配的格式
        XsrdVideoFormat detected = null;
        for (var fmt : XsrdVideoFormat.values()) {
            if (StringsKt.contains(actualFormat, fmt.getLabel(), true)) {
                detected = fmt;
                break;
            }
        }
        if (detected != null && detected != extFormat) {
            return detected;
        }
        return extFormat;
    }

    /** 探测文件格式（音频 or 视频），用于处理无后缀名文件 */
    @NotNull
    public static Pair<XsrdAudioFormat, XsrdVideoFormat> probeFormat(@Nullable String inputPath) {
        // At most one side of the pair is non-null. An empty path, an empty probe result, or a
        // name matching no label gives both null.
        if (inputPath == null || inputPath.length() == 0)
            return new Pair<>(null, null);
        String actualFormat = FfmpegOperateManager.INSTANCE.getFormatName(inputPath);
        AppLogger.log("RecordMediaImportHelper", "探测真实格式：" + actualFormat);
        if (actualFormat == null || actualFormat.length() == 0)
            return new Pair<>(null, null);
        // Video labels are tried before audio labels, so a name that contains a label from each
        // enum is reported as video.
        for (var fmt : XsrdVideoFormat.values()) {
            if (StringsKt.contains(actualFormat, fmt.getLabel(), true))
                return new Pair<>(null, fmt);
        }
        for (var fmt : XsrdAudioFormat.values()) {
            if (StringsKt.contains(actualFormat, fmt.getLabel(), true))
                return new Pair<>(fmt, null);
        }
        return new Pair<>(null, null);
    }

    /** 获取文件时长（毫秒） */
    public static long getFileLength(@Nullable String inputPath) {
        // Returns the media duration in milliseconds as given by MediaHelper, not a byte count.
        return MediaHelper.INSTANCE.getMediaDuration(inputPath);
    }

}
