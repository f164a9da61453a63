package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm

class SaveJournalWrite(private val fragment: CustomlistFragment) : (MutableRealm) -> Any {
    override fun invoke(realm: MutableRealm): Any {
        // A missing record makes the -1 branch do nothing, but makes the archive branch throw.
        val customlist = realm.query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
        // -1: the answers belong to the list itself, not to an archived day
        return if (fragment.archiveDayIndex == -1) {
            customlist?.answer1 = fragment.answer1EditText.text.toString()
            customlist?.answer2 = fragment.answer2EditText.text.toString()
            Unit
        } else {
            // The index must lie within the archive list, or get throws.
            val archive = customlist?.archive?.get(fragment.archiveDayIndex)
            archive!!.answer1 = fragment.answer1EditText.text.toString()
            archive.answer2 = fragment.answer2EditText.text.toString()
            customlist!!.archive.set(fragment.archiveDayIndex, archive)
        }
    }
}
