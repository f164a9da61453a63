/*
 * Wraps one nullable PostMemberData value as its only property, data.
 */
package co.alvivik.liveyourlist.data

data class PostMemberRequest(
    val data: PostMemberData?
)
