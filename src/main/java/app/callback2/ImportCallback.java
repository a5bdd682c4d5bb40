package app.callback2;

import xE.f_2;

/**
 * Import outcome: a path on success, error text on failure, or a status code.
 */
public interface ImportCallback {
    void onSuccess(@f_2 String path);

    void onFailure(@f_2 String error);

    void onStatusCode(int statusCode);
}
