package co.alvivik.liveyourlist.ui.fragments

import androidx.fragment.app.Fragment
import co.alvivik.liveyourlist.data.ActionItem
import co.alvivik.liveyourlist.data.ActionlistArchive
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

class ActionlistDetailFragment : Fragment() {

    private var actionlist: Content? = null
    private lateinit var frequencies: Array<String>

    /**
     * The record is found by the list's id; if none exists, nothing is written. Unchecking removes
     * by position itemPos, while checking appends the item's id.
     */
    private suspend fun bindCheckedItem(isChecked: Boolean, itemPos: Int, item: ActionItem) {
        realm.write {
            val record = query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find()
            if (isChecked) {
                record?.checkedItems?.removeAt(itemPos)
            } else {
                record?.checkedItems?.add(item.id)
            }
        }
    }

    /**
     * Builds a fresh record from the list's current fields and writes it over the stored one with
     * UpdatePolicy.ALL, archiving or resetting progress when the day has changed.
     */
    private fun checkStateWrite(write: MutableRealm): ActionlistRecord {
        val oldRecord = write.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find()
            ?: ActionlistRecord()

        val newRecord = ActionlistRecord()
        newRecord.ID = actionlist!!.id
        newRecord.title = actionlist!!.title
        newRecord.descr = actionlist!!.descr

        // An empty stored date counts as today, so a new record parses cleanly and is neither
        // archived nor reset.
        val oldRecordDate = if (oldRecord.date != "") oldRecord.date else SimpleDateFormat(
            "MM/dd/yyyy",
            Locale.US
        ).format(Date())
        val dateFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)
        val localOldRecordDate = LocalDate.parse(oldRecordDate, dateFormatter)
        val ldt = LocalDate.now()

        // Archives only on a later day, and never for frequencies[0]. Checked ids no longer in the
        // list are skipped.
        if (ldt.isAfter(localOldRecordDate) && actionlist!!.frequency != frequencies[0]) {
            val record = ActionlistArchive()
            record.date = oldRecord.date
            record.question1 = oldRecord.question1
            record.question2 = oldRecord.question2
            record.question3 = oldRecord.question3
            record.question4 = oldRecord.question4
            record.question5 = oldRecord.question5
            record.answer1 = oldRecord.answer1
            record.answer2 = oldRecord.answer2
            record.answer3 = oldRecord.answer3
            record.answer4 = oldRecord.answer4
            record.answer5 = oldRecord.answer5
            oldRecord.checkedItems.forEach { itemId ->
                val item = actionlist!!.items.find { it.id == itemId }
                if (item != null) record.items.add(item.text)
            }
            newRecord.archive.addAll(oldRecord.archive)
            // Newest first. When the list reaches 30 it drops its last entry, e.g. 29 entries plus
            // a new one leaves 29.
            newRecord.archive.add(0, record)
            if (newRecord.archive.size == 30) {
                newRecord.archive.removeAt(newRecord.archive.size - 1)
            }
        } else {
            newRecord.archive.addAll(oldRecord.archive)
        }

        // The stored date moves to today only on a later day or when empty.
        newRecord.date =
            if (oldRecord.date == "" || ldt.isAfter(localOldRecordDate)) SimpleDateFormat(
                "MM/dd/yyyy",
                Locale.US
            ).format(Date()) else oldRecord.date

        // Progress is kept unless a new period of the list's frequency has started since the stored date
        if (localOldRecordDate.isEqual(ldt) ||
            actionlist!!.frequency == frequencies[0] ||
            (actionlist!!.frequency != frequencies[1] &&
                    !(actionlist!!.frequency == frequencies[2] && (ChronoUnit.DAYS.between(
                        localOldRecordDate,
                        ldt
                    ) > 6 || ldt.dayOfWeek == DayOfWeek.MONDAY)) &&
                    !(actionlist!!.frequency == frequencies[3] && (ChronoUnit.DAYS.between(
                        localOldRecordDate,
                        ldt
                    ) > 6 || (0..ChronoUnit.DAYS.between(localOldRecordDate, ldt)).any { days ->
                        when (ldt.minusDays(days).dayOfWeek) {
                            DayOfWeek.MONDAY -> actionlist!!.hasMondayFrequency
                            DayOfWeek.TUESDAY -> actionlist!!.hasTuesdayFrequency
                            DayOfWeek.WEDNESDAY -> actionlist!!.hasWednesdayFrequency
                            DayOfWeek.THURSDAY -> actionlist!!.hasThursdayFrequency
                            DayOfWeek.FRIDAY -> actionlist!!.hasFridayFrequency
                            DayOfWeek.SATURDAY -> actionlist!!.hasSaturdayFrequency
                            DayOfWeek.SUNDAY -> actionlist!!.hasSundayFrequency
                            else -> false
                        }
                    })))
        ) {
            newRecord.checkedItems.addAll(oldRecord.checkedItems)
            newRecord.question1 = oldRecord.question1
            newRecord.question2 = oldRecord.question2
            newRecord.question3 = oldRecord.question3
            newRecord.question4 = oldRecord.question4
            newRecord.question5 = oldRecord.question5
            newRecord.answer1 = oldRecord.answer1
            newRecord.answer2 = oldRecord.answer2
            newRecord.answer3 = oldRecord.answer3
            newRecord.answer4 = oldRecord.answer4
            newRecord.answer5 = oldRecord.answer5
        } else {
            // Only checks and answers are cleared here.
            newRecord.checkedItems.clear()
            newRecord.answer1 = ""
            newRecord.answer2 = ""
            newRecord.answer3 = ""
            newRecord.answer4 = ""
            newRecord.answer5 = ""
        }

        return write.copyToRealm(newRecord, updatePolicy = UpdatePolicy.ALL)
    }

    private suspend fun refreshUI() {
        updateUI()
    }

}
