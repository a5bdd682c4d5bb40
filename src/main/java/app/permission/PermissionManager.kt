/*
 * Groups Android runtime permissions into fixed sets (storage, location, phone state, camera) and
 * checks whether a context holds them. Each has-check passes its set to hasAllPermissions, which
 * asks ContextCompat about each permission. A null context always reads as not granted.
 */
package app.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * @description: 系统权限管理
 *
**/
object PermissionManager {

    /**
     * 存储权限
     */
    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 位置权限
     */
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * 设备信息权限
     */
    private val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

    /**
     * 相机权限
     */
    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    /**
     * Returns the shared array itself, not a copy, so a caller must not change its entries, or
     * every later check sees the change.
     */
    @JvmStatic
    fun getStoragePermissions(): Array<String> = STORAGE_PERMISSIONS

    @JvmStatic
    fun getLocationPermissions(): Array<String> = LOCATION_PERMISSIONS

    @JvmStatic
    fun getCameraPermissions(): Array<String> = CAMERA_PERMISSIONS

    @JvmStatic
    fun getPhonePermissions(): Array<String> = PHONE_PERMISSIONS


    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean {
        if(context == null) {
            return false
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true only if every entry is granted, so an empty array yields true, while a null
     * context yields false. Example: for STORAGE_PERMISSIONS with read granted and write denied,
     * the result is false.
     */
    @JvmStatic
    fun hasAllPermissions(context: Context?, permissions: Array<String>): Boolean {
        if(context == null) {
            return false
        }

        var hasAllPermissions = true
        permissions.forEach {
            if(ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false
                return@forEach
            }
        }
        return hasAllPermissions
    }

    @JvmStatic
    fun hasStoragePermission(context: Context?): Boolean {
        return hasAllPermissions(context, STORAGE_PERMISSIONS)
    }

    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean {
        return hasAllPermissions(context, LOCATION_PERMISSIONS)
    }

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean {
        return hasAllPermissions(context, CAMERA_PERMISSIONS)
    }

    @JvmStatic
    fun hasPhoneStatePermission(context: Context?): Boolean {
        return hasAllPermissions(context, PHONE_PERMISSIONS)
    }



}
