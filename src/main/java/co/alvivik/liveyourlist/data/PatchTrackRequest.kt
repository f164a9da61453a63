/*
 * Wraps one nullable UpdateTrackData value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PatchTrackRequest(
    val data: UpdateTrackData?
)
