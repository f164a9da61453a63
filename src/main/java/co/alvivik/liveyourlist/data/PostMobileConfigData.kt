/*
 * Holds a token, a device string and an active flag, all read-only and nullable.
 */
package co.alvivik.liveyourlist.data

data class PostMobileConfigData(
    val token: String?,
    val device: String?,
    val active: Boolean?
)
