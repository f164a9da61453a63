package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CustomlistFragment.onStart21() {
    realm.write(onStart21Write(this))
    // This Main-thread step runs only after the write above has finished.
    withContext(Dispatchers.Main, onStart21Main(this))
}
