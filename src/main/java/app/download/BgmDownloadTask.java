/*
 * Immutable value object that describes one download request and is read only through its getters.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordenia.common.storage.StorageDirType;

/**
 * What to download: the URL, the file name (null: taken from the URL), the listener and the
 * storage directory kind.
 */
public class BgmDownloadTask {

    private final String url;
    private final String fileName;
    private final DownloadListener listener;
    private final StorageDirType storageDirType;

    /**
     * Shorthand constructor that stores the file under StorageDirType.DOWNLOAD.
     */
    public BgmDownloadTask(@Nullable String url, @Nullable String fileName, @Nullable DownloadListener listener) {
        this(url, fileName, listener, StorageDirType.DOWNLOAD);
    }

    /**
     * All fields are final and set only here, so a task cannot change after it is created; of the
     * four values, only storageDirType is required to be non-null.
     */
    public BgmDownloadTask(@Nullable String url, @Nullable String fileName, @Nullable DownloadListener listener,
                           @NonNull StorageDirType storageDirType) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        this.storageDirType = storageDirType;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }

    /**
     * Despite its name, this returns the single listener given to the constructor, which may be
     * null.
     */
    @Nullable
    public DownloadListener getProgressListener() {
        return listener;
    }

    @NonNull
    public StorageDirType getStorageDirType() {
        return storageDirType;
    }
}
