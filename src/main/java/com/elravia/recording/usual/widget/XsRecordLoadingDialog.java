package com.elravia.recording.usual.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recording.binding.LoadingDialogBinding;
import com.dordenia.common.app.KiiBaseDialog;

/**
 * Busy dialog with a description and a ring. The ring spins until the first refreshPercent call;
 * from then on it and the percent text show the progress.
 */
public class XsRecordLoadingDialog extends KiiBaseDialog<LoadingDialogBinding> {

    private CharSequence mShowDesc;
    /** Negative until refreshPercent is called. */
    private float mPercent = -1f;
    private boolean mViewReady = false;

    @NonNull
    @Override
    public LoadingDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return LoadingDialogBinding.inflate(inflater, container, attachToParent);
    }

    @Override
    public void onInitializeView(@Nullable Bundle savedInstanceState) {
        mViewReady = true;
        if (mShowDesc != null) {
            getBinding().descView.setText(mShowDesc);
        }
        applyPercent();
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDestroyView() {
        mViewReady = false;
        super.onDestroyView();
    }

    public CharSequence getShowDesc() {
        return mShowDesc;
    }

    /**
     * Works before and after the dialog is shown.
     */
    public void setShowDesc(CharSequence desc) {
        mShowDesc = desc;
        if (mViewReady) {
            getBinding().descView.setText(desc);
        }
    }

    /**
     * The percent is a fraction: 0.42f shows "42%". Values outside 0..1 are clamped; null is
     * ignored.
     */
    public void refreshPercent(Float percent) {
        if (percent == null) {
            return;
        }
        mPercent = Math.max(0f, Math.min(1f, percent));
        applyPercent();
    }

    private void applyPercent() {
        if (!mViewReady) {
            return;
        }
        if (mPercent < 0f) {
            getBinding().percentView.setVisibility(View.GONE);
            return;
        }
        getBinding().percentView.setVisibility(View.VISIBLE);
        getBinding().percentView.setText(Math.round(mPercent * 100f) + "%");
        getBinding().progressView.updateProgress(mPercent);
    }
}
