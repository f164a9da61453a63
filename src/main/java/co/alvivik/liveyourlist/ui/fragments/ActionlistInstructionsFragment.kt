/*
 * Shows a static instructions screen: onCreateView inflates the layout and binds the title, and
 * onViewCreated applies the "switch_app" styling, shows the drawer's back button, reports the
 * screen name for analytics and sets both the action-bar title and the page title from string
 * resources.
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
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground

class ActionlistInstructionsFragment : Fragment() {
    /**
     * Bound in onCreateView, which runs before onViewCreated sets its color and text.
     */
    private lateinit var titleTextView: TextView

    companion object {
        /**
         * The bundle is stored as arguments, but this fragment's code never reads them.
         */
        fun newInstance(bundle: Bundle): ActionlistInstructionsFragment {
            val fragment = ActionlistInstructionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        val instructionsView = inflater.inflate(R.layout.fragment_actionlist_instructions, container, false)
        titleTextView = instructionsView.findViewById(R.id.title)
        return instructionsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val darkMode = UserPreferences.getBooleanPreference("switch_app")

        // The same "switch_app" flag as the info screen restyles the background, the title bar
        // border and the title color; the host must be a BaseActivity with a non-null drawer for
        // the lines below.
        if (darkMode)
        {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).
        setCurrentScreenEventForAnalytics(getString(R.string.actionbar_actionlist_instructions_text))
        (activity as BaseActivity).supportActionBar?.setTitle(
            getString(R.string.actionbar_actionlist_instructions_text)
        )
        titleTextView.text = getString(R.string.actionlist_instructions_title)
    }
}
