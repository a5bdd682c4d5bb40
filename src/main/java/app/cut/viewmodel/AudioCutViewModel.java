/*
 * Trims an audio file to a time range and, when the trim succeeds, stores the output as a new
 * audio record, reporting the outcome through a Boolean LiveData. cutAudio picks the format from
 * the input's extension, names an output file in the common directory, and starts the trim
 * command. The command's callback either posts false or passes the file to saveAsync, which builds
 * and inserts the record on a background thread and then posts true.
 */
package app.cut.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.recording.utils.MediaHelper;
import threading.ThreadUtils;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class AudioCutViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    @NotNull
    public final LiveData<Boolean> getResultLiveData() { return resultLiveData; }

    /**
     * The return value means only that the cut was started; the result arrives later on
     * resultLiveData. False comes back at once for an empty path or when no output file can be
     * made. For example, an extension that matches no audio format gives a null format, which
     * createAudioFileFromSource rejects.
     */
    public final boolean cutAudio(@Nullable String inputPath, long startMs, long endMs) {
        if (inputPath == null || inputPath.length() == 0) return false;

        var format = app.media.importer.MediaFormatHelper.INSTANCE.getAudioFormatByExtension(inputPath);

        var outputFile = app.media.importer.RecordFileFactory.INSTANCE
                .createAudioFileFromSource(inputPath,
                        app.recording.cleanup.StorageDirs.INSTANCE.commonDirectory(),
                        format, com.elravia.recording.module.constant.XsrdFuncType.AUDIO_CUT, null);
        if (outputFile == null) return false;

        var mgr = app.ffmpeg.FfmpegOperateManager.INSTANCE;
        // The last flag is false only for FLAC output.
        var command = mgr.buildTrimCommand(inputPath, startMs, endMs,
                outputFile.getAbsolutePath(), true, format != com.elravia.recording.module.constant.XsrdAudioFormat.FLAC);

        mgr.executeCommand(command, success -> {
            if (success) saveAsync(outputFile);
            else resultLiveData.postValue(Boolean.FALSE);
            return Unit.INSTANCE;
        });
        return true;
    }

    /**
     * Each field is filled from the finished output file, so this runs only after the trim reports
     * success.
     */
    private void saveAsync(@NotNull File outputFile) {
        ThreadUtils.runOnBackground(() -> {
            long now = System.currentTimeMillis();
            var entity = app.recording.helpers.RecordAudioHelper.INSTANCE.createAudio();
            entity.setDuration(MediaHelper.INSTANCE.getMediaDuration(outputFile.getAbsolutePath()));
            entity.setFileName(outputFile.getName());
            entity.setFilePath(outputFile.getAbsolutePath());
            entity.setFileSize(outputFile.length());
            entity.setMimeType(MediaHelper.INSTANCE.getMimeType(outputFile.getAbsolutePath()));
            entity.setCreateTime(now);
            entity.setUpdateTime(now);
            entity.setFileTag(4);
            app.recording.helpers.RecordAudioHelper.INSTANCE.insertAudios(entity);
            resultLiveData.postValue(Boolean.TRUE);
            return Unit.INSTANCE;
        });
    }
}
