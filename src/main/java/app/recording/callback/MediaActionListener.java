/*
 * Callback for file selection and for saving or deleting video and audio entities. Every method
 * has an empty default, so an implementor overrides only the events it needs. Each argument may be
 * null.
 */
package app.recording.callback;

import com.elravia.recording.module.database.objects.XsrdAudioEntity;
import com.elravia.recording.module.database.objects.XsrdVideoEntity;

import java.io.File;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * @describe 音视频文件回调
 */
public interface MediaActionListener {


    default void onFileSelected(@Nullable File file) {}


    default void onVideoDeleted(@Nullable XsrdVideoEntity xsrdVideoEntity) {}
    default void onAudioDeleted(@Nullable XsrdAudioEntity xsrdAudioEntity) {}
    default void onVideoSaved(@Nullable XsrdVideoEntity xsrdVideoEntity) {}

    /**
     * Static versions of the four callbacks that take the listener as their first argument. Every
     * body is empty, so they never call into the listener.
     */
    final class MediaActionListenerDefaults {
        public static void onVideoSaved(@NonNull MediaActionListener mediaActionListener, @Nullable XsrdVideoEntity model) {

        }

        public static void onVideoDeleted(@NonNull MediaActionListener mediaActionListener, @Nullable XsrdVideoEntity model) {

        }

        public static void onAudioDeleted(@NonNull MediaActionListener mediaActionListener, @Nullable XsrdAudioEntity model) {

        }

        public static void onFileSelected(@NonNull MediaActionListener mediaActionListener, @Nullable File path) {

        }

    }
}
