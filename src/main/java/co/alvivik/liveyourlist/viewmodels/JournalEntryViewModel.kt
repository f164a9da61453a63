/*
 * Lists and deletes journal entries through the API repository: fetchJournalEntries and
 * deleteJournalEntry each set a map on a separate trigger, and switchMap turns each map into the
 * repository call's LiveData. Deleting does not by itself refresh the entry list.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class JournalEntryViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val journalEntryListLiveData = mutableOptions.switchMap {
        apiRepository.fetchCourseJournalEntries(it)
    }

    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val deleteJournalEntryLiveData = mutableOptions2.switchMap {
        apiRepository.deleteJournalEntry(it!!)
    }

    fun fetchJournalEntries(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    fun deleteJournalEntry(options: Map<String, String>? = null) {
        // Sending the same map again starts another delete call, because switchMap runs on every
        // set value, even one equal to the last.
        mutableOptions2.value = options!!
    }

    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }

}
