package com.zalnevan.permission;

import android.content.Context;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.permission.PermissionManager;

/**
 * Asks for the permissions of a list of tips. Create it as a field of its activity or fragment
 * (the result launcher must be registered before the host starts). Permissions already held are
 * not asked for; if all are held the callback hears onGranted at once. Otherwise the tips panel
 * shows at the top while the system asks, and the callback hears onGranted or onDenied with the
 * permissions still missing.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permissions);
    }

    private final FragmentActivity mActivity;
    private final Fragment mFragment;
    private final ActivityResultLauncher<String[]> mLauncher;
    private PermissionCallback mCallback;
    private JBPermissionShowTips mTipsDialog;
    private List<String> mRequested = new ArrayList<>();

    public PermissionHelper(FragmentActivity activity) {
        this(activity, null, activity);
    }

    public PermissionHelper(Fragment fragment) {
        this(null, fragment, fragment);
    }

    private PermissionHelper(FragmentActivity activity, Fragment fragment, ActivityResultCaller caller) {
        mActivity = activity;
        mFragment = fragment;
        mLauncher = caller.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    public void setCallback(PermissionCallback callback) {
        mCallback = callback;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        setCallback(callback);
    }

    public void requestPermissions(List<JBPermissionTips> tips) {
        Context context = mFragment != null ? mFragment.getContext() : mActivity;
        if (context == null || tips == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (JBPermissionTips tip : tips) {
            for (String permission : tip.getPermissions()) {
                if (!missing.contains(permission) && !PermissionManager.hasPermission(context, permission)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (mCallback != null) {
                mCallback.onGranted();
            }
            return;
        }
        mRequested = missing;
        FragmentManager manager = mFragment != null ? mFragment.getChildFragmentManager() : mActivity.getSupportFragmentManager();
        mTipsDialog = new JBPermissionShowTips();
        mTipsDialog.setPermissionTips(tips);
        mTipsDialog.show(manager, "permission_tips");
        mLauncher.launch(missing.toArray(new String[0]));
    }

    public void request(List<JBPermissionTips> tips) {
        requestPermissions(tips);
    }

    public void requestWithTips(List<JBPermissionTips> tips) {
        requestPermissions(tips);
    }

    private void onResult(Map<String, Boolean> result) {
        if (mTipsDialog != null) {
            mTipsDialog.dismissAllowingStateLoss();
            mTipsDialog = null;
        }
        // Checked again rather than read from result, which is empty when the request was cancelled.
        Context context = mFragment != null ? mFragment.getContext() : mActivity;
        List<String> denied = new ArrayList<>();
        for (String permission : mRequested) {
            if (!PermissionManager.hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        if (mCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied(denied);
        }
    }
}
