package app.recording.callback;

/**
 * @describe 开始录音或者停止录音状态回调
 */
public interface RecordingStateListener {

    /**
     * 开始录制回调
     */
    void onRecordingStarted();
    /**
     * 停止录制回调
     */
    void onRecordingStopped();
}
