package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class OnStartItem11WriteAction(
    val fragment: CustomlistFragment
) : (MutableRealm) -> Unit {
    /**
     * Copies checkbox 11's state into the stored record. Does nothing when no record matches the
     * ID.
     */
    override fun invoke(realmTransaction: MutableRealm) {
        realmTransaction.query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()?.apply {
            listItem11CK = fragment.item11CheckBox.isChecked
        }
    }
}
