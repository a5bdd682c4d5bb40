package app.player2;

import audio.player.RecordExoAudioPlayer;
import audio.player.RecordSysAudioPlayer;

import com.elravia.recording.config.SwitchManager;

import androidx.annotation.NonNull;

public final class PlayerFactory {
    @NonNull
    public static final PlayerFactory INSTANCE = new PlayerFactory();
    public static final int TYPE_MEDIA_PLAYER = 0;
    public static final int TYPE_EXO = 1;

    @NonNull
    public final BasePlayer createPlayer() {
        // The type is read from SwitchManager on every call. Any value other than TYPE_MEDIA_PLAYER
        // and TYPE_EXO gets the same player as TYPE_MEDIA_PLAYER.
        switch (SwitchManager.INSTANCE.getAudioPlayerType()) {
            case TYPE_MEDIA_PLAYER:
                return new RecordSysAudioPlayer();
            case TYPE_EXO:
                return new RecordExoAudioPlayer();
            default:
                return new RecordSysAudioPlayer();
        }
    }
}
