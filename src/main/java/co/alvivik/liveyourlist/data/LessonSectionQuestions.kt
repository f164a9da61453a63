/*
 * Holds five question strings that Gson reads from JSON keys question_1 through question_5, each
 * starting as an empty string.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class LessonSectionQuestions(
        @SerializedName("question_1") var question1 : String = "",
        @SerializedName("question_2") var question2 : String = "",
        @SerializedName("question_3") var question3 : String = "",
        @SerializedName("question_4") var question4 : String = "",
        @SerializedName("question_5") var question5 : String = ""
)
