/*
 * Supplies permission names and checks a permission result map. When a permission is refused it
 * shows a dialog whose confirm button opens the app's system settings page. showPermissionDialog
 * hands the context to SettingsDialogCallback, which calls back into openAppSettings on confirm.
 */
package app.media.importer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.elravia.recording.usual.widget.XsrdCommonUsualDialog;

import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * 权限申请辅助工具
 */
public final class PermissionHelper {

    @NotNull
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {}

    @NotNull
    public final String[] getStoragePermissions() { return STORAGE_PERMISSIONS; }

    @NotNull
    public final String getRecordAudioPermission() {
        return "android.permission.RECORD_AUDIO";
    }

    @NotNull
    public final String getReadStoragePermission() {
        return "android.permission.READ_EXTERNAL_STORAGE";
    }

    @NotNull
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    // ======================== 权限拒绝提示 ========================

    /**
     * 显示权限拒绝弹窗，提供去设置按钮
     * @param context 上下文
     * @param fm      FragmentManager
     * @param message 提示消息
     */
    public final void showPermissionDialog(@Nullable Context context,
                                           @Nullable FragmentManager fm,
                                           @Nullable CharSequence message) {
        // Nothing is shown when any argument is null or the message is empty.
        if (context == null || fm == null || message == null || message.length() == 0) return;
        XsrdCommonUsualDialog dialog = new XsrdCommonUsualDialog();
        dialog.setShowCancel(true);
        dialog.setContentString(message);
        dialog.setConfirmString("去授权");
        dialog.setOnDialogCallback(new SettingsDialogCallback(context));
        // "jump_to_setting" is the fragment tag under which the dialog is added to fm.
        dialog.show(fm, "jump_to_setting");
    }

    /** 所有权限是否已授权 */
    public final boolean areAllGranted(@Nullable Map<String, Boolean> result) {
        // A null or empty map gives false, so no result at all never counts as all granted.
        if (result == null || result.isEmpty()) return false;
        for (var entry : result.entrySet()) {
            if (!entry.getValue().booleanValue()) return false;
        }
        return true;
    }

    /** 跳转到应用权限设置页 */
    public final void openAppSettings(@Nullable Context context) {
        if (context == null) return;
        try {
            // This opens the details page for the caller's own package. Any Throwable from
            // building or starting the intent is discarded, so a failure leaves the user where
            // they were.
            var intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Throwable ignored) {}
    }

    /**
     * Keeps the context given to showPermissionDialog until confirm. Cancel is passed to the
     * interface's helper.
     */
    private static final class SettingsDialogCallback implements XsrdCommonUsualDialog.DialogCallback {
        private final Context context;
        SettingsDialogCallback(Context context) { this.context = context; }
        @Override
        public void onConfirm() { PermissionHelper.INSTANCE.openAppSettings(context); }
        @Override
        public void onCancel() { XsrdCommonUsualDialog.DialogCallback.DialogListenerHelper.onCancel(this); }
    }
}
