/*
 * Partial track update. addUpdateDataValue sets exactly one field and leaves the other null.
 */
package co.alvivik.liveyourlist.data

data class UpdateTrackData(val message: String?,
                           val receive_messages: Boolean?)
