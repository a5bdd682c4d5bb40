/*
 * Splits one audio file into two parts around a time range and records both parts in the audio
 * database. splitAudio works out the format and two output files, builds a segment command and
 * runs it asynchronously. The command's callback either calls saveSplitAudio or posts false.
 * saveSplitAudio fills one entity per output file on a background thread, inserts both together
 * and posts true. splitDone is the only shared state and carries the final outcome to observers.
 */
package app.audio;

import app.recording.utils.MediaHelper;

import threading.ThreadUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elravia.recording.module.constant.XsrdAudioFormat;
import com.elravia.recording.module.constant.XsrdFuncType;
import com.elravia.recording.module.database.objects.XsrdAudioEntity;

import java.io.File;

import kotlin.Unit;

import app.function.FuncTypeLabels;
import app.media.importer.MediaFormatHelper;
import app.media.importer.RecordFileFactory;
import app.recording.helpers.RecordAudioHelper;
import app.ffmpeg.FfmpegOperateManager;
import app.recording.cleanup.StorageDirs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 录音分割ViewModel, 在后台线程保存分割后的录音,
 */
public final class AudioSplitViewModel extends ViewModel {

    /**
     * Outcome of the last split: true once both entities are inserted, false when the command
     * fails. It is written only with postValue, so background and callback threads can set it.
     */
    @NonNull
    public final MutableLiveData<Boolean> splitDone = new MutableLiveData<>();

    /**
     * Exposes splitDone to observers as read-only LiveData.
     */
    @NonNull
    public final LiveData<Boolean> getSplitDone() {
        return this.splitDone;
    }

    /**
     * Duration, size and MIME type are read from the files here, so this must run only after they
     * are fully written; splitAudio calls it from the command callback for that reason.
     */
    public final void saveSplitAudio(final File leftFile,
                                     final File rightFile) {
        ThreadUtils.runInBackground(
                () -> {
                    // Taken once so both parts get identical create and update times.
                    final long currentTime = System.currentTimeMillis();
                    final XsrdAudioEntity[] records = new XsrdAudioEntity[2];

                    final XsrdAudioEntity leftRecord = RecordAudioHelper.INSTANCE.createAudio();
                    records[0] = leftRecord;
                    leftRecord.setDuration(
                            MediaHelper.INSTANCE.getMediaDuration(leftFile.getAbsolutePath()));
                    leftRecord.setFileName(leftFile.getName());
                    leftRecord.setFilePath(leftFile.getAbsolutePath());
                    leftRecord.setFileSize(leftFile.length());
                    leftRecord.setMimeType(MediaHelper.INSTANCE.getMimeType(leftFile.getAbsolutePath()));
                    leftRecord.setCreateTime(currentTime);
                    leftRecord.setUpdateTime(currentTime);
                    leftRecord.setFileTag(FuncTypeLabels.SPLIT);

                    final XsrdAudioEntity rightRecord = RecordAudioHelper.INSTANCE.createAudio();
                    records[1] = rightRecord;
                    rightRecord.setDuration(
                            MediaHelper.INSTANCE.getMediaDuration(rightFile.getAbsolutePath()));
                    rightRecord.setFileName(rightFile.getName());
                    rightRecord.setFilePath(rightFile.getAbsolutePath());
                    rightRecord.setFileSize(rightFile.length());
                    rightRecord.setMimeType(MediaHelper.INSTANCE.getMimeType(rightFile.getAbsolutePath()));
                    rightRecord.setCreateTime(currentTime);
                    rightRecord.setUpdateTime(currentTime);
                    rightRecord.setFileTag(FuncTypeLabels.SPLIT);

                    // Both records are inserted in one call, only after both are fully filled.
                    RecordAudioHelper.INSTANCE.insertAudios(records);

                    // Posted only after insertAudios returns.
                    this.splitDone.postValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Returns true only when the command was handed to ffmpeg, not when splitting succeeded; the
     * real result arrives later through splitDone. When it returns false nothing is posted, so
     * callers must handle that case themselves.
     */
    public final boolean splitAudio(@Nullable String assetPath,
                                    long startTime,
                                    long stopTime) {
        if (assetPath != null && assetPath.length() != 0) {
            final MediaFormatHelper formatHelper = MediaFormatHelper.INSTANCE;
            final XsrdAudioFormat audioFormat = formatHelper.getAudioFormatByExtension(assetPath);

            final StorageDirs directories = StorageDirs.INSTANCE;
            final File directory = directories.commonDirectory();

            final RecordFileFactory factory = RecordFileFactory.INSTANCE;
            final XsrdFuncType funcType = XsrdFuncType.AUDIO_SPLIT;

            // Indexes 1 and 2 tell apart the two outputs made from the same source, format and
            // directory.
            final File leftFile = factory.createAudioFileFromSource(
                    assetPath, directory, audioFormat, funcType, 1);
            final File rightFile = factory.createAudioFileFromSource(
                    assetPath, directory, audioFormat, funcType, 2);

            if (leftFile != null && rightFile != null) {
                final FfmpegOperateManager ffmpegManager = FfmpegOperateManager.INSTANCE;
                final String leftPath = leftFile.getAbsolutePath();
                final String rightPath = rightFile.getAbsolutePath();
                // The last argument is true for every format except FLAC: a source whose extension
                // resolves to FLAC passes false, and any other passes true.
                final String command = ffmpegManager.buildSegmentCommand(
                        assetPath,
                        startTime,
                        stopTime,
                        leftPath,
                        rightPath,
                        audioFormat != XsrdAudioFormat.FLAC);

                ffmpegManager.executeCommand(command,
                        executeResult -> {
                            // The files are registered only on success; on failure they are not
                            // recorded and observers get false.
                            if (executeResult) {
                                this.saveSplitAudio(leftFile, rightFile);
                            } else {
                                this.splitDone.postValue(Boolean.FALSE);
                            }
                            return Unit.INSTANCE;
                        }
                );

                return true;
            }
        }

        return false;
    }
}
