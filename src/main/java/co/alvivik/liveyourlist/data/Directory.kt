/*
 * Holds one directory entry that Gson fills from JSON keys such as sort_order and image_url, sorts
 * by its order field, and passes between Android components as a Parcelable. writeToParcel and
 * createFromParcel must handle the six fields in the same order, or values land in the wrong
 * properties.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

data class Directory(
    var id : String = "",
    var name : String = "",
    @SerializedName("sub_line")
    var subLine : String = "",
    @SerializedName("image_url")
    var imageUrl : String = "",
    @SerializedName("enterprise")
    var isEnterpriseDirectory : Boolean = false,
    @SerializedName("sort_order")
    var order : Int = 1
) : Comparable<Directory>, Parcelable {

    /**
     * Compares only order, so a directory with order 1 sorts before one with order 3, and two
     * directories with equal order compare as 0.
     */
    override fun compareTo(other: Directory): Int {
        return order.compareTo(other.order)
    }

    /**
     * Returns the formatted URL only when imageUrl is non-empty and its formatted form passes
     * isValidURL; otherwise it returns an empty string.
     */
    val formatImageUrl:String
    get() = if(imageUrl.isNotEmpty() && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(subLine)
        parcel.writeString(imageUrl)
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        parcel.writeInt(if(isEnterpriseDirectory) 1 else 0)
        parcel.writeInt(order)
    }

    companion object CREATOR : Parcelable.Creator<Directory> {
        override fun createFromParcel(parcel: Parcel): Directory {
            return Directory(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<Directory?> {
            return arrayOfNulls(size)
        }
    }

}
