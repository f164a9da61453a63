package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

class CustomlistFragmentOnStart17WriteBlock(private val fragment: CustomlistFragment) : (MutableRealm) -> Unit {

    override fun invoke(mutableRealm: MutableRealm) {
        // If several records share this ID, only the first one is updated.
        val customlistDB =
            mutableRealm.query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

        // With no matching record, find() gives null and nothing is written.
        customlistDB?.apply {
            listItem17CK = fragment.item17CheckBox.isChecked
        }
    }
}
