/*
 * Response envelope whose JSON "data" array becomes contentList; reading it before it is set
 * throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class ContentListResponse {
    @SerializedName("data")
    lateinit var contentList: List<Content>
}
