package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/**
 * Nothing runs here; the checkbox is read only when a MutableRealm executes the block.
 */
fun CustomlistFragment.onStart8Write(): MutableRealm.() -> Unit {
    return {
        // Query through the write transaction so the found record is live and can be modified
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem8CK = item8CheckBox.isChecked
        }
    }
}
