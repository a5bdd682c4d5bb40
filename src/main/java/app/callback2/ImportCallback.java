package app.callback2;

import org.jetbrains.annotations.Nullable;

/**
 * Import outcome: a path on success, error text on failure, or a status code.
 */
public interface ImportCallback {
    void onSuccess(@Nullable String path);

    void onFailure(@Nullable String error);

    void onStatusCode(int statusCode);
}
