/*
 * Parcelable pair of name and id. writeToParcel writes name and then id, createFromParcel reads
 * them back in that order, and !! throws if a null string is read.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable

class EnterpriseApp(
    var name : String = "",
    var id : String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<EnterpriseApp> {
        override fun createFromParcel(parcel: Parcel) = EnterpriseApp(
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<EnterpriseApp?> {
            return arrayOfNulls(size)
        }
    }
}
