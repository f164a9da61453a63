/*
 * Asks the app server to track an offer by item number and publishes the result through a LiveData
 * of ApiPayload. invoke builds the call first, then on the main dispatcher posts loading, awaits,
 * and posts the returned offer or the caught error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.ItemNumberData
import co.alvivik.liveyourlist.data.PostTrackItemRequest
import co.alvivik.liveyourlist.data.TrackOffer
import co.alvivik.liveyourlist.utilities.AppType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

internal class TrackOfferCoroutine(
    private val options : Map<String, String>?,
    private val repository: APIRepository,
    private val payloadData: MutableLiveData<ApiPayload<TrackOffer>>
) {

    suspend fun invoke() {
        val number = options?.get("item_number") ?: ""
        val request = PostTrackItemRequest(ItemNumberData(number))
        // The call is only created here; no request goes out until await runs inside the try
        // block.
        val callResult = repository.thisApiCorService.trackOffer(
            AppType.APPSERVER.appId,
            request
        )
        withContext(Dispatchers.Main) {
            try {
                payloadData.postValue(ApiPayload.loading())
                val result = callResult.await()
                // Success carries only the offer field of the response body, not the whole body.
                payloadData.postValue(ApiPayload.success(result.offer))
            } catch (e: HttpException) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error(e))
            } catch (e: Throwable) {
                UtilMethods.printStackTrace(e)
                payloadData.postValue(ApiPayload.error(e))
            }
        }
    }
}
