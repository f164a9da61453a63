package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.ext.query

suspend fun CustomlistFragment.onStart7() {
    realm.write {
        // If customlistID matches no record, apply is skipped and nothing is written.
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem7CK = item7CheckBox.isChecked
        }
    }

}
