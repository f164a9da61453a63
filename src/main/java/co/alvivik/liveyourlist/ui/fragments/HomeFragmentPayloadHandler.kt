package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Shared observer for launched-app post results; it only logs and hides loading, never showing the
 * user anything.
 */
private object HomeFragmentPayloadHandler: (ApiPayload<PostResponse>) -> Unit {
    override fun invoke(payload: ApiPayload<PostResponse>) {
        if (payload.status == ApiPayload.Status.LOADING) {
            println("Data is loading...")

        } else if (payload.status == ApiPayload.Status.ERROR) {
            // Loading is hidden on error as well as success.
            UtilMethods.hideLoading()

            if (payload.exception is HttpException) {
                val exception = payload.exception as HttpException
                exception.printStackTrace()
                val code = exception.code()
                val msg: String = (payload.exception as HttpException).message() ?: ""
                UtilMethods.printLogInfo(
                    "HomeFragment", "Register Launched App Post Failed: $code  $msg "
                )
            } else {
                // Non-HTTP errors must carry an exception; a null one throws here.
                val exception = payload.exception!!
                exception.printStackTrace()
            }

        } else if (payload.status == ApiPayload.Status.SUCCESS) {
            UtilMethods.printLogInfo("HomeFragment", "Register Launched App Successful!")
            UtilMethods.hideLoading()
        }
    }
}
