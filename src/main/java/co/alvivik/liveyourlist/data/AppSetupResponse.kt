/*
 * Response envelope whose JSON "data" object becomes setupApp; reading it before it is set throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class AppSetupResponse {
    @SerializedName("data") lateinit var setupApp: AppSetup
}
