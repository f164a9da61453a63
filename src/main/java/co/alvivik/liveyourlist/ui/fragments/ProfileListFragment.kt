/*
 * Shows a fixed list of profiles passed in the arguments under intent_profiles, with one row per
 * profile showing its name, bio and image. Nothing is fetched, so pull-to-refresh is disabled.
 * When the key is absent, no adapter, title or analytics event is set and the list stays empty.
 * Tapping a row passes its Profile to the host activity through Callbacks.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground

class ProfileListFragment : Fragment() {
    interface Callbacks {
        fun onItemSelected(profile: Profile)
    }

    /**
     * Set in onAttach and cleared in onDetach, so taps after detach are dropped.
     */
    private var callbacks: Callbacks? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var profileList: List<Profile>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Callbacks, or this cast throws ClassCastException.
        callbacks = context as Callbacks?
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).drawer!!.showBackButton(true)
        // The title and analytics event use the speakers text only when profiles were passed in.
        if (requireArguments().containsKey("intent_profiles")) {
            (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_speakers_text))
            (activity as BaseActivity).supportActionBar?.title =
                    getString(R.string.actionbar_virtual_event_speakers_text)
            // API 33 added the typed getParcelableArrayList. A missing list becomes empty and
            // shows no rows.
            profileList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelableArrayList("intent_profiles", Profile::class.java)
                        ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelableArrayList<Profile>("intent_profiles")
                        ?: arrayListOf<Profile>()
            }

            recyclerView.adapter = ProfileAdapter(profileList)
            // This is the same swipeContainer view as swipeRefreshLayout. A static list has
            // nothing to refresh, so it is disabled.
            val swip =
                    view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
            swip.isEnabled = false
        }
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    private inner class ProfileAdapter(
            var profiles: List<Profile>
    ) : RecyclerView.Adapter<ProfileHolder>() {
        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ProfileHolder {
            val view = layoutInflater.inflate(
                    R.layout.list_item_profile,
                    parent,
                    false
            )
            return ProfileHolder(view)
        }

        override fun getItemCount() = profiles.size

        override fun onBindViewHolder(holder: ProfileHolder, position: Int) {
            holder.bind(profiles[position])
        }
    }

    private inner class ProfileHolder(
            view: View
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        /**
         * The profile from the last bind, used by onClick.
         */
        private lateinit var profile: Profile

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(profile: Profile) {
            this.profile = profile
            // The switched theme restyles each row as it binds.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                val view = itemView.findViewById<View>(R.id.gradient_LL)
                view.setGradientBackground()
                titleTextView.setDarkTextColor()
            }
            // The row title shows the profile's name rather than its title field, and the
            // description shows its bio.
            titleTextView.text = profile.name
            descrTextView.text = profile.bio
            itemImage.loadImageFromUrl(profile.formatProfileImageUrl, R.drawable.default_profile)
        }

        override fun onClick(
                v: View
        ) {
            callbacks?.onItemSelected(profile)
        }
    }

    companion object {
        /**
         * The arguments must hold intent_profiles for the list to fill.
         */
        fun newInstance(bundle: Bundle): ProfileListFragment {
            return ProfileListFragment().apply {
                arguments = bundle
            }
        }
    }
}
