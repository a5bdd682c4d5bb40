package permissions

import app.bootstrap.AppEntry
import app.permission.PermissionManager

/**
 * Permission checks against the application context, for callers that hold no context.
 */
object PermissionChecker {

    fun isGranted(permission: String): Boolean =
        PermissionManager.hasPermission(AppEntry.getAppContext(), permission)

    fun isAllGranted(permissions: Array<String>): Boolean =
        PermissionManager.hasAllPermissions(AppEntry.getAppContext(), permissions)

    fun hasPermissions(vararg permissions: String): Boolean = isAllGranted(arrayOf(*permissions))

    fun hasPermission(permission: String): Boolean = isGranted(permission)
}
