package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

suspend fun CustomlistFragment.saveListItem18() {
    // The checkbox state is saved inside one Realm write transaction.
    getRealm().write { SaveListItem18Write(this@saveListItem18).invoke(this) }
}
