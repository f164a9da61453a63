package co.alvivik.liveyourlist.api

import co.alvivik.liveyourlist.data.TokenRefreshRequest
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Called by OkHttp on a 401. Trades the stored refresh token for new tokens at the SSO token
 * endpoint (fetchRefreshTokens), stores them as the login does, and retries the request with the
 * new token. Returns null (the 401 reaches the caller) when there is no refresh token, when the
 * refresh fails, or when the request was already retried once.
 */
class AccessTokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // The token endpoint itself, or a request that already failed after a refresh: give up.
        if (response.request.url.encodedPath.endsWith("/oauth/token") || response.priorResponse != null) {
            return null
        }
        val refreshToken = UserPreferences.fetchRefreshToken()
        if (refreshToken.isEmpty()) {
            return null
        }

        val body = TokenRefreshRequest(
            client_id = AppType.APPSERVER.appId,
            refresh_token = refreshToken
        )
        val tokens = try {
            val refreshResponse = APIService.createCorService()
                .fetchRefreshTokens(AppType.APPSERVER.ssoUrl + "/oauth/token", body)
                .execute()
            if (!refreshResponse.isSuccessful) return null
            refreshResponse.body() ?: return null
        } catch (e: Exception) {
            return null
        }

        // Same fields the login stores (LoginFragment): the id_token is the app's access token.
        UserPreferences.saveAccessToken(tokens.id_token)
        UserPreferences.saveRefreshToken(tokens.refresh_token)

        return response.request.newBuilder()
            .header("Authorization", "Bearer ${tokens.id_token}")
            .build()
    }
}
