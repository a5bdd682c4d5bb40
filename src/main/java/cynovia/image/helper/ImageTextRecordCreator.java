/*
 * Saves image-to-text result text into a new timestamped .txt file in the text directory. It then
 * inserts a database entity that points at that file and returns the entity. The returned entity
 * is the same object that was inserted.
 */
package cynovia.image.helper;

import app.media.importer.RecordFileFactory;
import app.recording.cleanup.StorageDirs;
import app.recording.helpers.RecordAudioHelper;
import app.recording.file.RecordTextFileHelper;

import com.elravia.recording.module.constant.XsrdFuncType;
import com.elravia.recording.module.database.objects.XsrdAudioEntity;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * 创建"图文转换"类型的数据库记录
 */
public final class ImageTextRecordCreator {

    @NotNull
    public static final ImageTextRecordCreator INSTANCE = new ImageTextRecordCreator();

    private ImageTextRecordCreator() {}

    @Nullable
    public final XsrdAudioEntity createImageTextRecord(@Nullable String resultText) {
        // Empty text, or a file that cannot be created, returns null before anything is written or
        // inserted.
        if (resultText == null || resultText.length() == 0) return null;

        var textFile = RecordFileFactory.INSTANCE.createTimestampedTxt(
                StorageDirs.INSTANCE.textDirectory(),
                XsrdFuncType.IMAGE_TO_TEXT, null);
        if (textFile == null) return null;

        // The text is written before the entity is filled, so the file size read below reflects
        // the saved text.
        RecordTextFileHelper.INSTANCE.writeTextToFile(resultText, textFile, false);

        long now = System.currentTimeMillis();
        var entity = RecordAudioHelper.INSTANCE.createAudio();
        entity.setDuration(0L);
        entity.setFileName(textFile.getName());
        entity.setFilePath(textFile.getAbsolutePath());
        entity.setFileSize(textFile.length());
        entity.setMimeType("text/plain");
        entity.setCreateTime(now);
        entity.setUpdateTime(now);
        // The tag value set here differs from the 4 that AudioCutViewModel sets for cut audio.
        entity.setFileTag(17);

        RecordAudioHelper.INSTANCE.insertAudios(entity);
        return entity;
    }
}
