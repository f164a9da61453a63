/*
 * Loads course categories into categoryLiveData and fetches them again whenever fetchCategories
 * posts a new options map.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import co.alvivik.liveyourlist.api.APIRepository
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.CourseCategory

class CourseCategoryViewModel: ViewModel() {

    private val apiRepository = APIRepository()

    private val mutableOptions = MutableLiveData<Map<String, String>>()
    val categoryLiveData: LiveData<ApiPayload<List<CourseCategory>>>

    init {
        // Because the empty map is seeded before the switchMap, the first observer of
        // categoryLiveData triggers fetchCategories with an empty map at once, without any call to
        // fetchCategories.
        mutableOptions.value = mutableMapOf()

        categoryLiveData = mutableOptions.switchMap {
            apiRepository.fetchCategories(it)
        }
    }

    fun fetchCategories (options: Map<String, String>? = null) {
        // Unlike the seed in init, a null argument here throws NullPointerException.
        mutableOptions.value = options!!
    }

    public override
    fun onCleared () {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
