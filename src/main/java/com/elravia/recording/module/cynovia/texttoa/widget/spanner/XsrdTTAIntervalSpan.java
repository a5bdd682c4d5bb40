/*
 * Text-to-audio span for a pause that renders one millisecond length two ways: as an SSML break
 * tag and as a bracketed label in seconds.
 */
package com.elravia.recording.module.cynovia.texttoa.widget.spanner;

import java.text.DecimalFormat;

import androidx.annotation.NonNull;

public final class XsrdTTAIntervalSpan extends XsrdTextToAudioSpan {

    // 停顿毫秒
    public final int duration;
    @NonNull
    public final DecimalFormat formatter;

    public XsrdTTAIntervalSpan(int milliseconds) {
        this.duration = milliseconds;
        formatter = new DecimalFormat("0.0");
        // Called last, so duration and formatter are already assigned when it runs.
        cacheContent();
    }

    @Override
    public int getSpanType() {
        return 2;
    }

    @NonNull
    @Override
    public String buildSsml() {
        return "<break time=\"" + duration + "ms\"/>";
    }

    @NonNull
    @Override
    public String buildContent() {
        // Float division keeps the fraction, so 1500 ms gives "[1.5S]" and 0 gives "[0.0S]".
        String secondStr = formatter.format(duration / 1000f);
        return "[" + secondStr + "S]";
    }
}
