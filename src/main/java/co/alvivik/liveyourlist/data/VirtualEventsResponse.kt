/*
 * Gson wrapper that maps a list of events under the "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class VirtualEventsResponse {
    @SerializedName("data")
    lateinit var eventList: List<VirtualEvent>
}
