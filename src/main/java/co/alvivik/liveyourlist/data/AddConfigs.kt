/*
 * Holds a nullable identifier string and a nullable active flag, both mutable.
 */
package co.alvivik.liveyourlist.data

data class AddConfigs (
	var app_uuid: String?,
	var active: Boolean?
)
