/*
 * Holds one journal entry as Gson reads and writes it, with key names taken from shared constants;
 * since every parameter has a default, Kotlin adds a no-argument constructor.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

data class JournalEntry(
    var id: String = "",
    @SerializedName(KEY_JOURNALENTRY_LESSON_SECTION_ID) var lessonSectionId: String = "",
    @SerializedName(KEY_JOURNALENTRY_USER_ID) var userId: String = "",
    @SerializedName("question_1") var answer1: String = "",
    @SerializedName("question_2") var answer2: String = "",
    @SerializedName("question_3") var answer3: String = "",
    @SerializedName("question_4") var answer4: String = "",
    @SerializedName("question_5") var answer5: String = "",
    @SerializedName(KEY_JOURNALENTRY_LESSON_ID) var lessonId: String = "",
    @SerializedName(KEY_JOURNALENTRY_LESSON_TITLE) var lessonTitle: String = "",
    @SerializedName(KEY_JOURNALENTRY_LESSON_SECTION_QUESTIONS) var lessonSectionQuestions: LessonSectionQuestions? = null
)
