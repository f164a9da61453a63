/*
 * Shows the instructions screen for custom lists. onCreateView inflates the layout and binds the
 * title view, and onViewCreated then styles it. When the "switch_app" preference is set, that
 * styling applies a gradient background, a bottom border on the title bar and a dark title color.
 * It then shows the drawer's back button, reports the screen name to analytics, and sets both the
 * action bar title and the title text.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.UserPreferences

class CustomlistInstructionsFragment : Fragment() {
    private lateinit var titleTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_customlist_instructions, container, false)
        titleTextView = view.findViewById(R.id.title)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set background colors if needed
        val switchColors = UserPreferences.getBooleanPreference("switch_app")
        // Without the preference, the layout's own colors stay as inflated.
        if (switchColors) {
            // Background gradient
            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()
            // Title bar bottom border and color
            val titleBar = requireView().findViewById<View>(R.id.titlebar)
            titleBar.setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_customlist_instructions_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_customlist_instructions_text)
        // titleTextView must already be bound in onCreateView before this runs.
        titleTextView.text = getString(R.string.customlist_instructions_title)

    }

    companion object {
        /**
         * The bundle is only attached as arguments; this fragment never reads it.
         */
        fun newInstance(bundle: Bundle): CustomlistInstructionsFragment {
            val fragment = CustomlistInstructionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
