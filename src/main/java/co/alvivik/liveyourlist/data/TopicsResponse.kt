/*
 * Holds the Topic list that Gson reads from a JSON response's data field.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TopicsResponse {
    @SerializedName("data")
    lateinit var topicList: List<Topic>
}
