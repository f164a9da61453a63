/*
 * Pairs the buttons read from JSON keys left and right; each defaults to an empty FeatureButton.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class FeatureButtons (
    @SerializedName("left")
    var leftButton: FeatureButton = FeatureButton(),
    @SerializedName("right")
    var rightButton: FeatureButton = FeatureButton()
)
