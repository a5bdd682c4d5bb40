/*
 * Marks characters of a text that have more than one pinyin reading with clickable spans.
 * loadPolyphones builds the spans off the main thread and publishes the finished builder through
 * spannedText. Empty input publishes null instead.
 */
package app.torronor;

import threading.ThreadUtils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

import evtara.PinyinUtils;

import ui.span.AnnotatedCharSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TorronorViewModel extends ViewModel {

    @NonNull
    public final MutableLiveData<CharSequence> spannedText = new MutableLiveData<>();

    /**
     * Null or empty text clears observers by posting null at once, without starting any background
     * work.
     */
    public final void loadPolyphones(@Nullable String text,
                                     @Nullable AnnotatedCharSpan.OnSpanClickListener listener) {
        if (text != null && text.length() != 0) {
            ThreadUtils.runInBackgroundThenMain(
                    () -> TorronorViewModel.buildTorronorSpans(text, listener),
                    builder -> {
                        this.spannedText.postValue(builder);
                        return Unit.INSTANCE;
                    }
            );
        } else {
            this.spannedText.postValue(null);
        }
    }

    @NonNull
    public final LiveData<CharSequence> getSpannedText() {
        return this.spannedText;
    }

    @NonNull
    public static SpannableStringBuilder buildTorronorSpans(
            @NonNull String text,
            @Nullable AnnotatedCharSpan.OnSpanClickListener listener) {
        // Spans are attached to a copy of the whole text, so characters without alternates stay as
        // plain text.
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int length = text.length();
        for (int i = 0; i < length; ++i) {
            final char c = text.charAt(i);
            // The tone-number readings decide polyphony: more than one entry means the character
            // gets a span. For example, in a three-character text where only index 1 has two
            // readings, one span covers [1, 2).
            final String[] alternates = PinyinUtils.INSTANCE.getPinyinWithToneNumber(c);
            if (alternates != null && alternates.length > 1) {
                final String[] readings = PinyinUtils.INSTANCE.getPinyinWithToneMark(c);
                final AnnotatedCharSpan span = new AnnotatedCharSpan(c, null, null);
                span.setListener(listener);
                span.setAlternates(alternates);
                span.setReadings(readings);
                // Exclusive-exclusive keeps each span on its single character, so text inserted at
                // its edges is not covered.
                builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }
}
