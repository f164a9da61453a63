package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.getRealm

class CustomlistFragmentOnStart9Lambda(private val fragment: CustomlistFragment) {
    suspend fun invokeSuspend() {
        val realm = getRealm()
        realm.write {
            val record = query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
            // If no record matches customlistID, the checkbox state is quietly dropped rather than
            // saved.
            if (record != null) {
                record.listItem9CK = fragment.item9CheckBox.isChecked
            }
        }
    }
}
