// Stand-in for the Alibaba speech SDK's Constants (com.alibaba.idst.nui): the enums the callers use.
package com.alibaba.idst.nui;

public class Constants {
    public enum LogLevel { LOG_LEVEL_VERBOSE, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR }

    public enum ModeType { MODE_ASR, MODE_TTS }

    public enum VadMode { TYPE_P2T }

    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    public enum NuiVprEvent { }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_SENTENCE_END,
        EVENT_ASR_ERROR,
        EVENT_FILE_TRANS_UPLOAD_PROGRESS,
        EVENT_FILE_TRANS_UPLOADED,
        EVENT_FILE_TRANS_RESULT
    }
}
