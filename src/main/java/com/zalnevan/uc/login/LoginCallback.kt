package com.zalnevan.uc.login

/**
 * Result of one login helper: code 0 success, 1 failure, 2 cancelled, 3 one-key login failed.
 * onLoginType asks the owner to switch to another login type; true when it did.
 */
interface LoginCallback {
    fun onLoginResult(code: Int, message: String? = null)
    fun onLoginType(type: String?): Boolean = false
}
