/*
 * Callback contract reporting integer status changes and float progress with a long value.
 */
package app.callback3;

public interface ProgressListener {
    void onStatusChanged(int status);
    void onProgress(float progress, long over);
}
