/*
 * Declares the app server's REST endpoints as a Retrofit interface and builds the HTTP client that
 * calls them. createCorService wires OkHttp with body logging, an interceptor that adds the stored
 * access token, and an authenticator that handles 401 responses. Every call a caller makes through
 * the service passes through AuthInterceptor. On a 401, AccessTokenAuthenticator builds a second
 * service, calls fetchRefreshTokens at the SSO host, saves the new tokens through UserPreferences
 * and replays the original request. The two classes share state only through the access and
 * refresh tokens in UserPreferences, so tokens must be saved there before authenticated calls can
 * succeed.
 */
package co.alvivik.liveyourlist.api

import co.alvivik.liveyourlist.data.AppSetupResponse
import co.alvivik.liveyourlist.data.AppsResponse
import co.alvivik.liveyourlist.data.ContentListResponse
import co.alvivik.liveyourlist.data.ContentResponse
import co.alvivik.liveyourlist.data.CourseCategoryResponse
import co.alvivik.liveyourlist.data.CourseLessonResponse
import co.alvivik.liveyourlist.data.CourseResponse
import co.alvivik.liveyourlist.data.CoursesResponse
import co.alvivik.liveyourlist.data.DirectoryResponse
import co.alvivik.liveyourlist.data.EventResponse
import co.alvivik.liveyourlist.data.EventsResponse
import co.alvivik.liveyourlist.data.ItemTrackInfoResponse
import co.alvivik.liveyourlist.data.JournalEntriesResponse
import co.alvivik.liveyourlist.data.JournalEntryResponse
import co.alvivik.liveyourlist.data.MemberResponse
import co.alvivik.liveyourlist.data.PatchCourseLessonRequest
import co.alvivik.liveyourlist.data.PatchEnterpriseMobileConfigs
import co.alvivik.liveyourlist.data.PatchMemberRequest
import co.alvivik.liveyourlist.data.PatchTrackRequest
import co.alvivik.liveyourlist.data.PostEnterpriseMobileConfigsRequest
import co.alvivik.liveyourlist.data.PostJournalEntry
import co.alvivik.liveyourlist.data.PostMemberRequest
import co.alvivik.liveyourlist.data.PostMobileConfig
import co.alvivik.liveyourlist.data.PostResetPassword
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.PostTrackItemRequest
import co.alvivik.liveyourlist.data.PostTrackRequest
import co.alvivik.liveyourlist.data.ProfileResponse
import co.alvivik.liveyourlist.data.SummitResponse
import co.alvivik.liveyourlist.data.SummitsResponse
import co.alvivik.liveyourlist.data.TagResponse
import co.alvivik.liveyourlist.data.TokenLoginRequest
import co.alvivik.liveyourlist.data.TokenRefreshRequest
import co.alvivik.liveyourlist.data.TokenResponse
import co.alvivik.liveyourlist.data.TopicResponse
import co.alvivik.liveyourlist.data.TopicsResponse
import co.alvivik.liveyourlist.data.TrackItemResponse
import co.alvivik.liveyourlist.data.TrackOfferResponse
import co.alvivik.liveyourlist.data.TrackResponse
import co.alvivik.liveyourlist.data.VirtualEventResponse
import co.alvivik.liveyourlist.data.VirtualEventsResponse
import co.alvivik.liveyourlist.data.WelcomeResponse
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.Constants
import co.alvivik.liveyourlist.utilities.UserPreferences

