/*
 * Callbacks for a file download, where start, progress and error default to doing nothing and the
 * nested holder offers static no-op versions of those three.
 */
package app.download;

import java.io.File;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public interface DownloadListener {

    default void onStart() {
    }

    default void onProgress(long current, long total) {
    }

    /**
     * The only abstract method, so a lambda can implement this interface; it receives the finished
     * File.
     */
    void onComplete(@NonNull File downloadFile);

    default void onError(@Nullable String exception) {
    }


    final class DownloadListenerDefaults {
        public static void onStart(@NonNull DownloadListener listener) {
        }

        public static void onError(@NonNull DownloadListener listener, @Nullable String exceptionStr) {
        }

        public static void onProgress(@NonNull DownloadListener listener, long downloadSize, long totalSize) {
        }
    }
}
