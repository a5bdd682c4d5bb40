/*
 * Callback that receives a single integer progress score.
 */
package app.audition.tts;

/**
 * 进度回调,
 */
public interface ProgressListener {

    void onProgress(final int score);
}
