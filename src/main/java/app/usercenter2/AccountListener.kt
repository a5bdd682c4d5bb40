/*
 * Callback interface with empty default bodies, so an implementer overrides only the HTTP error or
 * profile events it handles.
 */
package app.usercenter2

import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.profile.objects.AccountProfile

interface AccountListener {

    fun onHttpError(e: BaseHttpException, type: HttpExceptionType) {}
    fun onProfileLoaded(accountProfile: AccountProfile) {}

}
