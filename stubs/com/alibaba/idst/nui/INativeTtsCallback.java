// Stand-in for the Alibaba speech SDK's INativeTtsCallback (com.alibaba.idst.nui).
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_CANCEL, TTS_EVENT_ERROR }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    /** A chunk of 16-bit mono PCM at the "sample_rate" parameter. */
    void onTtsDataCallback(String info, int retCode, byte[] data);

    void onTtsVolCallback(int volume);
}
