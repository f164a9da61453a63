/*
 * Holds one optional ItemNumberData value in its single nullable data property.
 */
package co.alvivik.liveyourlist.data

data class PostTrackItemRequest(
    val data: ItemNumberData?
)
