package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

suspend fun CustomlistFragment.saveListItem20() {
    // The checkbox state is saved inside one Realm write transaction.
    getRealm().write { SaveListItem20Write(this@saveListItem20).invoke(this) }
}
