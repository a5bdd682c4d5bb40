/*
 * Moves records from an older SQLite database file into the current record storage, once per
 * install. checkAndMigrate sets a preference flag and hands migrateFromOldDb to a background
 * thread. That method opens the old file read-only, then runs the video, transcription and audio
 * passes in that order on the same handle. It then closes the handle and deletes the file together
 * with its -shm and -wal companions. Each pass copies media files into the current storage folders
 * and inserts new entities through the record helpers, skipping rows it cannot use. When no old
 * database exists, or it will not open, a bundled example audio is installed instead.
 */
package app.migration;

import threading.ThreadUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.bootstrap.AppEntry;
import app.recording.cleanup.StorageDirs;
import app.recording.file.RecordTextFileHelper;
import app.recording.helpers.RecordAudioHelper;
import app.recording.helpers.RecordTransHelper;
import app.recording.helpers.RecordVideoHelper;
import app.recording.utils.MediaHelper;

import com.dordenia.common.utils.FileUtils;
import com.dordenia.common.utils.UtilsKt;
import com.elravia.recording.module.database.objects.XsrdAudioEntity;
import com.elravia.recording.module.database.objects.XsrdTransEntity;
import com.elravia.recording.module.database.objects.XsrdVideoEntity;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;

import prefs.PrefsStore;

import androidx.annotation.NonNull;

public final class DatabaseMigrator {
    @NonNull
    public static final DatabaseMigrator INSTANCE = new DatabaseMigrator();
    @NonNull
    public static final String DB_NAME = "elravia_record.db";
    @NonNull
    public static final String DB_SHM_NAME = "elravia_record.db-shm";
    @NonNull
    public static final String DB_WAL_NAME = "elravia_record.db-wal";
    /**
     * Preference key whose true value means migration has already been started. It is written
     * before the work runs, not after it finishes.
     */
    @NonNull
    public static final String INIT_KEY = "sp_record_db_has_init_key";
    /**
     * File name of the bundled example audio in the common directory. Whether this file exists is
     * what stops copyExampleAudio from installing it twice.
     */
    @NonNull
    public static final String EXAMPLE_AUDIO_NAME = "示例音频.mp3";

    /**
     * The flag is written on the calling thread before the work is scheduled. A later call
     * therefore returns at once, even while the background work is still running or if it failed,
     * so a migration interrupted midway is not retried.
     */
    public final void checkAndMigrate() {
        if (!hasInitKey()) {
            PrefsStore.Companion.putBoolean(INIT_KEY, true);
            ThreadUtils.runInBackground(DatabaseMigrator::initOnBackground);
        }
    }

    /**
     * Runs the whole migration on the shared INSTANCE. It is static so that it can be passed as a
     * method reference.
     */
    public static final Unit initOnBackground() {
        INSTANCE.migrateFromOldDb();
        return Unit.INSTANCE;
    }

    public final boolean hasInitKey() {
        return PrefsStore.Companion.getBoolean(INIT_KEY, false);
    }

    public final void migrateFromOldDb() {
        Context context = AppEntry.INSTANCE.getAppContext();
        File dbFile = context.getDatabasePath(DB_NAME);
        // getDatabasePath only builds a path. The existence and isFile checks decide between
        // migrating and installing the example.
        if (dbFile != null && dbFile.exists() && dbFile.isFile()) {
            Object openResult;
            SQLiteDatabase db;
            try {
                // openResult holds either the opened database or the failure object built from the
                // thrown error. The instanceof check below is what detects a failed open.
                openResult = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            } catch (Throwable x) {
                openResult = ResultKt.createFailure(x);
            }
            db = null;
            if (openResult instanceof SQLiteDatabase) {
                db = (SQLiteDatabase) openResult;
            }
            // A file that cannot be opened is treated as unusable: the example audio is installed
            // and the old files are deleted.
            if (db == null) {
                copyExampleAudio(context);
                deleteOldDb();
                return;
            }
            // All three passes use one read-only handle, and each pass catches its own errors, so
            // a missing table in one pass does not stop the others. Transcriptions and audio
            // records both read the audio table, each with its own query.
            migrateVideos(context, db);
            migrateAudioTrans(context, db);
            migrateAudioRecords(context, db);
            // The handle is closed before deleteOldDb so the files are not removed while the
            // database is still open.
            UtilsKt.closeQuietly(db);
            deleteOldDb();
        } else {
            // With no old database file, only the example audio is added and nothing is deleted.
            copyExampleAudio(context);
        }
    }

