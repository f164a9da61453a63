/*
 * Carries the same JSON keys as JournalEntry, minus the lesson title, lesson id and questions.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

data class JournalEntryData(
        var id: String?,
        @SerializedName(KEY_JOURNALENTRY_LESSON_SECTION_ID) var lessonSectionId: String = "",
        @SerializedName(KEY_JOURNALENTRY_USER_ID) var userId: String = "",
        @SerializedName("question_1") var question1: String = "",
        @SerializedName("question_2") var question2: String = "",
        @SerializedName("question_3") var question3: String = "",
        @SerializedName("question_4") var question4: String = "",
        @SerializedName("question_5") var question5: String = ""
)
