/*
 * Unwraps a JSON "data" object into tag, which throws if read unset.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class TagResponse {
    @SerializedName("data")
    lateinit var tag:Tag
}
