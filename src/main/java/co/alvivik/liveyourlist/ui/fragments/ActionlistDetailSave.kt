package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.UtilMethods

/** Save the actionlist questions and the answers on screen to Realm and confirm with a toast. */
internal suspend fun ActionlistDetailFragment.saveActionlist() {
    // All field updates run in one Realm write transaction and commit together.
    realm.write {
        query(ActionlistRecord::class, "ID == $0", actionlist!!.id).first().find()
            .let { backRecord ->
                val position = archiveDayIndex
                // -1 stands for the current day, any other value for an archived day
                if (position == -1) {
                    // Questions are copied only for the current day; archived entries keep the
                    // questions they were saved with.
                    backRecord?.question1 = actionlist!!.question1
                    backRecord?.question2 = actionlist!!.question2
                    backRecord?.question3 = actionlist!!.question3
                    backRecord?.question4 = actionlist!!.question4
                    backRecord?.question5 = actionlist!!.question5
                    backRecord?.answer1 = answer1EditText.text.toString()
                    backRecord?.answer2 = answer2EditText.text.toString()
                    backRecord?.answer3 = answer3EditText.text.toString()
                    backRecord?.answer4 = answer4EditText.text.toString()
                    backRecord?.answer5 = answer5EditText.text.toString()
                } else {
                    // position must be a valid index into archive. If no record has this ID, this
                    // branch throws, while the current-day branch writes nothing.
                    val archiveItem = backRecord?.archive?.get(position)!!
                    archiveItem.answer1 = answer1EditText.text.toString()
                    archiveItem.answer2 = answer2EditText.text.toString()
                    archiveItem.answer3 = answer3EditText.text.toString()
                    archiveItem.answer4 = answer4EditText.text.toString()
                    archiveItem.answer5 = answer5EditText.text.toString()
                    backRecord!!.archive[position] = archiveItem
                }
            }
    }
    // The toast shows only after the write has finished, and it must run on the main thread.
    withContext(Dispatchers.Main) {
        UtilMethods.showToast(requireContext(), getString(R.string.journal_saved))
    }
}
