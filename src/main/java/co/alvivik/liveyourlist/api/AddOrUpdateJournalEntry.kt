/*
 * Builds a journal entry payload from form fields and creates it or updates it, depending on
 * whether an id is present. The resulting call goes to addOrUpdateJournalEntryAwait on the main
 * dispatcher, which posts loading, the saved entry or an error to the given LiveData.
 */
package co.alvivik.liveyourlist.api

import androidx.lifecycle.MutableLiveData
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.data.JournalEntryData
import co.alvivik.liveyourlist.data.PostJournalEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addOrUpdateJournalEntry(
    fields: Map<String, String>,
    apiRepository: APIRepository,
    apiPayload: MutableLiveData<ApiPayload<JournalEntry>>
) {
    // A missing id defaults to empty, which below selects the create path; e.g.
    // {"lesson_section_id": "7"} with no "id" becomes addJournalEntry("7", ...).
    val journalEntryId = fields["id"] ?: ""
    val lessonSectionId = fields["lesson_section_id"] ?: ""

    val journalData = JournalEntryData(
        journalEntryId,
        lessonSectionId,
        fields["user_id"] ?: "",
        fields["question_1"] ?: "",
        fields["question_2"] ?: "",
        fields["question_3"] ?: "",
        fields["question_4"] ?: "",
        fields["question_5"] ?: ""
    )

    val postJournalEntry = PostJournalEntry(
        journalData
    )

    // No id yet means a new entry for the lesson section; otherwise update the existing one.
    val request = if (journalEntryId == "") {
        apiRepository.thisApiCorService.addJournalEntry(lessonSectionId,
            postJournalEntry
        )
    } else {
        apiRepository.thisApiCorService.updateJournalEntry(journalEntryId,
            postJournalEntry
        )
    }

    return withContext(Dispatchers.Main) {
        addOrUpdateJournalEntryAwait(apiPayload, request)
    }
}
