package co.alvivik.liveyourlist.api

/**
 * The servers the app can talk to. The base address comes from the Java system property
 * "liveyourlist.server" (default "http://127.0.0.1:8080"), so every run points at the backend
 * stand-in on this machine; apiUrl ends in "/" (Retrofit's base), ssoUrl has no trailing slash
 * (callers append "/oauth/token" and "/api/v1/users/reset_password").
 * appId is a var: UserPreferences points it at a switched app and back at the parent app.
 */
object ApiRoutes {
    private val BASE_URL: String = System.getProperty("liveyourlist.server", "http://127.0.0.1:8080").trimEnd('/')

    enum class Server(var appId: String, val apiUrl: String, val ssoUrl: String) {
        PROD("YOUR_PROD_APP_ID", "$BASE_URL/", BASE_URL),
        STAGING("YOUR_STAGING_APP_ID", "$BASE_URL/", BASE_URL)
    }
}
