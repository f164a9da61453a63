/*
 * Member name and password to change. Gson leaves out null fields by default.
 */
package co.alvivik.liveyourlist.data

data class PatchMemberData (
    val name: String?,
    val password: String?
)
