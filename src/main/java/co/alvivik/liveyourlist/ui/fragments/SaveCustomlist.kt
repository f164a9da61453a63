/*
 * Saves the state of the custom-list edit form as a CustomlistRecord, then tells the user it was
 * saved. A fresh record is filled from the fragment's widgets inside one Realm write transaction
 * and copied into the database. Only after that write returns does the code switch to the main
 * thread to show a confirmation dialog, whose Ok button closes the activity.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import io.realm.kotlin.UpdatePolicy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both question texts are stored on the record itself whenever the journal switch is on, rather
 * than being looked up later.
 */
private const val JOURNAL_QUESTION1 = "How did you do today?"
private const val JOURNAL_QUESTION2 = "What can you do differently to make this list more impactful?"

/**
 * Must be called from a coroutine. Realm.write suspends until the transaction completes, so the
 * dialog below only appears after the save.
 */
internal suspend fun saveCustomlist(
    fragment: CustomlistEditFragment,
) {
    // A new object is built on every save, so any field not set below keeps the default value from
    // CustomlistRecord's constructor.
    realm.write {
        val newCustomlistRecord = CustomlistRecord()
        newCustomlistRecord.ID = fragment.customList.ID
        newCustomlistRecord.name = fragment.nameEditText.text.toString()

        // Locale.US keeps the pattern's digits and separators the same on every device locale,
        // giving a two-digit month and day and a four-digit year.
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val currentDate = sdf.format(Date())
        newCustomlistRecord.date = currentDate

        newCustomlistRecord.descr = fragment.descrEditText.text.toString()

        // The spinner's display text is stored, so the saved value follows the label shown for the
        // selected item.
        newCustomlistRecord.frequency = fragment.frequencySpinner.selectedItem.toString()

        // Only frequency position 3 uses the individual weekday checkboxes
        if (fragment.frequencySpinner.selectedItemPosition == 3) {
            newCustomlistRecord.freqMon = fragment.mondayCK.isChecked
            newCustomlistRecord.freqTue = fragment.tuesdayCK.isChecked
            newCustomlistRecord.freqWed = fragment.wednesdayCK.isChecked
            newCustomlistRecord.freqThu = fragment.thursdayCK.isChecked
            newCustomlistRecord.freqFri = fragment.fridayCK.isChecked
            newCustomlistRecord.freqSat = fragment.saturdayCK.isChecked
            newCustomlistRecord.freqSun = fragment.sundayCK.isChecked
        } else {
            // All seven weekday flags are cleared so that boxes ticked under a different frequency
            // are not saved.
            newCustomlistRecord.freqMon = false
            newCustomlistRecord.freqTue = false
            newCustomlistRecord.freqWed = false
            newCustomlistRecord.freqThu = false
            newCustomlistRecord.freqFri = false
            newCustomlistRecord.freqSat = false
            newCustomlistRecord.freqSun = false
        }

        // When the switch is off, hasJournal and both questions stay at the new object's defaults,
        // and the copy below writes those defaults over any stored values.
        if (fragment.journalSwitcher.isChecked) {
            newCustomlistRecord.hasJournal = fragment.journalSwitcher.isChecked
            newCustomlistRecord.question1 = JOURNAL_QUESTION1
            newCustomlistRecord.question2 = JOURNAL_QUESTION2
        }

        // Each entry is trimmed, so an entry of only spaces is saved as an empty string.
        newCustomlistRecord.listItem1 = fragment.listItem1EditText.text.toString().trim()
        newCustomlistRecord.listItem2 = fragment.listItem2EditText.text.toString().trim()
        newCustomlistRecord.listItem3 = fragment.listItem3EditText.text.toString().trim()
        newCustomlistRecord.listItem4 = fragment.listItem4EditText.text.toString().trim()
        newCustomlistRecord.listItem5 = fragment.listItem5EditText.text.toString().trim()
        newCustomlistRecord.listItem6 = fragment.listItem6EditText.text.toString().trim()
        newCustomlistRecord.listItem7 = fragment.listItem7EditText.text.toString().trim()
        newCustomlistRecord.listItem8 = fragment.listItem8EditText.text.toString().trim()
        newCustomlistRecord.listItem9 = fragment.listItem9EditText.text.toString().trim()
        newCustomlistRecord.listItem10 = fragment.listItem10EditText.text.toString().trim()
        newCustomlistRecord.listItem11 = fragment.listItem11EditText.text.toString().trim()
        newCustomlistRecord.listItem12 = fragment.listItem12EditText.text.toString().trim()
        newCustomlistRecord.listItem13 = fragment.listItem13EditText.text.toString().trim()
        newCustomlistRecord.listItem14 = fragment.listItem14EditText.text.toString().trim()
        newCustomlistRecord.listItem15 = fragment.listItem15EditText.text.toString().trim()
        newCustomlistRecord.listItem16 = fragment.listItem16EditText.text.toString().trim()
        newCustomlistRecord.listItem17 = fragment.listItem17EditText.text.toString().trim()
        newCustomlistRecord.listItem18 = fragment.listItem18EditText.text.toString().trim()
        newCustomlistRecord.listItem19 = fragment.listItem19EditText.text.toString().trim()
        newCustomlistRecord.listItem20 = fragment.listItem20EditText.text.toString().trim()

        // With UpdatePolicy.ALL, an existing object with the same primary key is overwritten
        // instead of causing an error.
        copyToRealm(newCustomlistRecord, updatePolicy = UpdatePolicy.ALL)
    }

    // Dialogs must be built on the main thread, while this function may be running elsewhere after
    // the write.
    withContext(Dispatchers.Main) {
        // requireContext throws IllegalStateException if the fragment has been detached by the
        // time the write finishes.
        val context: Context = fragment.requireContext()
        val title: String? = context.getString(R.string.custom_list_add_saved_title)
        val msg: String? = context.getString(R.string.custom_list_add_saved)
        val alertDialogHelper = AlertDialogHelper(context, title, msg)
        alertDialogHelper.positiveButton("Ok", {
            fragment.requireActivity().finish()
        })
        alertDialogHelper.create().show()
    }
}
