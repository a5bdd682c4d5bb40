package app.recognition;

import androidx.annotation.Nullable;

/**
 * 识别回调,
 */
public interface RecognitionListener {

    /**
     * 识别进行中的实时信息反馈,
     */
    void onUpdate(final float rmsDb,
                  final long what);

    /**
     * 识别状态回调,
     */
    void onState(final int state);

    /**
     * 识别结果回调,
     *
     * @param text 识别结果
     */
    void onResult(@Nullable String text);

    /**
     * 识别错误回调,
     *
     * @param text 错误信息
     */
    void onError(@Nullable String text);
}
