/*
 * Shows a list of profiles or a single profile. The presence of intent_options in the launch
 * extras alone picks ProfileFragment over ProfileListFragment. Selecting from the list hands the
 * profile to the activity-scoped ContentViewModel and also parcels it into the bundle of a
 * ProfileFragment pushed onto the back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.ui.fragments.ProfileFragment
import co.alvivik.liveyourlist.ui.fragments.ProfileListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class ProfileActivity : BaseActivity(), ProfileListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment =
                    if (intent.extras!!.containsKey("intent_options")) {
                        ProfileFragment.newInstance(intent.extras ?: Bundle())

                    } else {
                        ProfileListFragment.newInstance(intent.extras ?: Bundle())
                    }

            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }

    }

    /**
     * Callback that handles the selected profile in the list fragment
     */
    override fun onItemSelected(profile: Profile) {
        val viewModel = ViewModelProvider(this).get(ContentViewModel::class.java)
        viewModel.setContent(profile)

        val bundle = Bundle()
        // The profile travels two ways, through the view model set above and through this bundle
        // with type 4.
        bundle.putInt("intent_content_type", 4)
        bundle.putParcelable("intent_content", profile)

        val fragment = ProfileFragment.newInstance(bundle)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }


    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }
    }

}
