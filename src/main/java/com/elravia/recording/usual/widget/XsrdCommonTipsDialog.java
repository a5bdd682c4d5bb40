/*
 * Stores the title, content and content gravity through setters and copies them into the layout
 * once, in onInitializeView. Changes after the dialog is built therefore do not show. The dialog
 * sets no click handling of its own.
 */
package com.elravia.recording.usual.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recording.binding.DialogCommonTipsBinding;
import com.dordenia.common.app.KiiBaseDialog;

/**
 * Message-only dialog without buttons; the caller dismisses it, or the user does when
 * setCancelOutside allows. With no title set the title line is hidden. Set values before show.
 */
public class XsrdCommonTipsDialog extends KiiBaseDialog<DialogCommonTipsBinding> {

    private CharSequence mTitleString;
    private CharSequence mContentString;
    /**
     * Applied to the message view; Gravity.CENTER unless set, e.g. Gravity.START for left-aligned
     * long text.
     */
    private int mContentGravity = Gravity.CENTER;

    @NonNull
    @Override
    public DialogCommonTipsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return DialogCommonTipsBinding.inflate(inflater, container, attachToParent);
    }

    @Override
    public void onInitializeView(@Nullable Bundle savedInstanceState) {
        DialogCommonTipsBinding binding = getBinding();
        binding.titleView.setText(mTitleString);
        // Only null hides the title; an empty string keeps a visible but blank title line.
        binding.titleView.setVisibility(mTitleString == null ? View.GONE : View.VISIBLE);
        binding.contentView.setText(mContentString);
        binding.contentView.setGravity(mContentGravity);
    }

    public CharSequence getTitleString() {
        return mTitleString;
    }

    public void setTitleString(CharSequence title) {
        mTitleString = title;
    }

    public void setContentString(CharSequence content) {
        mContentString = content;
    }

    public int getContentGravity() {
        return mContentGravity;
    }

    public void setContentGravity(int gravity) {
        mContentGravity = gravity;
    }
}
