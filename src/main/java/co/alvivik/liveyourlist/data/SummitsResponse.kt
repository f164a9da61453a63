/*
 * Gson target that maps the response's "data" array into summitList.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class SummitsResponse {
    @SerializedName("data")
    lateinit var summitList: List<Summit>
}
