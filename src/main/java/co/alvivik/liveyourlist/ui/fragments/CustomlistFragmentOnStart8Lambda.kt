package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.getRealm

class CustomlistFragmentOnStart8Lambda(private val fragment: CustomlistFragment) {
    suspend fun invokeSuspend() {
        val realm = getRealm()
        // Hands the update to a separate block so it runs inside a Realm write transaction.
        realm.write(CustomlistFragmentOnStart8WriteBlock(fragment))
    }
}
