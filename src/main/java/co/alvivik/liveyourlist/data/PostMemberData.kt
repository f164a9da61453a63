/*
 * Holds a member's name, email and password, each read-only and possibly null.
 */
package co.alvivik.liveyourlist.data

data class PostMemberData(
    val name: String?,
    val email: String?,
    val password: String?
)
