package app.player2;

import androidx.annotation.NonNull;

public final class PlayerAction {
    @NonNull
    public static final PlayerAction INSTANCE = new PlayerAction();
    /**
     * Action codes for BasePlayer.postAction; dispatchCallback drops any code outside 1 to 8.
     */
    public static final int STOP = 1;
    public static final int SKIP = 2;
    public static final int SEEK_START = 3;
    public static final int PAUSE = 4;
    public static final int PREVIOUS = 5;
    public static final int PLAY = 6;
    public static final int REWIND = 7;
    public static final int SKIP_NEXT = 8;
}
