package app.usercenter2;

import com.dordenia.common.profile.objects.AccountProfile;

/**
 * Profile events of the logged-in account; implementers override only what they need.
 */
public interface LoginStateListener {

    /** The nickname was changed. */
    default void onProfileChanged(AccountProfile profile) {
    }

    /** A new avatar was uploaded. */
    default void onProfileRefreshed(AccountProfile profile) {
    }

    /** A phone number was bound or changed. */
    default void onProfileSynced(AccountProfile profile) {
    }

    /** The profile was loaded again from the server. */
    default void onProfileUpdated(AccountProfile profile) {
    }
}
