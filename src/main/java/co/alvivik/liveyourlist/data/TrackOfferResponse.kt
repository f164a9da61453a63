/*
 * Gson wrapper that reads one offer from the "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TrackOfferResponse {
    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    @SerializedName("data") lateinit var offer: TrackOffer
}
