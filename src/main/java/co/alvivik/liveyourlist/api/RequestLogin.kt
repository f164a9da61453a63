/*
 * Builds a password login request for the app server's client and posts its token result through
 * postLoginPayload on the main dispatcher.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.TokenLoginRequest
import co.alvivik.liveyourlist.data.TokenResponse
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestLogin(
    requestFormData: Map<String,String>,
    repository: APIRepository,
    contentData: MutableLiveData<ApiPayload<TokenResponse>>
) {
    // Missing email or password entries become empty strings, so an incomplete form is still sent
    // as a request.
    val requestBody = TokenLoginRequest().apply {
        client_id = AppType.APPSERVER.appId
        email = requestFormData["email"] ?: ""
        password = requestFormData["password"] ?: ""
    }

    val dataRequest = repository.thisApiCorService.fetchLoginTokens(
            url = AppType.APPSERVER.ssoUrl + "/oauth/token",
            response = requestBody
    )

    withContext(Dispatchers.Main) {
        postLoginPayload(payloadData = contentData, request = dataRequest)
    }
}
