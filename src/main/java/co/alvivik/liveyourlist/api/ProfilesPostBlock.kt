/*
 * Runs a profile-list call and publishes loading, then the profiles in ascending natural order, or
 * the exception if anything fails.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.data.ProfileResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class ProfilesPostBlock(
    private val payloadData: MutableLiveData<ApiPayload<List<Profile>>>,
    private val request: Call<ProfileResponse>
) {

    suspend fun execute() {
        try {
            payloadData.postValue(ApiPayload.Companion.loading())

            val response = request.await()
            // A null list makes this cast throw, and the Throwable branch posts that as an error.
            val profileList = response.profileList as MutableList<Profile>

            // sorted builds a new list ordered by Profile's compareTo and keeps ties in server
            // order; for example, [C, A, B] becomes [A, B, C].
            payloadData.postValue(ApiPayload.Companion.success(profileList.sorted()))
        } catch (httpException: HttpException) {
            UtilMethods.printStackTrace(httpException)
            payloadData.postValue(ApiPayload.Companion.error(httpException))
        } catch (throwable: Throwable) {
            UtilMethods.printStackTrace(throwable)
            payloadData.postValue(ApiPayload.Companion.error(throwable))
        }
    }
}
