/*
 * Keeps AccountProfile objects per account in a static map backed by KeyValueStore, both keyed
 * through buildKey. saveProfile writes memory then the store, removeProfile clears both, and
 * getProfile reads memory first and falls back to the store, copying any hit back. Map access is
 * synchronized on the singleton.
 */
package app.profile;

import com.dordenia.common.profile.objects.AccountProfile;

import java.util.HashMap;

import storage.KeyValueStore;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public final class AccountProfileCache {

    @NonNull
    public static final AccountProfileCache instance = new AccountProfileCache();
    @NonNull
    public static final HashMap<String, AccountProfile> profileCache = new HashMap<>();

    public final boolean saveProfile(@Nullable String accountId, @Nullable AccountProfile accountProfile) {
        if (accountId == null || accountId.length() == 0) {
            return false;
        }
        // Profiles without a user id are rejected, so neither layer ever holds one.
        if (accountProfile == null || !accountProfile.hasUserId()) {
            return false;
        }
        String key = buildKey(accountId);
        putProfile(key, accountProfile);

        KeyValueStore.put(key, accountProfile);
        return true;
    }

    /**
     * Does no null check itself; the three methods here reject null or empty ids before calling
     * it. For id "42" the key is "common_account_profile_42".
     */
    public final String buildKey(String accountId) {
        return "common_account_profile_" + accountId;
    }

    public final synchronized void putProfile(String key, AccountProfile profile) {
        profileCache.put(key, profile);
    }

    public final void removeProfile(@Nullable String accountId) {
        if (accountId == null || accountId.length() == 0) {
            return;
        }
        String key = buildKey(accountId);
        synchronized (this) {
            profileCache.remove(key);
        }
        KeyValueStore.put(key, null);
    }

    @Nullable
    public final AccountProfile getProfile(@Nullable String accountId) {
        if (accountId == null || accountId.length() == 0) {
            return null;
        }

        String key = buildKey(accountId);
        AccountProfile profile;
        synchronized (this) {
            profile = profileCache.get(key);
        }
        // A memory miss goes to the store, and a store hit is cached so the next lookup skips the
        // store.
        if (profile == null) {
            profile = (AccountProfile) KeyValueStore.get(key);
            if (profile != null) {
                putProfile(key, profile);
            }
        }
        return profile;
    }

}
