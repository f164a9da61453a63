package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.ext.query

suspend fun CustomlistFragment.onStart5() {
    realm.write {
        // When no record has this ID, find() is null and the checkbox state is dropped.
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem5CK = item5CheckBox.isChecked
        }
    }

}
