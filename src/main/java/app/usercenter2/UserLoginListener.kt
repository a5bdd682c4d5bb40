/*
 * Login callbacks with empty default bodies. UserCenterManager calls onUserLogin after storing the
 * account, and calls onLogout or onAccountCleared after removing it.
 */
package app.usercenter2

import android.os.Bundle
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile

interface UserLoginListener {

    /** 用户登录 */
    fun onUserLogin(accountProfile: AccountProfile, token: AccountToken, options: Bundle? = null) {}
    /** 用户退出登录（用户主动退出登录） */
    fun onLogout() {}
    /** 清除本地账号（无登录态、token过期等） */
    fun onAccountCleared() {}
}
