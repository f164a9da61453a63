/*
 * Pairs an optional Attributes value with a type string that defaults to "user".
 */
package co.alvivik.liveyourlist.data

data class ResetData(
    val attributes: Attributes?,
    val type: String? = "user"
)