    public final void copyExampleAudio(Context context) {
        File audioFile = new File(StorageDirs.INSTANCE.commonDirectory(), EXAMPLE_AUDIO_NAME);
        // An existing file means the example was installed before, so no second entity is
        // inserted.
        if (!audioFile.exists()) {
            MediaHelper mediaHelper = MediaHelper.INSTANCE;
            // The entity is built and inserted only after the asset copy reports success, so a
            // failed copy leaves no row. Duration and MIME type are read from the copied file.
            if (mediaHelper.copyAssetToFile(context, "record_example.mp3", audioFile)) {
                long nowTime = System.currentTimeMillis();
                XsrdAudioEntity audioInfo = RecordAudioHelper.INSTANCE.createAudio();
                audioInfo.setDuration(mediaHelper.getMediaDuration(audioFile.getAbsolutePath()));
                audioInfo.setFileName(audioFile.getName());
                audioInfo.setFilePath(audioFile.getAbsolutePath());
                audioInfo.setFileSize(audioFile.length());
                audioInfo.setMimeType(mediaHelper.getMimeType(audioFile.getAbsolutePath()));
                audioInfo.setCreateTime(nowTime);
                audioInfo.setUpdateTime(nowTime);
                // The example gets tag -1, whereas migrated audio rows carry their own file_type
                // value.
                audioInfo.setFileTag(-1);
                RecordAudioHelper.INSTANCE.insertAudios(audioInfo);
            }
        }
    }