import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface APIService {

    /**
     * Sends the entry to a lesson section's journal. updateJournalEntry sends the same body type
     * with PATCH to /journal_entries/{id}, and the server answers both with a
     * JournalEntryResponse.
     */
    @POST("/lesson_sections/{id}/journal_entries")
    fun addJournalEntry(
            @Path(value = "id", encoded = true) id: String,
            @Body response: PostJournalEntry

    ): Call<JournalEntryResponse>


    @POST("/apps/{appid}/members")
    fun addMember(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostMemberRequest
    ): Call<PostResponse>

    /**
     * Registers a new mobile config with the body given. updatePushToken later patches it by its
     * id, and assoicatefcm, dissociatefcm and the businesses endpoints also address that id.
     */
    @POST("/apps/{appid}/mobile_configs")
    fun addPushToken(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostMobileConfig
    ): Call<PostResponse>

    @POST("/apps/{appid}/tracks")
    fun addTrack(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostTrackRequest
    ): Call<PostResponse>

    /**
     * The id is a mobile config id. No body is sent, so any data travels only in the query map.
     */
    @POST("/apps/{appid}/mobile_configs/{id}/associate")
    fun assoicatefcm(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    @DELETE("/journal_entries/{id}")
    fun deleteJournalEntry(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    @DELETE("/apps/{appid}/members/{id}")
    fun deleteMember(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    @POST("/apps/{appid}/mobile_configs/{id}/deassociate")
    fun dissociatefcm(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    /**
     * Fetches the app-level setup for appid, parsed as AppSetupResponse.
     */
    @GET("/apps/{appid}")
    fun fetchAppSetup(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<AppSetupResponse>

    @GET("/course_categories/{id}/courses")
    fun fetchCategoryCourses(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CoursesResponse>

    @GET("/content/{id}")
    fun fetchContent(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ContentResponse>


    /**
     * The type segment picks which content list the server returns. All types share one
     * ContentListResponse shape, the same one fetchTopicContentList uses.
     */
    @GET("/apps/{appid}/content/{type}")
    fun fetchContentList(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "type", encoded = true) type: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ContentListResponse>

    @GET("/courses/{id}")
    fun fetchCourse(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CourseResponse>

    @GET("/apps/{appid}/course_categories")
    fun fetchCourseCategories(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CourseCategoryResponse>

    @GET("/courses/{id}/course_lessons")
    fun fetchCourseIdLessons(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CourseLessonResponse>


    @GET("/courses/{id}/journal_entries")
    fun fetchCourseJournalEntries(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<JournalEntriesResponse>

    /**
     * Hits the same URL and returns the same type as fetchCourseIdLessons. The parameter named
     * appid is bound to the {id} segment, so callers pass a course id here.
     */
    @GET("/courses/{id}/course_lessons")
    fun fetchCourseLessons(
            @Path(value = "id", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CourseLessonResponse>

    @GET("/apps/{appid}/courses")
    fun fetchCourses(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<CoursesResponse>

    @GET("/apps/{appid}/directories")
    fun fetchDirectories(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<DirectoryResponse>

    @GET("/events/{id}")
    fun fetchEvent(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<EventResponse>


    @GET("/apps/{appid}/events")
    fun fetchEvents(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<EventsResponse>

    @GET("/apps/{appid}/track_info")
    fun fetchItemTrackInfo(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ItemTrackInfoResponse>

    @GET("/apps/{appid}/mobile_configs/{id}/businesses")
    fun fetchLaunchedApps(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<AppsResponse>

    @GET("/apps/{appid}/members")
    fun fetchLoginMember(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<MemberResponse>

    @POST
    fun fetchLoginTokens(
            @Url url: String,
            @Body response: TokenLoginRequest
    ): Call<TokenResponse>

    @GET("/apps/{appid}/members/{id}")
    fun fetchMember(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<MemberResponse>


    @GET("/apps/{appid}/profiles")
    fun fetchProfiles(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ProfileResponse>

    /**
     * AccessTokenAuthenticator calls this with the SSO host plus "/oauth/token". The authenticator
     * matches that path suffix to stop the refresh from triggering itself, so the two must stay in
     * step.
     */
    @POST
    fun fetchRefreshTokens(
            @Url url: String,
            @Body response: TokenRefreshRequest
    ): Call<TokenResponse>

    @GET("/summits/{id}")
    fun fetchSummit(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<SummitResponse>


    @GET("/apps/{appid}/summits")
    fun fetchSummits(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<SummitsResponse>

    @GET("/topics/{id}")
    fun fetchTopic(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<TopicResponse>


    @GET("/topics/{id}/{type}")
    fun fetchTopicContentList(
            @Path(value = "id", encoded = true) id: String,
            @Path(value = "type", encoded = true) type: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ContentListResponse>

    @GET("/topics/{id}/profiles")
    fun fetchTopicProfiles(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ProfileResponse>


    @GET("/apps/{appid}/topics")
    fun fetchTopics(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<TopicsResponse>

    @GET("/apps/{appid}/tracks")
    fun fetchTracks(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<TrackResponse>

    @GET("/virtual_events/{id}")
    fun fetchVirtualEvent(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<VirtualEventResponse>


    @GET("/apps/{appid}/virtual_events")
    fun fetchVirtualEvents(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<VirtualEventsResponse>

    @GET("/apps/{appid}/welcome_screens")
    fun fetchWelcomeScreen(
            @Path(value = "appid", encoded = true) appid: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<WelcomeResponse>

    /**
     * Creates a business record under a mobile config. updateLaunchedApp patches one of these
     * records by its msc_uuid, and fetchLaunchedApps lists them.
     */
    @POST("/apps/{appid}/mobile_configs/{id}/businesses")
    fun registerLaunchedApp(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @Body response: PostEnterpriseMobileConfigsRequest
    ): Call<PostResponse>


    /**
     * Like the token calls, it takes a full URL. The response is left as a raw ResponseBody, so
     * callers inspect the status or read the body themselves.
     */
    @POST
    fun resetPassword(
            @Url url: String,
            @Body response: PostResetPassword
    ): Call<ResponseBody>


    @POST("/content/{id}/subscribe")
    fun subscribeActionlist(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    /**
     * trackItem, trackOffer, unlockCourse and unlockTag all POST a PostTrackItemRequest to the
     * same track_now endpoint. They differ only in the type Gson parses the reply into, so the
     * caller must pick the method whose response type matches what that request returns.
     */
    @POST("/apps/{appid}/track_now")
    fun trackItem(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostTrackItemRequest
    ): Call<TrackItemResponse>

    @POST("/apps/{appid}/track_now")
    fun trackOffer(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostTrackItemRequest
    ): Call<TrackOfferResponse>

    @POST("/apps/{appid}/track_now")
    fun unlockCourse(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostTrackItemRequest
    ): Call<CourseResponse>

    @POST("/apps/{appid}/track_now")
    fun unlockTag(
            @Path(value = "appid", encoded = true) appid: String,
            @Body response: PostTrackItemRequest
    ): Call<TagResponse>

    @POST("/content/{id}/unsubscribe")
    fun unsubscribeActionlist(
            @Path(value = "id", encoded = true) id: String,
            @QueryMap(encoded = true) options: Map<String, String>? = null
    ): Call<ResponseBody>

    @PATCH("/course_lessons/{id}")
    fun updateCourseLessons(
            @Path(value = "id", encoded = true) id: String,
            @Body response: PatchCourseLessonRequest
    ): Call<PostResponse>

    @PATCH("/journal_entries/{id}")
    fun updateJournalEntry(
            @Path(value = "id", encoded = true) id: String,
            @Body response: PostJournalEntry
    ): Call<JournalEntryResponse>


    /**
     * Three path segments: the app, the mobile config id, and the business record's msc_uuid.
     */
    @PATCH("/apps/{appid}/mobile_configs/{id}/businesses/{msc_uuid}")
    fun updateLaunchedApp(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @Path(value = "msc_uuid", encoded = true) msc_uuid: String,
            @Body response: PatchEnterpriseMobileConfigs
    ): Call<PostResponse>

    @PATCH("/apps/{appid}/members/{id}")
    fun updateMember(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @Body response: PatchMemberRequest
    ): Call<PostResponse>


    @PATCH("/apps/{appid}/mobile_configs/{id}")
    fun updatePushToken(
            @Path(value = "appid", encoded = true) appid: String,
            @Path(value = "id", encoded = true) id: String,
            @Body response: PostMobileConfig
    ): Call<PostResponse>

    @PATCH("/tracks/{id}")
    fun updateTrack(
            @Path(value = "id", encoded = true) id: String,
            @Body response: PatchTrackRequest
    ): Call<PostResponse>

    /**
     * Holds the factory that all the endpoint methods depend on.
     */
    companion object {

        // Builds a new OkHttpClient and Retrofit instance on every call, with no caching. The
        // authenticator calls it again for each token refresh, so each refresh gets its own
        // connection pool.
        fun createCorService(): APIService {

            // At BODY level, request and response bodies are written to the log, including the
            // token exchange bodies.
            val logging = HttpLoggingInterceptor()
            // Full body logging only when BUILD_MODE is 0
            logging.level = if (Constants.BUILD_MODE == 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE


            // Application interceptors run in the order added. The logger therefore sees each
            // request before AuthInterceptor adds the Authorization header, and that header does
            // not appear in the log. The authenticator is consulted only when a response comes
            // back with status 401.
            val httpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(AuthInterceptor())
                    .authenticator(AccessTokenAuthenticator())
                    .build()

            // The endpoint paths begin with '/', so Retrofit resolves them against the host root
            // of this base URL. Any path part of the base URL is dropped.
            val retrofit = Retrofit.Builder()
                    .baseUrl(AppType.APPSERVER.apiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build()

            // Retrofit builds a dynamic proxy that turns each annotated method into a Call.
            return retrofit.create(APIService::class.java)
        }
    }
}

/**
 * Puts the stored token (UserPreferences.fetchAccessToken()) on every request as a Bearer
 * Authorization header. With no token stored (signed out) the request goes out unchanged.
 */
class AuthInterceptor : Interceptor {
    /**
     * Runs once per call, at the application-interceptor level. OkHttp's follow-up requests,
     * including the one AccessTokenAuthenticator returns, are issued below this level and do not
     * pass through here again.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read fresh on every request. A refresh saved by the authenticator therefore
        // applies to the next call without rebuilding the client.
        val token = UserPreferences.fetchAccessToken()
        if (token.isEmpty()) {
            return chain.proceed(chain.request())
        }
        // header() replaces any Authorization header the caller set, so a caller cannot send a
        // different token while one is stored.
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
        return chain.proceed(request)
    }
}

/**
 * Called by OkHttp on a 401. Trades the stored refresh token for new tokens at the SSO token
 * endpoint (fetchRefreshTokens), stores them as the login does, and retries the request with the
 * new token. Returns null (the 401 reaches the caller) when there is no refresh token, when the
 * refresh fails, or when the request was already retried once.
 */
class AccessTokenAuthenticator : Authenticator {
    /**
     * OkHttp calls this on the thread that received the 401, so the blocking refresh below holds
     * that call until it finishes.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // The token endpoint itself, or a request that already failed after a refresh: give up.
        if (response.request.url.encodedPath.endsWith("/oauth/token") || response.priorResponse != null) {
            return null
        }
        // Without a stored refresh token, for example before any login, the 401 is passed back to
        // the caller unchanged.
        val refreshToken = UserPreferences.fetchRefreshToken()
        if (refreshToken.isEmpty()) {
            return null
        }

        // The app's client id goes with the refresh token, as the SSO token endpoint expects for a
        // refresh grant.
        val body = TokenRefreshRequest(
            client_id = AppType.APPSERVER.appId,
            refresh_token = refreshToken
        )
        // The refresh runs synchronously through a new service, so it passes through
        // AuthInterceptor too and carries the expired access token. If that request itself gets a
        // 401, this authenticator runs again, sees the /oauth/token path and returns null, which
        // ends the loop.
        val tokens = try {
            val refreshResponse = APIService.createCorService()
                .fetchRefreshTokens(AppType.APPSERVER.ssoUrl + "/oauth/token", body)
                .execute()
            // A non-2xx refresh result, such as a revoked refresh token, leaves the stored tokens
            // untouched and lets the original 401 through.
            if (!refreshResponse.isSuccessful) return null
            // A 2xx reply with an empty body also counts as a failed refresh.
            refreshResponse.body() ?: return null
        } catch (e: Exception) {
            // Network errors and parse failures during the refresh are swallowed here, and the
            // original request then fails with its 401 instead of an exception.
            return null
        }

        // Same fields the login stores (LoginFragment): the id_token is the app's access token.
        UserPreferences.saveAccessToken(tokens.id_token)
        // The refresh token is overwritten too, so a server that rotates refresh tokens stays in
        // step. The next 401 uses this new value.
        UserPreferences.saveRefreshToken(tokens.refresh_token)

        // The retried request carries the header set here, because AuthInterceptor does not run
        // for follow-ups. If the retry also gets a 401, priorResponse is then set and the check
        // above stops a second refresh.
        return response.request.newBuilder()
            .header("Authorization", "Bearer ${tokens.id_token}")
            .build()
    }
}
