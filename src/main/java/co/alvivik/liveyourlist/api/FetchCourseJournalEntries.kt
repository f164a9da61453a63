/*
 * Fetches one course's journal entries, using the course_id option to build a service call, then
 * hands that call and the LiveData to apiRepositoryFetchCourseJournalEntries on the main
 * dispatcher.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.JournalEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun APIRepository.fetchCourseJournalEntries(
    options: Map<String, String>?,
    payloadData: MutableLiveData<ApiPayload<List<JournalEntry>>>) {
    // A null options map throws here; a missing course_id becomes an empty string that is still
    // sent.
    val courseId = options!!["course_id"] ?: ""
    val thisCall = thisApiCorService.fetchCourseJournalEntries(courseId, mutableMapOf())

    withContext(Dispatchers.Main) {
        apiRepositoryFetchCourseJournalEntries(payloadData, thisCall)
    }
}
