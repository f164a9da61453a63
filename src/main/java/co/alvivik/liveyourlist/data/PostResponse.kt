/*
 * Carries optional ResponseData. Since data defaults to null, PostResponse() builds an instance
 * with no data.
 */
package co.alvivik.liveyourlist.data

data class PostResponse(
    val data: ResponseData? = null
)
