/*
 * Response envelope whose JSON "data" array becomes appList; reading it before it is set throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class AppsResponse {
    @SerializedName("data")
    lateinit var appList: List<LaunchedApp>
}
