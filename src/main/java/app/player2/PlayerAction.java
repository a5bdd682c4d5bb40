/*
 * Integer codes that postAction passes to dispatchCallback, each selecting one PlayerCallback
 * method. Values must stay distinct, since duplicate switch case constants do not compile.
 */
package app.player2;

import androidx.annotation.NonNull;

public final class PlayerAction {
    @NonNull
    public static final PlayerAction INSTANCE = new PlayerAction();
    public static final int STOP = 3;
    public static final int SKIP = 8;
    public static final int SEEK_START = 7;
    public static final int PAUSE = 2;
    public static final int PREVIOUS = 5;
    public static final int PLAY = 1;
    public static final int REWIND = 4;
    public static final int SKIP_NEXT = 6;
}
