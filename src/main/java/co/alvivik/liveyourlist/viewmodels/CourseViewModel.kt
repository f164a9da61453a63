/*
 * Gives a screen course lists and single courses from the API repository: fetchCourses and
 * fetchCourse set an options map on a private trigger, and switchMap swaps in the LiveData that
 * the matching repository call returns for each new map.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository

class CourseViewModel : ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()

    val courseListLiveData = mutableOptions.switchMap {
        apiRepository.fetchCourses(it)
    }

    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val courseLiveData = mutableOptions2.switchMap {
        apiRepository.fetchCourse(it)
    }

    fun fetchCourses(options: Map<String, String>? = null) {
        mutableOptions.value = options!!
    }

    fun fetchCourse(options: Map<String, String>? = null) {
        mutableOptions2.value = options!!
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job once the view model is cleared.
        apiRepository.completableJob.cancel()
    }

}
