/*
 * Resolves the app's storage folders. video, image, text and recover come straight from
 * FileDirs.getFilesSubDir, and the cache folder comes from FileDirs.getCacheDir. record, speaker,
 * translate and common are subfolders of the audio folder and are created when first asked for.
 * Every lookup goes through AppEntry's application context.
 */
package app.recording.cleanup;

import app.bootstrap.AppEntry;

import java.io.File;

import storage.FileDirs;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class StorageDirs {
    @NonNull public static final StorageDirs instance = new StorageDirs();
    /**
     * Both names refer to the same object, which carries no state.
     */
    @NonNull public static final StorageDirs INSTANCE = instance;

    /**
     * These are folder names, not paths, and the audio-based ones are joined onto
     * audioDirectory().
     */
    @NonNull public static final String audioDir = "audio";
    @NonNull public static final String recordDir = "record";
    @NonNull public static final String speakerDir = "speaker";
    @NonNull public static final String translateDir = "translate";
    @NonNull public static final String commonDir = "common";

    @NonNull public static final String videoDir = "video";
    @NonNull public static final String imageDir = "image";
    @NonNull public static final String textDir = "text";
    @NonNull public static final String recoverDir = "recover";

    @Nullable
    public static File cacheDirectory() {
        return FileDirs.getCacheDir(AppEntry.instance.getAppContext());
    }

    @Nullable
    public static File textDirectory() {
        return FileDirs.getFilesSubDir(AppEntry.instance.getAppContext(), textDir);
    }

    @Nullable
    public static File recoverDirectory() {
        return FileDirs.getFilesSubDir(AppEntry.instance.getAppContext(), recoverDir);
    }

    @Nullable
    public static File videoDirectory() {
        return FileDirs.getFilesSubDir(AppEntry.instance.getAppContext(), videoDir);
    }

    @Nullable
    public static File imageDirectory() {
        return FileDirs.getFilesSubDir(AppEntry.instance.getAppContext(), imageDir);
    }

    @Nullable
    public static File recordDirectory() {
        // Inside these four methods the local audioDir hides the String constant of the same name.
        // A null from audioDirectory makes the subfolder null as well.
        File audioDir = audioDirectory();
        if (audioDir == null) {
            return null;
        }
        File dir = new File(audioDir, recordDir);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may still not exist if creation
            // fails. For example, an audio folder A gives A/record.
            dir.mkdirs();
        }
        return dir;
    }

    @Nullable
    public static File speakerDirectory() {
        File audioDir = audioDirectory();
        if (audioDir == null) {
            return null;
        }
        File dir = new File(audioDir, speakerDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Nullable
    public static File translateDirectory() {
        File audioDir = audioDirectory();
        if (audioDir == null) {
            return null;
        }
        File dir = new File(audioDir, translateDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Nullable
    public static File commonDirectory() {
        File audioDir = audioDirectory();
        if (audioDir == null) {
            return null;
        }
        File dir = new File(audioDir, commonDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File audioDirectory() {
        return FileDirs.getFilesSubDir(AppEntry.instance.getAppContext(), audioDir);
    }
}
