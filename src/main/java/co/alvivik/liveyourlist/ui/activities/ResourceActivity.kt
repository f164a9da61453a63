/*
 * Hosts the resources screens in one fragment container. On first creation it adds the "resources"
 * endpoint to the launching intent. It then shows a content list, or a single content fragment
 * when the intent already names a content type. Picking a list item swaps in a content fragment
 * through the back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class ResourceActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Only on first creation: after recreation the fragment manager restores the fragment
        // already shown, and adding one again would stack a second.
        if (savedInstanceState == null) {
            intent.putExtra("intent_endpoint", "resources")
            // The extras cannot be null here, because putExtra just above created them, so the
            // endpoint also reaches whichever fragment is built.
            val extras = intent.extras!!
            val fragment = if (!extras.containsKey("intent_content_type")) {
                ContentListFragment.newInstance(intent.extras ?: Bundle())
            } else {
                ContentFragment.newInstance(intent.extras ?: Bundle())
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, ResourceActivity::class.java)
    }

    override fun onItemSelected(content: Content) {
        // The bundle is built fresh rather than copied from the intent, so only these three keys
        // reach the content fragment.
        val contentBundle: Bundle = Bundle().apply {
            putInt("intent_content_type", 4)
            putParcelable("intent_content", content)
            putString("intent_title", getString(R.string.actionbar_resource_selected_text))
        }
        val fragment = ContentFragment.newInstance(contentBundle)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
