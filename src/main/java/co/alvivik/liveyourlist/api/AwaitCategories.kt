/*
 * Fetches course categories through a suspending Retrofit call and reports progress to a LiveData
 * holder: loading first, then either the categories in their natural sort order or the caught
 * error.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.CourseCategory
import co.alvivik.liveyourlist.data.CourseCategoryResponse
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import unnamed.UtilMethods

suspend fun APIRepository.awaitCategories(
  payloadData: MutableLiveData<ApiPayload<List<CourseCategory>>>,
  request: Call<CourseCategoryResponse>
) {
  try {
    payloadData.postValue(ApiPayload.loading())
    // Suspends until the response arrives; a non-2xx status raises HttpException instead of
    // returning.
    val resp = request.await()
    payloadData.postValue(ApiPayload.success((resp.categoryList as MutableList<CourseCategory>).sorted()))
  } catch (e: HttpException) {
    UtilMethods.printStackTrace(e)
    payloadData.postValue(ApiPayload.error(e))
  } catch (t: Throwable) {
    UtilMethods.printStackTrace(t)
    payloadData.postValue(ApiPayload.error(t))
  }
}
