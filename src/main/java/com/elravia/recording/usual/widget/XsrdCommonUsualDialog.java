package com.elravia.recording.usual.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recording.binding.DialogCommonUsualBinding;
import com.dordenia.common.app.KiiBaseDialog;

/**
 * Confirm dialog with a title, a message and confirm / cancel buttons. The setters only store
 * their values; the views read them when the dialog is built, so set them before show.
 * Either button closes the dialog after telling the callback.
 */
public class XsrdCommonUsualDialog extends KiiBaseDialog<DialogCommonUsualBinding> {

    private CharSequence mTitleString;
    private CharSequence mContentString;
    private CharSequence mConfirmString;
    private CharSequence mCancelString;
    private int mContentGravity = Gravity.CENTER;
    private boolean mShowTitle = true;
    private boolean mShowCancel = true;
    private DialogCallback mDialogCallback;

    public interface DialogCallback {
        void onConfirm();

        default void onCancel() {
            DialogListenerHelper.onCancel(this);
        }

        /**
         * Holds the default bodies, so Java implementers can call them from their overrides.
         */
        final class DialogListenerHelper {
            private DialogListenerHelper() {}

            public static void onCancel(DialogCallback callback) {
            }
        }
    }

    @NonNull
    @Override
    public DialogCommonUsualBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return DialogCommonUsualBinding.inflate(inflater, container, attachToParent);
    }

    @Override
    public void onInitializeView(@Nullable Bundle savedInstanceState) {
        DialogCommonUsualBinding binding = getBinding();
        // A null text falls back to a fixed default; the message has none.
        binding.titleView.setText(mTitleString != null ? mTitleString : "温馨提示");
        binding.titleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        binding.contentView.setText(mContentString);
        binding.contentView.setGravity(mContentGravity);
        binding.confirmView.setText(mConfirmString != null ? mConfirmString : "确定");
        binding.cancelView.setText(mCancelString != null ? mCancelString : "取消");
        // The holder spaces the two buttons, so it goes together with the cancel button.
        binding.cancelView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        binding.holderView.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        binding.confirmView.setOnClickListener(v -> {
            if (mDialogCallback != null) {
                mDialogCallback.onConfirm();
            }
            dismissAllowingStateLoss();
        });
        binding.cancelView.setOnClickListener(v -> {
            if (mDialogCallback != null) {
                mDialogCallback.onCancel();
            }
            dismissAllowingStateLoss();
        });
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

    public int getContentGravity() {
        return mContentGravity;
    }

    public void setContentGravity(int gravity) {
        mContentGravity = gravity;
    }

    public void setConfirmString(CharSequence confirm) {
        mConfirmString = confirm;
    }

    public void setCancelString(CharSequence cancel) {
        mCancelString = cancel;
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    public void setShowCancel(boolean showCancel) {
        mShowCancel = showCancel;
    }

    public DialogCallback getOnDialogCallback() {
        return mDialogCallback;
    }

    public void setOnDialogCallback(DialogCallback callback) {
        mDialogCallback = callback;
    }
}
