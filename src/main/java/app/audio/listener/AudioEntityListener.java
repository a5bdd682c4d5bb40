/*
 * Callback contract for three events on an XsrdAudioEntity (deletion, renaming and sharing), each
 * with an empty default body, so an implementer overrides only the events it needs; the nested
 * holder repeats the same three no-ops as static methods that take the listener as an explicit
 * first argument.
 */
package app.audio.listener;

import com.elravia.recording.module.database.objects.XsrdAudioEntity;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * 音频实体监听
 */
public interface AudioEntityListener {

    default void onAudioDeleted(@Nullable XsrdAudioEntity audioEntity) {}

    default void onAudioRenamed(@Nullable XsrdAudioEntity audioEntity) {}

    default void onAudioShared(@Nullable XsrdAudioEntity audioEntity) {}


    final class AudioEntityListenerDefaults {
        public static void onAudioDeleted(@NonNull AudioEntityListener instance, @Nullable XsrdAudioEntity audioEntity) {}
        public static void onAudioRenamed(@NonNull AudioEntityListener instance, @Nullable XsrdAudioEntity audioEntity) {}
        public static void onAudioShared(@NonNull AudioEntityListener instance, @Nullable XsrdAudioEntity audioEntity) {}
    }
}
