/*
 * Drives three independent lesson requests: fetchCourseLessons loads the lesson list,
 * completeCourseLessons sends updateCourseLesson, and saveJournalLessons sends
 * addOrUpdateJournalEntry. Each setter stores its map in its own MutableLiveData, and a switchMap
 * in init turns that map into the repository's LiveData. Each result stream therefore updates on
 * its own, and none waits for another.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.data.PostResponse

class CourseLessonListViewModel: ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()
    val lessonLiveData: LiveData<ApiPayload<List<CourseLesson>>>
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()
    val completeLessonLiveData: LiveData<ApiPayload<PostResponse>>
    private val mutableOptions3 = MutableLiveData<Map<String, String>>()
    val saveLessonLiveData: LiveData<ApiPayload<JournalEntry>>

    /**
     * Nothing is seeded here, so no request runs until a setter is called; posting to one source
     * leaves the other two results unchanged.
     */
    init {
        lessonLiveData = mutableOptions.switchMap {
            apiRepository.fetchCourseLessons(it)
        }

        completeLessonLiveData = mutableOptions2.switchMap {
            apiRepository.updateCourseLesson(it!!)
        }

        saveLessonLiveData = mutableOptions3.switchMap {
            apiRepository.addOrUpdateJournalEntry(it!!)
        }
    }

    fun fetchCourseLessons (options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    fun completeCourseLessons (options: Map<String, String>? = null) {
        mutableOptions2.value = options!!
    }

    fun saveJournalLessons (options: Map<String, String>? = null) {
        mutableOptions3.value = options!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
