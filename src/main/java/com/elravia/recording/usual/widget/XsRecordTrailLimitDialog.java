/*
 * The setters only store values, and onInitializeView copies them into the views once, so changes
 * made after the dialog is built do not show. The close button only dismisses. The confirm button
 * tells onConfirm and then dismisses. The onDismiss override reports each dismissal to the
 * listener, however the dialog was closed.
 */
package com.elravia.recording.usual.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recording.binding.TrailLimitBinding;
import com.dordenia.common.app.KiiBaseDialog;

/**
 * Tells a non-VIP user that the trial limit is reached and offers to open VIP. An empty or
 * missing title or button text shows the default. Set values before show.
 */
public class XsRecordTrailLimitDialog extends KiiBaseDialog<TrailLimitBinding> {

    private CharSequence mTitleString;
    private CharSequence mContentString;
    private CharSequence mConfirmString;
    private Listener mListener;

    public interface Listener {
        /** The confirm button, which leads to the VIP page. */
        default void onConfirm() {
        }

        /** Every close, after onConfirm when that closed it. */
        default void onDismiss() {
        }
    }

    /**
     * Adds no methods, so any implementation is accepted wherever a Listener is expected.
     */
    public interface TrailLimitListener extends Listener {
    }

    @NonNull
    @Override
    public TrailLimitBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return TrailLimitBinding.inflate(inflater, container, attachToParent);
    }

    @Override
    public void onInitializeView(@Nullable Bundle savedInstanceState) {
        TrailLimitBinding binding = getBinding();
        binding.titleView.setText(TextUtils.isEmpty(mTitleString) ? "试用限制" : mTitleString);
        // The content has no default; null leaves the message empty.
        binding.contentView.setText(mContentString);
        binding.confirmView.setText(TextUtils.isEmpty(mConfirmString) ? "立即开通" : mConfirmString);
        binding.closeView.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.confirmView.setOnClickListener(v -> {
            // The listener runs before the dismiss, so for one confirm click onConfirm comes
            // before onDismiss.
            if (mListener != null) {
                mListener.onConfirm();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The field is read at close time, so a listener set while the dialog is open still hears
        // the close; with no listener, closes go unreported.
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    public CharSequence getTitleString() {
        return mTitleString;
    }

    public void setTitleString(CharSequence title) {
        mTitleString = title;
    }

    public CharSequence getContentString() {
        return mContentString;
    }

    public void setContentString(CharSequence content) {
        mContentString = content;
    }

    public void setConfirmString(CharSequence confirm) {
        mConfirmString = confirm;
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
