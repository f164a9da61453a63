/*
 * Gson fills memberAccount from the JSON data key; reading it before it is set throws an
 * exception.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class MemberResponse {
    @SerializedName("data")
    lateinit var memberAccount: Member
}
