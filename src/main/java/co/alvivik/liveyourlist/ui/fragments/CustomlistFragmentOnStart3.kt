package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.ext.query

suspend fun CustomlistFragment.onStart3() {
    realm.write {
        // If no record matches customlistID, find() returns null and nothing is saved.
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem3CK = item3CheckBox.isChecked
        }
    }
}
