package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import io.realm.kotlin.UpdatePolicy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds a CustomlistRecord from the fragment's current inputs, stores it, then confirms with a
 * dialog.
 */
private class SaveCustomlistAction(private val fragment: CustomlistAddFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        realm.write {
            // With UpdatePolicy.ALL, a record whose primary key already exists is overwritten
            // rather than rejected.
            copyToRealm(
                CustomlistRecord().apply {
                    name = fragment.nameEditText.text.toString()
                    // Locale.US keeps the digits ASCII on any device; the two fields use different
                    // orders, yyyy/MM/dd versus MM/dd/yyyy.
                    create_date =
                        SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
                    date =
                        SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
                    descr = fragment.descrEditText.text.toString()
                    // Stores the spinner's display text, not its position.
                    frequency = fragment.frequencySpinner.selectedItem.toString()
                    // Save custom day selection
                    if (fragment.frequencySpinner.selectedItemPosition == 3) {
                        // Position 3 is the custom-day frequency; only then do the checkboxes
                        // count.
                        freqMon = fragment.mondayCK.isChecked
                        freqTue = fragment.tuesdayCK.isChecked
                        freqWed = fragment.wednesdayCK.isChecked
                        freqThu = fragment.thursdayCK.isChecked
                        freqFri = fragment.fridayCK.isChecked
                        freqSat = fragment.saturdayCK.isChecked
                        freqSun = fragment.sundayCK.isChecked
                    } else {
                        // Any other frequency clears every day flag, so none carry over.
                        freqMon = false
                        freqTue = false
                        freqWed = false
                        freqThu = false
                        freqFri = false
                        freqSat = false
                        freqSun = false
                    }
                    // Save journal questions
                    if (fragment.journalSwitcher.isChecked) {
                        // When the switch is off, hasJournal and the questions keep the record's
                        // defaults.
                        hasJournal = fragment.journalSwitcher.isChecked
                        // Same text as JOURNAL_QUESTION1 and JOURNAL_QUESTION2; keep them
                        // matching.
                        question1 = "How did you do today?"
                        question2 = "What can you do differently to make this list more impactful?"
                    }
                    //List Items
                    listItem1 = fragment.listItem1EditText.text.toString().trim()
                    listItem2 = fragment.listItem2EditText.text.toString().trim()
                    listItem3 = fragment.listItem3EditText.text.toString().trim()
                    listItem4 = fragment.listItem4EditText.text.toString().trim()
                    listItem5 = fragment.listItem5EditText.text.toString().trim()
                    listItem6 = fragment.listItem6EditText.text.toString().trim()
                    listItem7 = fragment.listItem7EditText.text.toString().trim()
                    listItem8 = fragment.listItem8EditText.text.toString().trim()
                    listItem9 = fragment.listItem9EditText.text.toString().trim()
                    listItem10 = fragment.listItem10EditText.text.toString().trim()
                    listItem11 = fragment.listItem11EditText.text.toString().trim()
                    listItem12 = fragment.listItem12EditText.text.toString().trim()
                    listItem13 = fragment.listItem13EditText.text.toString().trim()
                    listItem14 = fragment.listItem14EditText.text.toString().trim()
                    listItem15 = fragment.listItem15EditText.text.toString().trim()
                    listItem16 = fragment.listItem16EditText.text.toString().trim()
                    listItem17 = fragment.listItem17EditText.text.toString().trim()
                    listItem18 = fragment.listItem18EditText.text.toString().trim()
                    listItem19 = fragment.listItem19EditText.text.toString().trim()
                    listItem20 = fragment.listItem20EditText.text.toString().trim()
                },
                updatePolicy = UpdatePolicy.ALL
            )
        }
        // Dialog work must run on Main; it only starts after the write has committed.
        withContext(Dispatchers.Main) {
            val context = fragment.requireContext()
            val titleResId = R.string.custom_list_add_saved_title
            val messageResId = R.string.custom_list_add_saved
            val helper = AlertDialogHelper(
                context,
                if (titleResId == 0) null else context.getString(titleResId),
                if (messageResId != 0) context.getString(messageResId) else null
            )
            // OK finishes the whole activity, not just this fragment.
            helper.positiveButton("Ok") { fragment.requireActivity().finish() }
            helper.create().show()
        }
    }
}
