/*
 * Exposes a topic list and a single topic as LiveData; fetchTopics and fetchTopic each set their
 * own trigger, and switchMap replaces the previous repository result with the one for the newest
 * options.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.alvivik.liveyourlist.api.APIRepository

class TopicViewModel  : ViewModel() {

    private val apiRepository = APIRepository()
    private val mutableOptions = MutableLiveData<Map<String, String>>()
    private val mutableOptions2 = MutableLiveData<Map<String, String>>()

    val topicListLiveData = Transformations.switchMap(mutableOptions) { options ->
        apiRepository.fetchTopics(options)
    }

    val topicLiveData = Transformations.switchMap(mutableOptions2){ options ->
        apiRepository.fetchTopic(options)
    }

    fun fetchTopics(options:Map<String, String>? = null){
        mutableOptions.value = options!!
    }

    fun fetchTopic(options: Map<String, String>? = null){
        mutableOptions2.value = options!!
    }

    /**
     * Cancels the job of the repository this view model created, after the superclass cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        apiRepository.completableJob.cancel()
    }
}
