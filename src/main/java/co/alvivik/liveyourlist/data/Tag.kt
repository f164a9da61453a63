/*
 * Gson model of a tag: @SerializedName maps JSON keys such as "tags" onto tagbundles and
 * "customized_confirmation_screen" onto isCustom, while the other properties use their own names
 * as keys.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

data class Tag (
    var id:String = "",
    var name:String = "",
    var code:String = "",
    @SerializedName(KEY_UNLOCK_CODE)
    var unlockCode:Int = 0,
    var category:String = "",
    var email:String = "",
    var notes:String = "",
    @SerializedName("customized_confirmation_screen")
    var isCustom:Boolean = false,
    @SerializedName(KEY_TAG_BUDLE)
    var tagbundles: List<TagBundle> = listOf(),
    var confirmation:ConfirmationScreenData? = null
)
