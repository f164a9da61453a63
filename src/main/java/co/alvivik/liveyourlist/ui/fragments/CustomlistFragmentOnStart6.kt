package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import io.realm.kotlin.ext.query

suspend fun CustomlistFragment.onStart6() {
    realm.write {

        // No matching record means null, so this transaction then changes nothing.
        query<CustomlistRecord>("ID == $0", args = *arrayOf(customlistID)).first().find()?.apply {

            this.listItem6CK = item6CheckBox.isChecked
        }

    }
}
