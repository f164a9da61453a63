/*
 * Parcelable, sortable model of one detail entry of a virtual event, mapped from JSON by Gson.
 * Details sort in ascending sort order, and the image link is checked the same way as the event's.
 * Parcelling writes the five fields in a fixed order that CREATOR reads back.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

data class VirtualEventDetail (
    var id: String = "",
    var info: String = "",
    @SerializedName("description") var descr: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("sort_order") var order: Int = 1
): Parcelable, Comparable<VirtualEventDetail> {

    override fun compareTo(other: VirtualEventDetail): Int {
        return order.compareTo(other.order)
    }

    val formatImageUrl: String
        get() = if (TextUtils.isEmpty(imageUrl) || !imageUrl.formatUrl().isValidURL()) "" else imageUrl.formatUrl()

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VirtualEventDetail> = object : Parcelable.Creator<VirtualEventDetail> {
            // Reads must match the order in writeToParcel: four strings (id, info, descr,
            // imageUrl), then the int order; a null string would throw on !!.
            override fun createFromParcel(source: Parcel): VirtualEventDetail =
                VirtualEventDetail(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt()
                )

            override fun newArray(size: Int): Array<VirtualEventDetail?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(info)
        dest.writeString(descr)
        dest.writeString(imageUrl)
        dest.writeInt(order)
    }
}
