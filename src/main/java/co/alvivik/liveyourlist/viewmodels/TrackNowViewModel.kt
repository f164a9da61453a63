/*
 * Holds five independent request channels, each a MutableLiveData of options mapped by switchMap
 * onto one APIRepository call: track info, track item, track offer, course unlock and tag unlock.
 * Only the track-info channel is seeded at construction; the others stay idle until their setter
 * runs. Callers reach results through the get…LiveData methods, and onCleared cancels the
 * repository's completableJob.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.Tag
import co.alvivik.liveyourlist.data.TrackInfo
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.data.TrackOffer

class TrackNowViewModel : ViewModel() {
    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableTrackOptions = MutableLiveData<Map<String, String>>()
    private val mutableTrackOfferOptions = MutableLiveData<Map<String, String>>()
    private val mutableCourseOptions = MutableLiveData<Map<String, String>>()
    private val mutableTagOptions = MutableLiveData<Map<String, String>>()

    /**
     * Must run before trackInfoLiveData's initializer; the empty map lets an observer start the
     * track info fetch without any setter call.
     */
    init {
        mutableOptions.value = mutableMapOf()
    }

    private val trackInfoLiveData: LiveData<ApiPayload<List<TrackInfo>>> =
        Transformations.switchMap(mutableOptions) { options ->
            apiRepository.fetchTrackInfo(options)
        }

    /**
     * Each call, even with a map equal to the last one, reruns apiRepository.trackItem while
     * trackItemLiveData is observed.
     */
    fun trackBookCard(options: Map<String, String>? = null) {
        mutableTrackOptions.value = options!!
    }

    /**
     * Emits only after trackBookCard has set options; a new value replaces the previous repository
     * LiveData, so results from an earlier call stop arriving.
     */
    private val trackItemLiveData: LiveData<ApiPayload<TrackItem>> =
        Transformations.switchMap(mutableTrackOptions) { options ->
            apiRepository.trackItem(options)
        }

    fun trackOffer(options: Map<String, String>? = null) {
        mutableTrackOfferOptions.value = options!!
    }

    private val trackOfferLiveData: LiveData<ApiPayload<TrackOffer>> =
        Transformations.switchMap(mutableTrackOfferOptions) { options ->
            apiRepository.trackOffer(options)
        }

    fun unlockCourse(options: Map<String, String>? = null) {
        mutableCourseOptions.value = options!!
    }

    private val unlockCourseLiveData: LiveData<ApiPayload<Course>> =
        Transformations.switchMap(mutableCourseOptions) { options ->
            apiRepository.unlockCourse(options)
        }

    fun unlockTag(options: Map<String, String>? = null) {
        mutableTagOptions.value = options!!
    }

    private val unlockTagLiveData: LiveData<ApiPayload<Tag>> =
        Transformations.switchMap(mutableTagOptions) { options ->
            apiRepository.unlockTag(options)
        }

    public override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
    /**
     * These getters expose read-only LiveData; callers can push options only through the setter
     * methods.
     */
    fun getTrackInfoLiveData() = trackInfoLiveData
    fun getTrackItemLiveData() = trackItemLiveData
    fun getTrackOfferLiveData() = trackOfferLiveData
    fun getUnlockCourseLiveData() = unlockCourseLiveData
    fun getUnlockTagLiveData() = unlockTagLiveData
}
