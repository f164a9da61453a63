/*
 * Holds one optional PatchTrackData value in its single nullable data property.
 */
package co.alvivik.liveyourlist.data

data class PostTrackRequest(
    val data: PatchTrackData?
)
