/*
 * Robolectric tests for APIRepository against the server held by TestHost. Each call is waited on
 * with result() and judged by its payload status. One test signs up and logs in a member and
 * stores both tokens. It then has the server expire them and checks that the next member call
 * still succeeds and leaves a new access token stored. The other test checks that fetches called
 * with no arguments do not stay LOADING.
 */
package co.alvivik.liveyourlist

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.utilities.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The API path: APIRepository through AuthInterceptor to the backend stand-in, and a 401 that AccessTokenAuthenticator refreshes. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

    companion object {
        /**
         * Reads TestHost.server once, so it exists before the first request of any test.
         */
        @BeforeClass @JvmStatic fun standIn() { TestHost.server }
    }

    @Test
    fun memberCallSendsTheStoredTokenAndRefreshesItAfterA401() {
        val repository = APIRepository()
        val form = mapOf("name" to "Api Test", "email" to "api.test@example.com", "password" to "Secret123")
        assertEquals(ApiPayload.Status.SUCCESS, repository.addMember(form).result().status)
        val tokens = repository.fetchLogin(form).result().data!!
        UserPreferences.saveAccessToken(tokens.id_token)
        UserPreferences.saveRefreshToken(tokens.refresh_token)

        // From here the stored access token is rejected, so the member call has to go through a
        // refresh.
        TestHost.server.expireTokens()
        val member = repository.fetchLoginMember(emptyMap()).result()

        assertEquals(ApiPayload.Status.SUCCESS, member.status)
        assertEquals("api.test@example.com", member.data!!.memberEmail)
        // A changed stored access token shows that the refreshed token was saved after the 401.
        assertNotEquals(tokens.id_token, UserPreferences.fetchAccessToken())
    }

    /** A fetch left at its default null options still sends its request and ends in a payload. */
    @Test
    fun fetchesWithTheirDefaultOptionsEndInAPayload() {
        val repository = APIRepository()
        val payloads = listOf(repository.fetchLogin().result(), repository.fetchContentList().result(),
            repository.fetchContent().result(), repository.fetchCourse().result(), repository.fetchEvent().result())
        // LOADING would mean the call never ended in success or error.
        payloads.forEach { assertNotEquals(ApiPayload.Status.LOADING, it.status) }
    }
}