    /**
     * 将旧数据库的音频转换迁移到新的音频转录
     */
    public final void migrateAudioTrans(Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM audio", null);
            // getColumnIndexOrThrow throws when a column is absent. That lands in the outer catch
            // and skips the whole table, while an error inside one row only skips that row.
            int columnCreateTs = cursor.getColumnIndexOrThrow("create_time");
            int columnUpdateTs = cursor.getColumnIndexOrThrow("update_time");
            int columnFromPath = cursor.getColumnIndexOrThrow("trans_from_path");
            int columnToPath = cursor.getColumnIndexOrThrow("trans_to_path");
            int columnToAudio = cursor.getColumnIndexOrThrow("trans_to_audio");
            int columnDisplay = cursor.getColumnIndexOrThrow("trans_display");
            File transDir = StorageDirs.INSTANCE.translateDirectory();
            while (cursor.moveToNext()) {
                try {
                long createTs = cursor.getLong(columnCreateTs);
                long updateTs = cursor.getLong(columnUpdateTs);
                String fromPath = cursor.getString(columnFromPath);
                String toPath = cursor.getString(columnToPath);
                String toAudio = cursor.getString(columnToAudio);
                // The stored display value is shifted down by one, so a stored 1 becomes 0 and a
                // stored 2 becomes 1.
                int display = cursor.getInt(columnDisplay) - 1;
                // A row needs both the source text path and the translation path. Without both, no
                // transcription is created.
                if (fromPath == null || fromPath.length() == 0 || toPath == null || toPath.length() == 0) {
                    continue;
                }
                XsrdTransEntity transInfo = RecordTransHelper.INSTANCE.createTrans();
                transInfo.setCreateTime(createTs);
                transInfo.setUpdateTime(updateTs);
                transInfo.setDisplay(display);
                // Both texts are read from the files these paths name, not from the database.
                String transText = RecordTextFileHelper.INSTANCE.readFileText(fromPath, -1);
                transInfo.setText(transText);

                String transContent = RecordTextFileHelper.INSTANCE.readFileText(toPath, -1);
                transInfo.setTrans(transContent);
                // The spoken translation file is optional. It is copied into the translate
                // directory under its own name only if it still exists; otherwise transVPath stays
                // unset.
                if (toAudio != null && toAudio.length() != 0) {
                    File transTts = new File(toAudio);
                    if (transTts.exists()) {
                        File transTtsTarget = new File(transDir, transTts.getName());
                        FileUtils.INSTANCE.copy(transTts, transTtsTarget);
                        transInfo.setTransVPath(transTtsTarget.getAbsolutePath());
                    }
                }
                RecordTransHelper.INSTANCE.insertTrans(transInfo);
                } catch (Throwable ignoreRow) {
                    // this row is skipped; the remaining rows continue
                }
            }
        } catch (Throwable ignore) {
            // migration is best effort; the remaining rows are skipped
        } finally {
            // Runs on both normal and failed exits, so the cursor is closed on every path.
            UtilsKt.closeQuietly(cursor);
        }
    }

    /**
     * Creates one audio entity per audio-table row whose file still exists. It copies the audio
     * and any attached text and translation files into the current folders, with the same per-row
     * and per-table error handling as migrateAudioTrans.
     */
    public final void migrateAudioRecords(Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM audio", null);
            int columnDuration = cursor.getColumnIndexOrThrow("duration");
            int columnFileName = cursor.getColumnIndexOrThrow("file_name");
            int columnFilePath = cursor.getColumnIndexOrThrow("file_path");
            int columnFileSize = cursor.getColumnIndexOrThrow("file_size");
            int columnMimeType = cursor.getColumnIndexOrThrow("mime_type");
            int columnCreateTs = cursor.getColumnIndexOrThrow("create_time");
            int columnUpdateTs = cursor.getColumnIndexOrThrow("update_time");
            int columnFileType = cursor.getColumnIndexOrThrow("file_type");
            int columnTextPath = cursor.getColumnIndexOrThrow("text_path");
            int columnTransToPath = cursor.getColumnIndexOrThrow("trans_to_path");
            File audioDir = StorageDirs.INSTANCE.commonDirectory();
            File textDir = StorageDirs.INSTANCE.textDirectory();
            File transDir = StorageDirs.INSTANCE.translateDirectory();
            while (cursor.moveToNext()) {
                try {
                long duration = cursor.getLong(columnDuration);
                String fileName = cursor.getString(columnFileName);
                String filePath = cursor.getString(columnFilePath);
                long fileSize = cursor.getLong(columnFileSize);
                String mimeType = cursor.getString(columnMimeType);
                long createTs = cursor.getLong(columnCreateTs);
                long updateTs = cursor.getLong(columnUpdateTs);
                int fileType = cursor.getInt(columnFileType);
                String textPath = cursor.getString(columnTextPath);
                String transToPath = cursor.getString(columnTransToPath);
                // Rows with an empty path, or whose file is gone, are skipped silently, so no
                // entity points at missing media.
                if (filePath == null || filePath.length() == 0) {
                    continue;
                }
                File audioFile = new File(filePath);
                if (!audioFile.exists()) {
                    continue;
                }
                XsrdAudioEntity audioInfo = RecordAudioHelper.INSTANCE.createAudio();
                audioInfo.setFileName(fileName);
                audioInfo.setFileSize(fileSize);
                audioInfo.setMimeType(mimeType);
                audioInfo.setDuration(duration);
                audioInfo.setCreateTime(createTs);
                audioInfo.setUpdateTime(updateTs);
                audioInfo.setFileTag(fileType);
                // The copy is named by the file_name column, not by the source file's name. A null
                // file_name makes this File constructor throw, which skips the row.
                File audioTarget = new File(audioDir, fileName);
                FileUtils.INSTANCE.copy(audioFile, audioTarget);
                audioInfo.setFilePath(audioTarget.getAbsolutePath());

                // Text and translation attachments keep their source file names. Each is linked
                // only when its source file still exists.
                if (textPath != null && textPath.length() != 0) {
                    File textFile = new File(textPath);
                    if (textFile.exists()) {
                        File textTarget = new File(textDir, textFile.getName());
                        FileUtils.INSTANCE.copy(textFile, textTarget);
                        audioInfo.setTextPath(textTarget.getAbsolutePath());
                    }
                }

                if (transToPath != null && transToPath.length() != 0) {
                    File transFile = new File(transToPath);
                    if (transFile.exists()) {
                        File transTarget = new File(transDir, transFile.getName());
                        FileUtils.INSTANCE.copy(transFile, transTarget);
                        audioInfo.setTransPath(transTarget.getAbsolutePath());
                    }
                }

                // Inserted only after every copy above has completed without throwing.
                RecordAudioHelper.INSTANCE.insertAudios(audioInfo);
                } catch (Throwable ignoreRow) {
                    // this row is skipped; the remaining rows continue
                }
            }
        } catch (Throwable ignore) {
            // migration is best effort; the remaining rows are skipped
        } finally {
            UtilsKt.closeQuietly(cursor);
        }
    }

    /**
     * Follows the same pattern as migrateAudioRecords but reads the video table, with no MIME
     * type, tag or attachment files.
     */
    public final void migrateVideos(Context context, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM video", null);
            int columnDuration = cursor.getColumnIndexOrThrow("duration");
            int columnFileName = cursor.getColumnIndexOrThrow("file_name");
            int columnFilePath = cursor.getColumnIndexOrThrow("file_path");
            int columnFileSize = cursor.getColumnIndexOrThrow("file_size");
            int columnCreateTs = cursor.getColumnIndexOrThrow("create_time");
            int columnUpdateTs = cursor.getColumnIndexOrThrow("update_time");
            File videoDir = StorageDirs.INSTANCE.videoDirectory();
            while (cursor.moveToNext()) {
                try {
                long duration = cursor.getLong(columnDuration);
                String fileName = cursor.getString(columnFileName);
                String filePath = cursor.getString(columnFilePath);
                long fileSize = cursor.getLong(columnFileSize);
                long createTs = cursor.getLong(columnCreateTs);
                long updateTs = cursor.getLong(columnUpdateTs);
                if (filePath == null || filePath.length() == 0) {
                    continue;
                }
                File videoFile = new File(filePath);
                if (!videoFile.exists()) {
                    continue;
                }
                XsrdVideoEntity videoInfo = RecordVideoHelper.INSTANCE.createVideo();
                videoInfo.setFileName(fileName);
                videoInfo.setFileSize(fileSize);
                videoInfo.setDuration(duration);
                videoInfo.setCreateTime(createTs);
                videoInfo.setUpdateTime(updateTs);
                // As with audio, a null file_name throws here and skips the row.
                File videoTarget = new File(videoDir, fileName);
                FileUtils.INSTANCE.copy(videoFile, videoTarget);
                videoInfo.setFilePath(videoTarget.getAbsolutePath());
                RecordVideoHelper.INSTANCE.insertVideos(videoInfo);
                } catch (Throwable ignoreRow) {
                    // this row is skipped; the remaining rows continue
                }
            }
        } catch (Throwable ignore) {
            // migration is best effort; the remaining rows are skipped
        } finally {
            UtilsKt.closeQuietly(cursor);
        }
    }

    /**
     * Removes the main file and the -shm and -wal files SQLite keeps beside it, so none of the old
     * database's files remain.
     */
    public final void deleteOldDb() {
        File dbFile = AppEntry.INSTANCE.getAppContext().getDatabasePath(DB_NAME);
        FileUtils.INSTANCE.delete(dbFile);
        File dbShmFile = AppEntry.INSTANCE.getAppContext().getDatabasePath(DB_SHM_NAME);
        FileUtils.INSTANCE.delete(dbShmFile);
        File dbWalFile = AppEntry.INSTANCE.getAppContext().getDatabasePath(DB_WAL_NAME);
        FileUtils.INSTANCE.delete(dbWalFile);
    }
}
