package onekey

import auth.AuthUiConfigImpl

/** The one-key login page opened from the login screen. */
class OneKeyLoginConfig : AuthUiConfigImpl()
