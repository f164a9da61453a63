/*
 * Gson wrapper that maps the welcome item list under the "data" key.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class WelcomeResponse {
    @SerializedName("data")
    lateinit var welcomeItems: List<Welcome>
}
