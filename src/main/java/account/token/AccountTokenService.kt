/*
 * Declares the Retrofit POST that trades an Authorization header for a new AccountToken, and hands
 * out one lazily created shared instance of the service.
 */
package account.token

import com.dordenia.common.http.token.objects.AccountToken
import retrofit2.http.Header
import retrofit2.http.POST
import app.http2.ApiClient
import retrofit2.Call

interface AccountTokenService {

    @POST(refreshUrl)
    fun refreshToken(
        @Header("Authorization") authHeader: String?
    ): Call<AccountToken>?

    companion object {
        const val refreshUrl = "https://user.accounts.example/api/v2/token/refresh"

        @Volatile
        private var instance: AccountTokenService? = null

        fun getService(): AccountTokenService {
            // Double-checked locking on the volatile field means ApiClient creates the service at
            // most once, even with concurrent first callers.
            return instance ?: synchronized(this) {
                instance ?: ApiClient.createService(AccountTokenService::class.java).also {
                    instance = it
                }
            }
        }
    }
}
