/*
 * Gson wrapper whose "data" member is deserialized into a Summit.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class SummitResponse {
    @SerializedName("data")
    lateinit var summit: Summit
}
