/*
 * Wraps one nullable ResetData value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PostResetPassword(
    val data: ResetData?
)
