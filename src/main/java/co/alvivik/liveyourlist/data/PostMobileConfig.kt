/*
 * Wraps one nullable PostMobileConfigData value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PostMobileConfig(
    val data: PostMobileConfigData?
)
