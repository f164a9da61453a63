package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.ext.query

suspend fun CustomlistFragment.onStart4() {
    realm.write {

        // A missing record for customlistID gives null here, so the write does nothing.
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem4CK = item4CheckBox.isChecked
        }
    }
}
