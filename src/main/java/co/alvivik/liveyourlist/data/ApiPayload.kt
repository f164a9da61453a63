/*
 * Wraps a result as a status with either data or an exception; the companion factories build each
 * of the three states.
 */
package co.alvivik.liveyourlist.data

data class ApiPayload<out T>(
    val status: Status,
    val data: T?,
    val exception: Throwable?
) {

    companion object {
        /**
         * Success carries the data and no exception.
         */
        fun <T> success(data: T): ApiPayload<T> {
            return ApiPayload(Status.SUCCESS, data, null)
        }

        /**
         * Error leaves data null and stores the throwable.
         */
        fun <T> error(exception: Throwable): ApiPayload<T> {
            return ApiPayload(Status.ERROR, null, exception)
        }

        fun <T> loading(): ApiPayload<T> {
            // Loading sets both data and exception to null.
            return ApiPayload(Status.LOADING, null, null)
        }
    }

    enum class Status {
        LOADING,
        SUCCESS,
        ERROR,
    }
}
