package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class EventsResponse {
    /**
     * If the JSON has no "data" field, reading eventList throws.
     */
    @SerializedName("data")
    lateinit var eventList: List<Event>
}

class EventResponse {
    /**
     * If the JSON has no "data" field, reading event throws.
     */
    @SerializedName("data")
    lateinit var event: Event
}
