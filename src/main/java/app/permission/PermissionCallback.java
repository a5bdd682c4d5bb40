package app.permission;

import androidx.annotation.NonNull;

/**
 * 权限请求回调
 */
public interface PermissionCallback {
    /**
     * Each outcome receives a non-null permissions array.
     */
    void onPermissionsGranted(@NonNull String[] permissions);
    void onPermissionsDenied(@NonNull String[] permissions);
    void onPermissionsRationale(@NonNull String[] permissions);
}
