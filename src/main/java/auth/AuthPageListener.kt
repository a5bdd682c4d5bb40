package auth

/** Events of the one-key login page. */
interface AuthPageListener {
    fun onProtocolChanged(isChecked: Boolean)
    fun onLoginClick(loginType: String)
    fun onCancel()
}
