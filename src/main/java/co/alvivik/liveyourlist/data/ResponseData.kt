/*
 * Holds only a nullable id, so callers must handle its absence.
 */
package co.alvivik.liveyourlist.data

data class ResponseData(
    val id: String?
)
