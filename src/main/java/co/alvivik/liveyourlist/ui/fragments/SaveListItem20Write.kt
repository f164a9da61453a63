package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm

class SaveListItem20Write(private val fragment: CustomlistFragment) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // Takes at most one record by ID; if none matches, nothing is written.
        realm.query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
            ?.let {
                it.listItem20CK = fragment.item20CheckBox.isChecked

            }
    }
}
