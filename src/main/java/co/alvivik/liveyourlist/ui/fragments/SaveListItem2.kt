package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

suspend fun CustomlistFragment.saveListItem2() {
    // The checkbox state is saved inside one Realm write transaction.
    getRealm().write { SaveListItem2Write(this@saveListItem2).invoke(this) }
}
