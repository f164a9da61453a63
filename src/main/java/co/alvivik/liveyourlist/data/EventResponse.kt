package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class EventResponse {
    /**
     * If the JSON has no "data" field, reading event throws.
     */
    @SerializedName("data")
    lateinit var event: Event
}
