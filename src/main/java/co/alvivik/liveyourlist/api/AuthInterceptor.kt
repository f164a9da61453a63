package co.alvivik.liveyourlist.api

import co.alvivik.liveyourlist.utilities.UserPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the stored token (UserPreferences.fetchAccessToken()) on every request as a Bearer
 * Authorization header. With no token stored (signed out) the request goes out unchanged.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = UserPreferences.fetchAccessToken()
        if (token.isEmpty()) {
            return chain.proceed(chain.request())
        }
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        return chain.proceed(request)
    }
}
