/*
 * A LinearLayout that inflates the empty-state layout into itself in its constructor. Styled
 * attributes, read first, decide the gravity and the extra top padding. After construction, each
 * getter and setter passes straight through to the image, the text or the retry button of the
 * binding.
 */
package com.elravia.recording.usual.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.recording.binding.ViewDataEmptyBinding;
import com.elravia.recording.AppResources;

/**
 * Empty or error state of a page: an image, a line of text and an optional retry button.
 * rce_center_enable centres it in the view (the default); otherwise it sits at the top,
 * rce_margin_top below the view's top.
 */
public class XsrdCommonEmptyView extends LinearLayout {

    private final ViewDataEmptyBinding binding;

    public XsrdCommonEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public XsrdCommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; defStyleAttr is also passed to obtainStyledAttributes, so a theme
     * style can supply the rce_ values.
     */
    public XsrdCommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.styleable.XsrdCommonEmptyView, defStyleAttr, 0);
        boolean centerEnable = array.getBoolean(AppResources.styleable.XsrdCommonEmptyView_rce_center_enable, true);
        int marginTop = array.getDimensionPixelSize(AppResources.styleable.XsrdCommonEmptyView_rce_margin_top, 0);
        // Recycling here is fine because both values were already copied into locals.
        array.recycle();
        if (centerEnable) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The offset is added to the existing padding rather than set as a layout margin:
            // padding 8 px with rce_margin_top 40 px gives 48 px.
            setPadding(getPaddingLeft(), getPaddingTop() + marginTop, getPaddingRight(), getPaddingBottom());
        }
        // Inflated after gravity and padding are set; the layout's views become children of this
        // view.
        binding = ViewDataEmptyBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setEmptyImage(int resId) {
        binding.imageView.setImageResource(resId);
    }

    public CharSequence getEmptyDesc() {
        return binding.textView.getText();
    }

    public void setEmptyDesc(CharSequence desc) {
        binding.textView.setText(desc);
    }

    public void setEmptyDesc(@StringRes int resId) {
        binding.textView.setText(resId);
    }

    /**
     * Only VISIBLE counts, so an INVISIBLE button reads as hidden.
     */
    public boolean getEmptyButtonVisible() {
        return binding.retryButton.getVisibility() == View.VISIBLE;
    }

    public void setEmptyButtonVisible(boolean visible) {
        binding.retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CharSequence getEmptyButtonText() {
        return binding.retryButton.getText();
    }

    public void setEmptyButtonText(CharSequence text) {
        binding.retryButton.setText(text);
    }

    /**
     * Replaces any earlier listener; whether the button shows is set separately by
     * setEmptyButtonVisible.
     */
    public void setRetryButtonListener(View.OnClickListener listener) {
        binding.retryButton.setOnClickListener(listener);
    }
}
