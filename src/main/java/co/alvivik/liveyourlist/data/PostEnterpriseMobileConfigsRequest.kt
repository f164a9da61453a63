/*
 * Wraps one nullable AddConfigs value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PostEnterpriseMobileConfigsRequest(
    val data: AddConfigs?
)
