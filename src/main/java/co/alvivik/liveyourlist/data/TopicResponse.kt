/*
 * Holds the single Topic that Gson reads from a JSON response's data field.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TopicResponse {
    @SerializedName("data")
    lateinit var topic: Topic
}
