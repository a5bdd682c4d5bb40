/*
 * Immutable event that carries whether an audio import succeeded and the function type it came
 * from; both values are fixed at construction and only read afterwards.
 */
package com.elravia.recording.usual.rxevent;

import com.elravia.recording.module.constant.XsrdFuncType;

import java.io.Serializable;

import androidx.annotation.Nullable;

/**
 * 音频导入的rx事件
 */
public final class XsAudioImportEvent implements Serializable {

    private final boolean success;

    /**
     * Holds null when the constructor receives null, so readers must check it.
     */
    @Nullable
    private final XsrdFuncType from;

    public XsAudioImportEvent(boolean success, @Nullable XsrdFuncType from) {
        this.success = success;
        this.from = from;
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public XsrdFuncType getFrom() {
        return from;
    }
}
