package app.usercenter2

/** Outcome of a login flow started through UserCenterFacade. */
interface LoginCallback {
    fun onResult(success: Boolean, message: String?)
}
