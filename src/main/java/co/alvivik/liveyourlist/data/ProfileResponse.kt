/*
 * Gson target for a response whose "data" array holds the profiles.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class ProfileResponse {
    /**
     * Reading this before Gson sets it, or when "data" is absent, throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("data") lateinit var profileList: List<Profile>
}
