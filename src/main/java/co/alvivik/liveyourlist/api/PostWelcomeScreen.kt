/*
 * Awaits the welcome-screen request, then posts loading, the welcome items unsorted and in
 * response order, or the error into the given LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Welcome
import co.alvivik.liveyourlist.data.WelcomeResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal suspend fun postWelcomeScreen(payloadData: MutableLiveData<ApiPayload<List<Welcome>>>, request: Call<WelcomeResponse>) {
    try {
        payloadData.postValue(ApiPayload.loading())
        // Suspends until the call completes; an HTTP error status surfaces as HttpException,
        // caught below.
        val response = request.await()
        // A missing list fails the cast and is reported as an error
        payloadData.postValue(ApiPayload.success(response.welcomeItems as MutableList<Welcome>))
    } catch (e: HttpException) {
        UtilMethods.printStackTrace(e)
        payloadData.postValue(ApiPayload.error(e))
    } catch (t: Throwable) {
        // Every other failure is logged and posted the same way.
        UtilMethods.printStackTrace(t)
        payloadData.postValue(ApiPayload.error(t))
    }
}
