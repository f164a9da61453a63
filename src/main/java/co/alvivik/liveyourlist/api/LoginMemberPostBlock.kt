/*
 * Runs a member request and reports it through one LiveData: loading, then the member account or
 * the caught error.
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

class LoginMemberPostBlock(
    private val payloadData: MutableLiveData<ApiPayload<Member>>,
    private val request: Call<MemberResponse>
) {
    suspend fun execute() {
        try {
            // postValue hands values to the main thread; if loading and the result are both posted
            // before it runs, observers may see only the result.
            payloadData.postValue(ApiPayload.Companion.loading())
            // await suspends until the response arrives; a non-2xx status raises HttpException,
            // and other failures reach the Throwable branch.
            val memberResponse = request.await()
            val account = memberResponse.memberAccount
            payloadData.postValue(ApiPayload.Companion.success(account))
        } catch (httpException: HttpException) {
            UtilMethods.printStackTrace(httpException)
            payloadData.postValue(ApiPayload.Companion.error(httpException))
        } catch (throwable: Throwable) {
            UtilMethods.printStackTrace(throwable)
            payloadData.postValue(ApiPayload.Companion.error(throwable))
        }
    }
}
