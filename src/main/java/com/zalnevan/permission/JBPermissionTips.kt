package com.zalnevan.permission

/**
 * One entry of the permission tips panel: the permissions asked for together, with the title and
 * the reason shown to the user while the system asks.
 */
class JBPermissionTips {

    private var mPermissions: List<String> = emptyList()
    private var mTitle: String? = null
    private var mDescription: String? = null

    fun getPermissions(): List<String> = mPermissions

    fun setPermissions(permissions: List<String>) {
        mPermissions = permissions
    }

    fun getTitle(): String? = mTitle

    fun setTitle(title: String?) {
        mTitle = title
    }

    fun getDescription(): String? = mDescription

    fun setDescription(description: String?) {
        mDescription = description
    }

    fun setMessage(message: String?) = setDescription(message)

    fun setContent(content: String?) = setDescription(content)
}
