/*
 * Listener for player events. Every method has an empty default body, so an implementation
 * overrides only the events it cares about, and dispatchCallback skips the call when no listener
 * is set.
 */
package app.player2;

import androidx.annotation.NonNull;

public interface PlayerCallback {

    default void onPause() {}

    default void onPlay() {}

    default void onStop() {}

    /**
     * onSkip answers PlayerAction.SKIP, while onNext answers SKIP_NEXT; they are separate events.
     */
    default void onSkip() {}

    default void onNext() {}

    default void onRewind() {}

    default void onSeekStart() {}

    default void onPrevious() {}

    // No-op default implementations of the callbacks
    final class PlayerCallbackKt {
        public static void onRewind(@NonNull PlayerCallback this_) {
        }

        public static void onPause(@NonNull PlayerCallback this_) {
        }

        public static void onSkip(@NonNull PlayerCallback this_) {
        }

        public static void onSeekStart(@NonNull PlayerCallback this_) {
        }

        public static void onPrevious(@NonNull PlayerCallback this_) {
        }

        public static void onPlay(@NonNull PlayerCallback this_) {
        }

        public static void onStop(@NonNull PlayerCallback this_) {
        }

        public static void onNext(@NonNull PlayerCallback this_) {
        }
    }
}
