package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

suspend fun CustomlistFragment.saveListItem19() {
    // The checkbox state is saved inside one Realm write transaction.
    getRealm().write { SaveListItem19Write(this@saveListItem19).invoke(this) }
}
