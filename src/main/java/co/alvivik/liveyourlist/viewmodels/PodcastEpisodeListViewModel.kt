/*
 * Loads an RSS feed in viewModelScope and publishes the parsed channel, or a retry message when
 * fetching or parsing throws.
 */
package co.alvivik.liveyourlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prof18.rssparser.RssParser
import com.prof18.rssparser.model.RssChannel

import kotlinx.coroutines.launch

class PodcastEpisodeListViewModel :ViewModel() {

    val toastMessage = MutableLiveData<String>()
    val rssChannel = MutableLiveData<RssChannel>()

    fun fetchFeed(
        parser:RssParser,
        url:String
    ){

        // viewModelScope cancels this load when the view model is cleared.
        viewModelScope.launch {
            try {
                val channel = parser.getRssChannel(url)
                rssChannel.postValue(channel)
            }catch (e:Exception){
                e.printStackTrace()
                // viewModelScope runs on the main dispatcher, so value can be set directly here.
                toastMessage.value = "An error has occurred. Please retry later"
            }
        }
    }
}
