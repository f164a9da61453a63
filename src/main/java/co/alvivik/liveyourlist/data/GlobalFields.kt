/*
 * Holds the android_values object that Gson maps; it stays null unless set.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class GlobalFields(@SerializedName("android_values") var androidValues: AndroidValues? = null)
