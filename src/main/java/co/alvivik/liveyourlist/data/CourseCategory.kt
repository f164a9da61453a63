/*
 * Describes a course category that Gson fills in, which can be sorted by its sort_order value and
 * passed between Android components as a Parcelable. The image getter returns the formatted URL,
 * or an empty string when the URL is empty or invalid. The parcel writes id, name, subLine,
 * imageUrl and order, and the Creator must read them back in that same order.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL

import com.google.gson.annotations.SerializedName

data class CourseCategory(var id: String = "",
						  var name: String = "",
						  @SerializedName("sub_line") var subLine: String = "",
						  @SerializedName("image_url") var imageUrl: String = "",
						  @SerializedName("sort_order") var order: Int = 1) : Comparable<CourseCategory>, Parcelable {
	/**
	 * Sorts ascending by order, so categories with orders 3, 1, 2 sort to 1, 2, 3. Two categories
	 * with equal orders compare as 0 even when data-class equals, which checks all five fields,
	 * says they differ.
	 */
	override fun compareTo(other: CourseCategory): Int {
		return order.compareTo(other.order)
	}

	val formatImageUrl: String
		get() = if(!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(id)
		out.writeString(name)
		out.writeString(subLine)
		out.writeString(imageUrl)
		out.writeInt(order)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<CourseCategory> {
		override fun createFromParcel(parcel: Parcel): CourseCategory {
			// Reads the fields back in write order and ends with readInt for order.
			return CourseCategory(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt())
		}

		override fun newArray(size: Int): Array<CourseCategory?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<CourseCategory> = Creator()
	}
}
