package app.callback2;

import org.jetbrains.annotations.Nullable;

/**
 * Transcription outcome: finished sentence text on success, partial text on failure, or a status code.
 */
public interface ImportCallback {
    void onSuccess(@Nullable String text);

    void onFailure(@Nullable String text);

    void onStatusCode(int statusCode);
}
