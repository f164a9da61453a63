/*
 * Executes a member call and mirrors its state into the LiveData: loading, then the account on
 * success or the exception on failure.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Member
import co.alvivik.liveyourlist.data.MemberResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

class MemberPostBlock(
    private val payloadData: MutableLiveData<ApiPayload<Member>>,
    private val request: Call<MemberResponse>
) {
    suspend fun execute() {
        try {
            payloadData.postValue(ApiPayload.Companion.loading())
            // Suspends until the call is done; HTTP error statuses raise HttpException, and other
            // failures go to the general catch.
            val memberResponse = request.await()
            val account = memberResponse.memberAccount
            payloadData.postValue(ApiPayload.Companion.success(account))
        } catch (httpException: HttpException) {
            // Both catch branches log the stack trace and post the exception unchanged as the
            // error.
            UtilMethods.printStackTrace(httpException)
            payloadData.postValue(ApiPayload.Companion.error(httpException))
        } catch (throwable: Throwable) {
            UtilMethods.printStackTrace(throwable)
            payloadData.postValue(ApiPayload.Companion.error(throwable))
        }
    }
}
