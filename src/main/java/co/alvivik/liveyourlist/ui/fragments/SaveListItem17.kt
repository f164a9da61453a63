package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

suspend fun CustomlistFragment.saveListItem17() {
    // The checkbox state is saved inside one Realm write transaction.
    getRealm().write { SaveListItem17Write(this@saveListItem17).invoke(this) }
}
