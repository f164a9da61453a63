package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistArchive
import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/**
 * Realm write block for a day change: archives the checked items, stamps today's date, then clears
 * checks if the list's frequency says the period has rolled over.
 */
internal class CheckStateWriteAction(
    val fragment: CustomlistFragment,
    val todayDate: LocalDate,
    val currentDate: LocalDate,
    val customList: CustomlistRecord
) : (MutableRealm) -> Unit {
    override fun invoke(realmTransaction: MutableRealm) {
        // With no record for this ID, a new record that is not in the realm is edited instead.
        val record = realmTransaction.query<CustomlistRecord>("ID == $0", fragment.customlistID)
            .first()
            .find() ?: CustomlistRecord()

        if (todayDate.isAfter(currentDate)) {

            // Lists with the first frequency are never archived.
            if (customList.frequency != fragment.frequencies[0]) {
                // Checked state comes from the passed-in list, item texts from the stored record
                val archivedList = CustomlistArchive().apply {
                    date = record.date
                    if (customList.listItem1CK) items.add(record.listItem1)
                    if (customList.listItem2CK) items.add(record.listItem2)
                    if (customList.listItem3CK) items.add(record.listItem3)
                    if (customList.listItem4CK) items.add(record.listItem4)
                    if (customList.listItem5CK) items.add(record.listItem5)
                    if (customList.listItem6CK) items.add(record.listItem6)
                    if (customList.listItem7CK) items.add(record.listItem7)
                    if (customList.listItem8CK) items.add(record.listItem8)
                    if (customList.listItem9CK) items.add(record.listItem9)
                    if (customList.listItem10CK) items.add(record.listItem10)
                    if (customList.listItem11CK) items.add(record.listItem11)
                    if (customList.listItem12CK) items.add(record.listItem12)
                    if (customList.listItem13CK) items.add(record.listItem13)
                    if (customList.listItem14CK) items.add(record.listItem14)
                    if (customList.listItem15CK) items.add(record.listItem15)
                    if (customList.listItem16CK) items.add(record.listItem16)
                    if (customList.listItem17CK) items.add(record.listItem17)
                    if (customList.listItem18CK) items.add(record.listItem18)
                    if (customList.listItem19CK) items.add(record.listItem19)
                    if (customList.listItem20CK) items.add(record.listItem20)
                    answer1 = record.answer1
                    answer2 = record.answer2
                }

                // Keep at most 30 archived entries, newest first
                if (record.archive.size == 30) {
                    // New entries go in at index 0, so the last element is the oldest and is the
                    // one dropped.
                    record.archive.removeLast()
                }
                record.apply {
                    archive.add(0, archivedList)
                }
            }
        }

        if (todayDate.isAfter(currentDate)) {
            record.apply {
                // Stored as month/day/year from the device clock, formatted with the US locale.
                date = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
            }
        }

        // Clearing runs on any date difference, including when currentDate is after todayDate.
        if (!(currentDate.isEqual(todayDate))) {
            when (record.frequency) {
                // The first frequency never clears.
                fragment.frequencies[0] -> Unit
                // The second frequency clears on every day change.
                fragment.frequencies[1] -> fragment.clearListDB()
                fragment.frequencies[2] -> kotlin.run {
                    // Clears after more than six days, or when today is Monday. For example, last
                    // date Friday and today Monday is a three-day gap, but it still clears.
                    if ((ChronoUnit.DAYS.between(
                            currentDate,
                            todayDate
                        ) > 6) || (todayDate.dayOfWeek == DayOfWeek.MONDAY)
                    ) {
                        fragment.clearListDB()
                    }
                }

                fragment.frequencies[3] -> kotlin.run {
                    // A gap of seven or more days covers every weekday, so it always clears.
                    if (ChronoUnit.DAYS.between(
                            currentDate,
                            todayDate
                        ) > 6
                    ) {
                        fragment.clearListDB()
                    } else {
                        // Clear as soon as a selected weekday lies between the last date and today
                        for (i in 0..ChronoUnit.DAYS.between(currentDate, todayDate)) {
                            val selectedDay = when (todayDate.minusDays(i).dayOfWeek) {
                                DayOfWeek.MONDAY -> record.freqMon
                                DayOfWeek.TUESDAY -> record.freqTue
                                DayOfWeek.WEDNESDAY -> record.freqWed
                                DayOfWeek.THURSDAY -> record.freqThu
                                DayOfWeek.FRIDAY -> record.freqFri
                                DayOfWeek.SATURDAY -> record.freqSat
                                DayOfWeek.SUNDAY -> record.freqSun
                                else -> false
                            }
                            if (selectedDay) {
                                fragment.clearListDB()
                                // Leaving the run block keeps clearListDB to one call even if
                                // several selected days match.
                                return@kotlin.run
                            }
                        }
                    }
                }
            }

        }

    }
}
