/*
 * Gson wrapper whose data array becomes directoryList; reading directoryList before it is assigned
 * throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class DirectoryResponse {
    @SerializedName("data")
    lateinit var directoryList : List<Directory>
}
