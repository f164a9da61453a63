/*
 * Describes one gallery photo as Gson maps it. Photos sort by their sort_order value and pass
 * between Android components as a Parcel.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GalleryPhoto(var id: String? = "",
                        @SerializedName("description") var descr: String = "",
                        @SerializedName("image_url") var url: String,
                        @SerializedName("sort_order") var order: Int = 1) : Parcelable, Comparable<GalleryPhoto> {
    /**
     * Sorts ascending by order, so a photo with sort_order 1 comes before one with 2. Equal orders
     * compare as 0 even when the other fields differ.
     */
    override fun compareTo(other: GalleryPhoto): Int {
        return order.compareTo(other.order)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.descr)
        parcel.writeString(this.url)
        parcel.writeInt(this.order)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryPhoto> = object : Parcelable.Creator<GalleryPhoto> {
            override fun createFromParcel(parcel: Parcel): GalleryPhoto {
                // Reads back in the write order id, descr, url, order. Only id skips !!, because
                // it is the one nullable field.
                return GalleryPhoto(
                        parcel.readString(), parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<GalleryPhoto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
