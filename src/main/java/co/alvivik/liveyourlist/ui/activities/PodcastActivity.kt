/*
 * Drives a three-level podcast flow: podcast list, episode list for a chosen podcast, then a
 * single episode. Launch extras pick the first screen. A podcast tap replaces the list with
 * PodcastEpisodeListFragment on the back stack. An episode tap puts the RssItem into the
 * activity-scoped ContentViewModel and adds PodcastEpisodeFragment with the podcast's image URL.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment
import co.alvivik.liveyourlist.ui.fragments.PodcastEpisodeFragment
import co.alvivik.liveyourlist.ui.fragments.PodcastEpisodeListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import com.prof18.rssparser.model.RssItem

class PodcastActivity : BaseActivity(), ContentListFragment.Callbacks,
        PodcastEpisodeListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            // Extras are read before anything is put into the intent, so the launching intent may
            // carry no extras. getInt gives 0 for a missing key, which selects the podcast list.
            val fragment =
                    if (intent.extras?.getInt("intent_content_type") == 1
                            || intent.extras?.getInt("intent_content_type") == 2) {

                        // Content types 1 and 2 open the episode list straight from the launch
                        // extras, which is where MainActivity's podcast notification with type 2
                        // arrives. The endpoint extra is not set on this path.
                        PodcastEpisodeListFragment.newInstance(intent.extras ?: Bundle())

                    } else { // Get podcast list

                        // Only the list path needs the podcasts endpoint, and it is written just
                        // before the extras are read for the fragment.
                        intent.putExtra("intent_endpoint", "podcasts")
                        ContentListFragment.newInstance(intent.extras ?: Bundle())
                    }

            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    override fun onItemSelected(content: Content) {
        val bundle = Bundle()
        bundle.putInt("intent_content_type", 4)
        bundle.putParcelable("intent_content", content)
        // The episode list gets only type 4 and the chosen podcast, not the launch extras.
        val fragment = PodcastEpisodeListFragment.newInstance(bundle)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }

    override fun onEpisodeSelected(episode: RssItem, podcast: Content) {
        val viewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        viewModel.setContent2(episode)
        val bundle = Bundle()
        bundle.putString("intent_imageurl", podcast.formatImageUrl)

        val fragment = PodcastEpisodeFragment.newInstance(bundle)

        // Using add rather than replace keeps the episode list in place underneath the episode
        // view, so Back pops the episode and shows the list again.
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }

    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PodcastActivity::class.java)
        }
    }
}
