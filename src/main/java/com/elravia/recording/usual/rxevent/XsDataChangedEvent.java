package com.elravia.recording.usual.rxevent;

import java.io.Serializable;

/**
 * 数据变化的rx事件. type: 0 audio records, 1 video records, 2 translation records. For audio, the
 * flags tell whether a changed record has a text file or a translation file.
 */
public final class XsDataChangedEvent implements Serializable {

    private final int type;
    private final boolean hasText;
    private final boolean hasTranslation;

    public XsDataChangedEvent(int type) {
        this(type, false, false);
    }

    public XsDataChangedEvent(int type, boolean hasText, boolean hasTranslation) {
        this.type = type;
        this.hasText = hasText;
        this.hasTranslation = hasTranslation;
    }

    public int getType() {
        return type;
    }

    public boolean hasText() {
        return hasText;
    }

    public boolean hasTranslation() {
        return hasTranslation;
    }
}
