package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class ClearListDbWriteAction(
    val fragment: CustomlistFragment
) : (MutableRealm) -> Unit{
    /**
     * Unchecks all twenty items and blanks both answers for the fragment's list. If no record
     * matches, the edits go to a new record that is not in the realm.
     */
    override fun invoke(realmTransaction: MutableRealm) {
        val customList = realmTransaction.query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()
            ?: CustomlistRecord()
        customList.apply {
            listItem1CK = false
            listItem2CK = false
            listItem3CK = false
            listItem4CK = false
            listItem5CK = false
            listItem6CK = false
            listItem7CK = false
            listItem8CK = false
            listItem9CK = false
            listItem10CK = false
            listItem11CK = false
            listItem12CK = false
            listItem13CK = false
            listItem14CK = false
            listItem15CK = false
            listItem16CK = false
            listItem17CK = false
            listItem18CK = false
            listItem19CK = false
            listItem20CK = false
            answer1 = ""
            answer2 = ""
        }
    }
}
