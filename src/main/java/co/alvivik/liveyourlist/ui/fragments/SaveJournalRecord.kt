package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.UpdatePolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UtilMethods
import co.alvivik.liveyourlist.data.JournalRecord

class SaveJournalRecord(private val fragment: SummitSpeakerContentFragment) {
    suspend fun save() {
        realm.write {
            copyToRealm(JournalRecord().apply {
                id = fragment.speakerContent.id
                title = "${fragment.summit.title}: ${fragment.speakerContent.profile.name}"
                descr = fragment.speakerContent.journalDescr
                question1 = fragment.speakerContent.journal1
                question2 = fragment.speakerContent.journal2
                question3 = fragment.speakerContent.journal3
                question4 = fragment.speakerContent.journal4
                question5 = fragment.speakerContent.journal5
                // Answers are read from the EditTexts at save time; empty fields are stored as
                // empty strings.
                answer1 = fragment.answer1EditText.text.toString()
                answer2 = fragment.answer2EditText.text.toString()
                answer3 = fragment.answer3EditText.text.toString()
                answer4 = fragment.answer4EditText.text.toString()
                answer5 = fragment.answer5EditText.text.toString()
            }, updatePolicy = UpdatePolicy.ALL)
        }
        // The toast touches UI, so it runs on Main and only after the write returned without
        // throwing.
        withContext(Dispatchers.Main) {
            fragment.getString(R.string.journal_saved).let {
                UtilMethods.showLongToast(fragment.requireContext(), it)
            }
        }
    }
}
