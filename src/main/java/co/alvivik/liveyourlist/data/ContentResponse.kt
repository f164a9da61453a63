/*
 * Response envelope whose JSON "data" object becomes content; reading it before it is set throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class ContentResponse {
    @SerializedName("data") lateinit var content: Content
}
