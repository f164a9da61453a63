package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.CourseCategory
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.Directory
import co.alvivik.liveyourlist.data.Event
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.data.LaunchedApp
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.data.PatchMemberData
import co.alvivik.liveyourlist.data.PatchMemberRequest
import co.alvivik.liveyourlist.data.PatchTrackRequest
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.data.Summit
import co.alvivik.liveyourlist.data.Tag
import co.alvivik.liveyourlist.data.TokenResponse
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.data.TrackInfo
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.data.TrackOffer
import co.alvivik.liveyourlist.data.UpdateTrackData
import co.alvivik.liveyourlist.data.VirtualEvent
import co.alvivik.liveyourlist.data.Welcome
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

/**
 * Each public method creates a fresh LiveData, starts its request in the background and returns at
 * once, so the value arrives later. Calling a method twice gives two independent requests and two
 * separate LiveData objects, and a caller only sees the result of the one it observes.
 */
class APIRepository {
    /**
     * A plain Job is used here, not a SupervisorJob. If any launched block throws, this job is
     * cancelled, and every other request in flight and every later launch on the scope is
     * cancelled with it.
     */
    private val job = Job()
    /**
     * This is exposed so the owner can cancel all requests at once. Cancellation is one-way,
     * because the scope is bound to this job and cannot issue requests afterwards, so a new
     * repository is needed instead of reusing this one.
     */
    val completableJob: CompletableJob
        get() = job

    /**
     * All requests start on Dispatchers.IO and share one parent job, so cancelling completableJob
     * stops every pending request. After that, launch returns without running its block, and the
     * LiveData it handed back never receives a value.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * The service is built on first use, not at construction, so creating the repository makes no
     * service until a request is made. Kotlin's default lazy is synchronized, so concurrent first
     * calls from IO threads still share one instance.
     */
    internal val thisApiCorService: APIService by lazy { ThisApiCorServiceFactory() }

    /**
     * Get authentication token
     * @param fields optional params
     * @return LiveData<ApiPayload<TokenResponse>> class with payloadData and errorResponse
     */
    fun fetchLogin(fields: Map<String, String>? = null): MutableLiveData<ApiPayload<TokenResponse>> {
        val responseLiveData = MutableLiveData<ApiPayload<TokenResponse>>()
        // This returns before the request finishes, and observers get nothing until fetchLoginTask
        // posts to responseLiveData. Null fields are sent as an empty form.
        coroutineScope.launch { requestLogin(fields.orEmpty(), this@APIRepository, responseLiveData) }
        return responseLiveData
    }

