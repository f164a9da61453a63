/*
 * Defines the JSON key names shared by the journal entry models; JvmName fixes the Java facade
 * class name.
 */
@file:JvmName("JournalEntryKt")

package co.alvivik.liveyourlist.data

const val KEY_JOURNALENTRY_LESSON_SECTION_QUESTIONS = "lesson_section_questions"

const val KEY_JOURNALENTRY_LESSON_TITLE = "lesson_title"

const val KEY_JOURNALENTRY_LESSON_ID = "lesson_id"

const val KEY_JOURNALENTRY_LESSON_SECTION_ID = "lesson_section_id"

const val KEY_JOURNALENTRY_USER_ID = "user_id"
