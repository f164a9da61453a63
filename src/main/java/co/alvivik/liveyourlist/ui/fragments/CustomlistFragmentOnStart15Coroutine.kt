package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.realm

class CustomlistFragmentOnStart15Coroutine(private val fragment: CustomlistFragment) {

    suspend fun run() {
        // Suspends until the write block's transaction commits; an exception from the block aborts
        // it.
        realm.write(CustomlistFragmentOnStart15WriteBlock(fragment))
    }
}
