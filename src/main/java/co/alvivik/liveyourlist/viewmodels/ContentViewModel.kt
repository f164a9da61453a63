/*
 * Holds two independent values of any type that observers of mContent and mContent2 share; the
 * setters must run on the main thread.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ContentViewModel : ViewModel() {

    val mContent = MutableLiveData<Any>()
    val mContent2 = MutableLiveData<Any>()

    fun setContent (content: Any) {
        mContent.value = content
    }

    fun setContent2 (content: Any) {
        mContent2.value = content
    }
}
