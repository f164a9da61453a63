/*
 * Holds an id and five journal answers, which Gson maps from the answer_1 to answer_5 keys. They
 * move between Android components through a Parcel laid out as six strings in a fixed order.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JournalAnswers(val id: String = "",
                          @SerializedName("answer_1") var answer1: String = "",
                          @SerializedName("answer_2") var answer2: String = "",
                          @SerializedName("answer_3") var answer3: String = "",
                          @SerializedName("answer_4") var answer4: String = "",
                          @SerializedName("answer_5") var answer5: String = ""): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the six strings in constructor order. createFromParcel reads them back by position,
     * so reordering either side would swap answers.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.answer1)
        parcel.writeString(this.answer2)
        parcel.writeString(this.answer3)
        parcel.writeString(this.answer4)
        parcel.writeString(this.answer5)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<JournalAnswers> = object : Parcelable.Creator<JournalAnswers> {
            override fun createFromParcel(parcel: Parcel): JournalAnswers {
                return JournalAnswers(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<JournalAnswers?> {
                return arrayOfNulls(size)
            }

        }
    }
}
