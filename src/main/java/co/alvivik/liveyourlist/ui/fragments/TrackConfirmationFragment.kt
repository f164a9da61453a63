/*
 * Shows a confirmation screen for a tracked item, driven entirely by the argument Bundle passed to
 * newInstance. On view creation it optionally restyles the layout when the "switch_app" preference
 * is true, sets up the host BaseActivity's back button, analytics screen name and title, and loads
 * the "image_url" image with a placeholder picked by "type". Click listeners are attached in
 * onStart. The track-list button hands "item_number" to the host TrackNowActivity, and the action
 * bar view opens "action_bar_url" in BrowserActivity. The host must be a BaseActivity, and the
 * button also needs a TrackNowActivity, or the casts throw.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.UserPreferences

class TrackConfirmationFragment : Fragment() {

    private lateinit var itemImage: ImageView
    private lateinit var trackListButton: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {

        /**
         * The bundle becomes the fragment's arguments, so every requireArguments() call below
         * throws if the fragment is built any other way.
         */
        fun newInstance(bundle: Bundle): TrackConfirmationFragment {
            val fragment = TrackConfirmationFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view references are cached in lateinit fields here, so onViewCreated and onStart
        // rely on this method having run first.
        val view = inflater.inflate(R.layout.fragment_item_confirmation, container, false)
        itemImage = view.findViewById(R.id.image)
        trackListButton = view.findViewById(R.id.trackListBtn)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restyling happens only when the preference is true; otherwise the layout's own styling
        // stays.
        val isSwitchApp = UserPreferences.getBooleanPreference("switch_app")
        if (isSwitchApp) {
            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()
            trackListButton.setDarkButton()
            actionBarTextView.setMediumBackgroundColor()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_confirmation_text))
        (activity as BaseActivity).supportActionBar?.title =
            getString(R.string.actionbar_item_track_confirmation_text)

        // equals on a nullable String is case-sensitive and false for null, so a missing type or
        // "card" in lower case both get the book placeholder; only exactly "Card" gets the card
        // one.
        val imageUrl = requireArguments().getString("image_url") ?: ""
        val type = requireArguments().getString("type")
        itemImage.loadImageFromUrl(
            imageUrl,
            if (type.equals("Card")) R.drawable.default_track_card else R.drawable.default_track_book
        )

        // The bar starts hidden, so its click listener only matters once something makes it
        // visible again.
        actionBarView.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // setOnClickListener replaces any earlier listener, so re-running onStart does not stack
        // handlers.
        trackListButton.setOnClickListener {
            val itemNumber = requireArguments().getString("item_number") ?: ""
            (requireActivity() as TrackNowActivity).showTrackList(itemNumber)
        }
        actionBarView.setOnClickListener {
            // TextUtils.isEmpty is true for both null and "", so the browser opens only when both
            // URL and text are present and non-empty.
            if (!TextUtils.isEmpty(requireArguments().getString("action_bar_url"))
                && !TextUtils.isEmpty(requireArguments().getString("action_bar_text"))
            ) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(requireArguments().getString("action_bar_url"))
                    )
                )
            }
        }
    }


}
