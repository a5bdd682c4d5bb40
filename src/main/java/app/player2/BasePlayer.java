/*
 * Base class for audio players that share a looping flag, an optional listener and a Handler bound
 * to the main looper. Subclasses implement the playback methods and report events by calling
 * postAction with a PlayerAction code. postAction queues dispatchCallback on the main thread,
 * which calls the matching PlayerCallback method.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BasePlayer {

    /**
     * setRepeating and setLooping both write this single field, and isLooping reads it.
     */
    public boolean looping;
    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    public PlayerCallback listener;

    public abstract void release();

    public abstract void prepare();

    public abstract void stop();

    public abstract boolean playFile(@Nullable String path, boolean looping);

    public abstract void pause();

    public abstract void seekToStart();

    public abstract void seekTo(int position);

    public abstract boolean isPlaying();

    public abstract void setVolume(float volume);

    /**
     * Fills in a default for looping: when bit 2 of i is set, the passed value is ignored and true
     * is used. For example, i = 2 plays looping even if false was passed, while i = 0 keeps the
     * argument. A non-null object is rejected with an exception.
     */
    public static boolean playFileDefault(BasePlayer basePlayer, String path, boolean looping, int i, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playNormalFile");
        } else {
            if ((i & 2) != 0) {
                looping = true;
            }
            return basePlayer.playFile(path, looping);
        }
    }

    public final void setListener(@Nullable PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the posted task runs on the main thread, not when it is posted. A
     * listener set or cleared in between therefore decides whether the event is delivered.
     */
    public final void postAction(final int action) {
        mainHandler.post(() -> dispatchCallback(action, this));
    }

    // Forwards an action to the listener on the main thread
    public static final void dispatchCallback(final int action, BasePlayer player) {
        // Unknown codes reach default and are dropped. SKIP maps to onSkip, while SKIP_NEXT maps
        // to onNext.
        switch (action) {
            case PlayerAction.PAUSE: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onPause();
                }
                break;
            }
            case PlayerAction.STOP: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onStop();
                }
                break;
            }
            case PlayerAction.SKIP: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onSkip();
                }
                break;
            }
            case PlayerAction.SEEK_START: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onSeekStart();
                }
                break;
            }
            case PlayerAction.PREVIOUS: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onPrevious();
                }
                break;
            }
            case PlayerAction.PLAY: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onPlay();
                }
                break;
            }
            case PlayerAction.REWIND: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onRewind();
                }
                break;
            }
            case PlayerAction.SKIP_NEXT: {
                PlayerCallback callback = player.listener;
                if (callback != null) {
                    callback.onNext();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same effect as setLooping; both write the one looping field.
     */
    public final void setRepeating(boolean repeating) {
        looping = repeating;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final boolean isLooping() {
        return looping;
    }
}
