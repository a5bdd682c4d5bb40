/*
 * Persists one background-music category as Gson JSON under a fixed key in KeyValueStore and reads
 * it back. Saving a null category, or one with no data entries, writes null under the key instead
 * of JSON.
 */
package evtara;

import com.elravia.recording.module.remoted.objects.XsrdBGMusicCategory;

import json.GsonProvider;

import storage.KeyValueStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * only save 1 bgm
 */
public final class RecentBgmStore {

    @NotNull
    public static final RecentBgmStore INSTANCE = new RecentBgmStore();

    @NotNull
    public static final String KEY = "recent_use_bgm_key";

    private RecentBgmStore() {
        // private for Singleton
    }

    @Nullable
    public final XsrdBGMusicCategory getRecent() {
        // Kotlin default-argument bridge: mask 2 leaves the second argument at its default
        String value = KeyValueStore.getString(KEY);
        // A missing or empty stored value returns null before Gson is called.
        if (value == null || value.length() == 0) {
            return null;
        }
        XsrdBGMusicCategory category;
        try {
            // Unparsable JSON also yields null, since any Throwable from Gson is caught.
            category = GsonProvider.INSTANCE.getGson().fromJson(value, XsrdBGMusicCategory.class);
        } catch (Throwable e) {
            category = null;
        }
        return category;
    }

    public final void saveRecent(@Nullable XsrdBGMusicCategory category) {
        // A category whose data list is null or empty is treated as nothing to keep.
        if (category == null || category.getData() == null || category.getData().isEmpty()) {
            KeyValueStore.put(KEY, null);
            return;
        }
        try {
            KeyValueStore.put(KEY, GsonProvider.INSTANCE.getGson().toJson(category));
        } catch (Throwable e) {
            // failures while serializing or storing are ignored
        }
    }
}
