/*
 * Hosts galleries. Based on the content type in the intent, it opens a single gallery directly or
 * a list of galleries, and a pick from the list opens that gallery on top. Implementing
 * ContentListFragment.Callbacks lets the list hand the selected Content back here. The replacement
 * goes on the back stack, so Back returns to the list.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment
import co.alvivik.liveyourlist.ui.fragments.GalleryFragment

class GalleryActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        if (savedInstanceState == null) {
            val fragment: Fragment
            // Types 4 and 2 open the gallery directly. Any other value, including a missing key,
            // which getInt reads as 0, shows the list, with the galleries endpoint added to the
            // extras before they are forwarded.
            if (intent.extras!!.getInt("intent_content_type") == 4 || intent.extras!!.getInt("intent_content_type") == 2) {
                fragment = GalleryFragment.newInstance(intent.extras?: Bundle())
            } else {
                intent.putExtra("intent_endpoint", "galleries")
                fragment = ContentListFragment.newInstance(intent.extras?: Bundle())
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, GalleryActivity::class.java)
        }
    }

    /**
     * The arguments match the direct route, with content type 4 and the picked Content as a
     * parcel, so GalleryFragment gets the same input either way.
     */
    override fun onItemSelected(content: Content) {

        val args = Bundle()
        args.putInt("intent_content_type", 4)
        args.putParcelable("intent_content", content)
        val fragment = GalleryFragment.newInstance(args)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
    }
}