    /**
     * Get signed in member
     * @param options request params
     * @return LiveData<ApiPayload<Member>>
     */
    fun fetchLoginMember(options: Map<String, String>): MutableLiveData<ApiPayload<Member>> {
        val responseLiveData = MutableLiveData<ApiPayload<Member>>()
        // The service call runs on the IO thread and only the delivery step moves to Main, so
        // observers of this LiveData are updated on the main thread. Methods that hand the
        // LiveData to a ...Task helper leave the posting thread to that helper.
        coroutineScope.launch {
            val call = thisApiCorService.fetchLoginMember(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { LoginMemberPostBlock(responseLiveData, call).execute() }
        }
        return responseLiveData
    }

    /**
     * Get a member
     * @param options request params
     * @return LiveData<ApiPayload<Member>>
     */
    fun fetchMember(options: Map<String, String>): MutableLiveData<ApiPayload<Member>> {
        val responseLiveData = MutableLiveData<ApiPayload<Member>>()
        coroutineScope.launch { FetchMemberBlock(options, this@APIRepository, responseLiveData).execute() }
        return responseLiveData
    }
    /**
     * Add a new member
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>> class with payloadData and errorResponse
     */
    fun addMember(fields: Map<String, String>): MutableLiveData<ApiPayload<PostResponse>> {
        val responseLiveData = MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { addMember(fields, this@APIRepository, responseLiveData) }
        return responseLiveData
    }
    /**
     * Update member information
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>> class with payloadData and errorResponse
     */
    fun updateMember(fields: Map<String, String>): MutableLiveData<ApiPayload<PostResponse>> {
        val responseLiveData = MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { updateMemberTask(fields, responseLiveData) }
        return responseLiveData
    }

    /**
     * Delete a member
     * @param fields POST params
     * @return MutableLiveData<ApiPayload<ResponseBody>>
     */
    fun deleteMember(fields: Map<String, String>): MutableLiveData<ApiPayload<ResponseBody>> {
        // An OkHttp ResponseBody can be consumed only once, so whoever observes this payload
        // should read the body a single time.
        val responseLiveData = MutableLiveData<ApiPayload<ResponseBody>>()
        coroutineScope.launch { deleteMember(fields, responseLiveData as MutableLiveData<ApiPayload<ResponseBody?>>) }
        return responseLiveData
    }

    /**
     * Reset your password
     * @param fields POST params
     * @return MutableLiveData<ApiPayload<ResponseBody>> with message
     */
    fun resetPassword(fields: Map<String, String>): MutableLiveData<ApiPayload<ResponseBody>> {
        val responseLiveData = MutableLiveData<ApiPayload<ResponseBody>>()
        coroutineScope.launch { ResetPasswordWork(fields, this@APIRepository, responseLiveData).run() }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Welcome>>> class with payloadData and errorResponse
     */
    fun fetchWelcomeScreen(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Welcome>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Welcome>>>()
        coroutineScope.launch {
            // options defaults to null and is passed to the service unchanged, so a null map and
            // an omitted argument behave the same.
            val call = thisApiCorService.fetchWelcomeScreen(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postWelcomeScreen(responseLiveData, call) }
        }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Content>>> class with payloadData and errorResponse
     */
    fun fetchContentList(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Content>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Content>>>()
        coroutineScope.launch { apiRepositoryFetchContentList((options ?: mutableMapOf()) as MutableMap<String, String>, this@APIRepository, responseLiveData) }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<Content>> class with payloadData and errorResponse
     */
    fun fetchContent(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Content>> {
        val responseLiveData = MutableLiveData<ApiPayload<Content>>()
        coroutineScope.launch { apiRepositoryFetchContent(options.orEmpty(), this@APIRepository, responseLiveData) }
        return responseLiveData
    }

    /**
     * Subscribe to an actionlist
     * @param fields POST params
     * @return LiveData<ApiPayload<ResponseBody>>
     */
    fun subscribeActionlist(fields: Map<String, String>): MutableLiveData<ApiPayload<ResponseBody>>  {
        val responseLiveData = MutableLiveData<ApiPayload<ResponseBody>>()
        coroutineScope.launch { SubscribeActionlistWork(fields, this@APIRepository, responseLiveData).run() }
        return responseLiveData
    }

    /**
     * Unsubscribe from an actionlist
     * @param fields POST params
     * @return LiveData<ApiPayload<ResponseBody>>
     */
    fun unsubscribeActionlist(fields: Map<String, String>): MutableLiveData<ApiPayload<ResponseBody>>  {
        val responseLiveData = MutableLiveData<ApiPayload<ResponseBody>>()
        coroutineScope.launch { runUnsubscribeActionlist(fields, responseLiveData) }
        return responseLiveData
    }
    //Topics
    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Topic>>> class with payloadData and errorResponse
     */
    fun fetchTopics(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Topic>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Topic>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchTopics(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { awaitTopics(call, responseLiveData) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<Topic>> class with payloadData and errorResponse
     */
    fun fetchTopic(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Topic>> {
        val responseLiveData = MutableLiveData<ApiPayload<Topic>>()
        coroutineScope.launch { loadTopic(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional params
     * @return LiveData<ApiPayload<List<Profile>>> class with payloadData and errorResponse
     */
    fun fetchProfiles(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Profile>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Profile>>>()
        coroutineScope.launch { FetchProfilesBlock(options, this@APIRepository, responseLiveData).execute() }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Directory>>> class with payloadData and errorResponse
     */
    fun fetchDirectories(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Directory>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Directory>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchDirectories(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postDirectories(responseLiveData, call) }
        }
        return responseLiveData
    }

    /**
     * @param options optional param
     * @return MutableLiveData<ApiPayload<List<CourseCategory>>>
     */
    fun fetchCategories(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<CourseCategory>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<CourseCategory>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchCourseCategories(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { awaitCategories(responseLiveData, call) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Course>>> class with payloadData and errorResponse
     */
    fun fetchCourses(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Course>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Course>>>()
        coroutineScope.launch { fetchCourses(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<Course>> class with payloadData and errorResponse
     */
    fun fetchCourse(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Course>> {
        val responseLiveData = MutableLiveData<ApiPayload<Course>>()
        coroutineScope.launch { apiRepositoryFetchCourse(options.orEmpty(), this@APIRepository, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<CourseLesson>>> class with payloadData and errorResponse
     */
    fun fetchCourseLessons(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<CourseLesson>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<CourseLesson>>>()
        coroutineScope.launch { fetchCourseLessons(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * Update course lesson
     *
     * @param fields POST params
     *
     * @return LiveData<ApiPayload<PostResponse>> class with payloadData and errorResponse
     */
    fun updateCourseLesson(fields: Map<String, String>):MutableLiveData<ApiPayload<PostResponse>>  {
        val responseLiveData = MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { runUpdateCourseLesson(fields, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<JournalEntry>>> class with payloadData and errorResponse
     */
    fun fetchCourseJournalEntries(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<JournalEntry>>>  {
        val responseLiveData = MutableLiveData<ApiPayload<List<JournalEntry>>>()
        coroutineScope.launch { fetchCourseJournalEntries(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param fields POST parameters
     * @return LiveData<ApiPayload<JournalEntry>> class with payloadData and errorResponse
     */
    fun addOrUpdateJournalEntry(fields: Map<String, String>): MutableLiveData<ApiPayload<JournalEntry>> {
        val responseLiveData = MutableLiveData<ApiPayload<JournalEntry>>()
        coroutineScope.launch { addOrUpdateJournalEntry(fields, this@APIRepository, responseLiveData) }
        return responseLiveData
    }
    /**
     * Delete a journal entry
     * @param fields POST params
     * @return MutableLiveData<ApiPayload<ResponseBody>>
     */
    fun deleteJournalEntry(fields: Map<String, String>):MutableLiveData<ApiPayload<ResponseBody>> {
        val responseLiveData = MutableLiveData<ApiPayload<ResponseBody>>()
        coroutineScope.launch { deleteJournalEntry(fields, responseLiveData as MutableLiveData<ApiPayload<ResponseBody?>>) }
        return responseLiveData
    }

    //Events
    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Event>>> class with payloadData and errorResponse
     */
    fun fetchEvents(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Event>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Event>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchEvents(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postEventsPayload(responseLiveData, call) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<Event>>
     */
    fun fetchEvent(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Event>> {
        val responseLiveData = MutableLiveData<ApiPayload<Event>>()
        coroutineScope.launch { requestEvent(options.orEmpty(), this@APIRepository, responseLiveData) }
        return responseLiveData
    }

    //Summits
    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Summit>>> class with payloadData and errorResponse
     */
    fun fetchSummits(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Summit>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Summit>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchSummits(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { awaitSummits(call, responseLiveData) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<Summit>>
     */
    fun fetchSummit(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Summit>> {
        val responseLiveData = MutableLiveData<ApiPayload<Summit>>()
        coroutineScope.launch { loadSummit(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<VirtualEvent>>> class with payloadData and errorResponse
     */
    fun fetchVirtualEvents(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<VirtualEvent>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<VirtualEvent>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchVirtualEvents(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postVirtualEvents(responseLiveData, call) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<VirtualEvent>>
     */
    fun fetchVirtualEvent(options: Map<String, String>? = null): MutableLiveData<ApiPayload<VirtualEvent>> {
        val responseLiveData = MutableLiveData<ApiPayload<VirtualEvent>>()
        coroutineScope.launch { fetchVirtualEventBody(options, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param options optional params
     * @return LiveData<ApiPayload<List<TrackInfo>>> class with payloadData and errorResponse
     */
    fun fetchTrackInfo(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<TrackInfo>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<TrackInfo>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchItemTrackInfo(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { awaitTrackInfo(call, responseLiveData) }
        }
        return responseLiveData
    }

    /**
     * @param options optional
     * @return LiveData<ApiPayload<List<Track>>> class with payloadData and errorResponse
     */
    fun fetchTracks(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<Track>>> {
        val responseLiveData = MutableLiveData<ApiPayload<List<Track>>>()
        coroutineScope.launch {
            val call = thisApiCorService.fetchTracks(AppType.APPSERVER.appId, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postTracks(responseLiveData, call) }
        }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<TrackItem>>
     */
    fun trackItem(options: Map<String, String>? = null): MutableLiveData<ApiPayload<TrackItem>> {
        val responseLiveData =  MutableLiveData<ApiPayload<TrackItem>>()
        coroutineScope.launch { TrackItemCoroutine(options, this@APIRepository, responseLiveData).invoke() }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<TrackOffer>>
     */
    fun trackOffer(options: Map<String, String>? = null): MutableLiveData<ApiPayload<TrackOffer>> {
        val responseLiveData =  MutableLiveData<ApiPayload<TrackOffer>>()
        coroutineScope.launch { TrackOfferCoroutine(options, this@APIRepository, responseLiveData).invoke() }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<Course>>
     */
    fun unlockCourse(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Course>> {
        val responseLiveData =  MutableLiveData<ApiPayload<Course>>()
        coroutineScope.launch { UnlockCourseCoroutine(options, this@APIRepository, responseLiveData).invoke() }
        return responseLiveData
    }
    /**
     * @param options optional
     * @return LiveData<ApiPayload<Tag>>
     */
    fun unlockTag(options: Map<String, String>? = null): MutableLiveData<ApiPayload<Tag>> {
        val responseLiveData =  MutableLiveData<ApiPayload<Tag>>()
        coroutineScope.launch { UnlockTagCoroutine(options, this@APIRepository, responseLiveData).invoke() }
        return responseLiveData
    }

    /**
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>>
     */
    fun addTrack(fields: Map<String, String>): MutableLiveData<ApiPayload<PostResponse>>  {
        val responseLiveData =  MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { addTrack(fields, this@APIRepository, responseLiveData) }
        return responseLiveData
    }

    /**
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>>
     */
    fun updateTrack(fields: Map<String, String>): MutableLiveData<ApiPayload<PostResponse>> {
        val responseLiveData =  MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { updateTrackTask(fields, responseLiveData) }
        return responseLiveData
    }

    /*****
     * Launched app tasks
     *****/

    /**
     * @param options optional params
     * @return LiveData<ApiPayload<List<LaunchedApp>>>
     */
    fun fetchLaunchedApps(options: Map<String, String>? = null): MutableLiveData<ApiPayload<List<LaunchedApp>>> {
        // Unlike the other fetches in this class, this one sends no AppType.APPSERVER.appId. The
        // service call is given the parent UUID and the FCM token instead.
        val responseLiveData = MutableLiveData<ApiPayload<List<LaunchedApp>>>()
        coroutineScope.launch {
            // FCMToken and parentUUID are read inside the coroutine, so they reflect the
            // preferences at the time the request runs, not when fetchLaunchedApps was called.
            // Only the third component of FCMToken is used.
            val (_, _, fcmToken) = UserPreferences.getFCMToken()
            //Make network call on a background thread
            val call = thisApiCorService.fetchLaunchedApps(UserPreferences.parentUUID, fcmToken, options)
            //Switch to Main thread and post value
            withContext(Dispatchers.Main) { postLaunchedAppsPayload(responseLiveData, call) }
        }
        return responseLiveData
    }

    /**
     * Register launched app
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>>
     */
    fun registerLaunchedApp(fields:Map<String, String>): MutableLiveData<ApiPayload<PostResponse>> {
        val responseLiveData = MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { RegisterLaunchedAppWork(fields, this@APIRepository, responseLiveData).run() }
        return responseLiveData
    }

    /**
     * @param fields POST params
     * @return LiveData<ApiPayload<PostResponse>> class with payloadData and errorResponse
     */
    fun updateLaunchedApp(fields: Map<String, String>): MutableLiveData<ApiPayload<PostResponse>> {
        val responseLiveData = MutableLiveData<ApiPayload<PostResponse>>()
        coroutineScope.launch { runUpdateLaunchedApp(fields, responseLiveData) }
        return responseLiveData
    }

    /**
     * PATCHes the member fields["id"] with the new name and password. A missing name or password is
     * sent as null, which Gson leaves out of the body.
     */
    private suspend fun updateMemberTask(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
        val id = fields["id"] ?: ""
        val body = PatchMemberRequest(PatchMemberData(name = fields["name"], password = fields["password"]))
        val call = thisApiCorService.updateMember(AppType.APPSERVER.appId, id, body)

        withContext(Dispatchers.Main) {
            try {
                payloadData.postValue(ApiPayload.loading<PostResponse>())
                val result = call.await()
                payloadData.postValue(ApiPayload.success(result))
            } catch (e: HttpException) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error<PostResponse>(e))
            } catch (e: Throwable) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error<PostResponse>(e))
            }
        }
    }

    /**
     * PATCHes the track fields["id"] with its message and receive_messages flag ("true"/"false"). A
     * missing key is sent as null, which Gson leaves out of the body.
     */
    private suspend fun updateTrackTask(fields: Map<String, String>, payloadData: MutableLiveData<ApiPayload<PostResponse>>) {
        val id = fields["id"] ?: ""
        val data = UpdateTrackData(message = fields["message"], receive_messages = fields["receive_messages"]?.toBoolean())
        val call = thisApiCorService.updateTrack(id, PatchTrackRequest(data))

        withContext(Dispatchers.Main) {
            try {
                payloadData.postValue(ApiPayload.loading<PostResponse>())
                val result = call.await()
                payloadData.postValue(ApiPayload.success(result))
            } catch (e: HttpException) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error<PostResponse>(e))
            } catch (e: Throwable) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error<PostResponse>(e))
            }
        }
    }
}
