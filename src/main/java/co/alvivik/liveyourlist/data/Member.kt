/*
 * Gson model of a member account. The KEY_MEMBER_ constants hold the JSON key names, so these
 * annotations and any other code share one spelling.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

const val KEY_MEMBER_NAME = "name"
const val KEY_MEMBER_COURSES = "courses"
const val KEY_MEMBER_TAGS = "tags"
const val KEY_MEMBER_EMAIL = "email"
const val KEY_MEMBER_PASSWORD = "password"

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. token is read
 * from and written to the JSON key id.
 */
data class Member(
    @SerializedName("id")
    var token: String = "",
    @SerializedName(KEY_MEMBER_NAME)
    var memberName: String = "",
    @SerializedName(KEY_MEMBER_EMAIL)
    var memberEmail: String = "",
    @SerializedName(KEY_MEMBER_PASSWORD)
    var memberPassword: String = "",
    @SerializedName(KEY_MEMBER_TAGS)
    var memberTags: List<MemberTag> = emptyList(),
    @SerializedName(KEY_MEMBER_COURSES)
    var memberCourses: List<MemberCourse> = emptyList()
)
