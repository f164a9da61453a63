/*
 * Gson wrapper that maps a single event under the JSON "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class VirtualEventResponse {
    @SerializedName("data")
    lateinit var event: VirtualEvent
}
