/*
 * Hosts the tips screens in one fragment container. On first creation it adds the "tips" endpoint
 * to the launching intent. It then shows a content list, or a single content fragment when the
 * intent already names a content type. Picking a list item swaps in a content fragment through the
 * back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class TipActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // The fragment is added only on first creation, since a recreated activity gets its
        // fragment back from the fragment manager.
        if (savedInstanceState == null) {
            intent.putExtra("intent_endpoint", "tips")
            // Never null at this point, because putExtra just above created the extras, so the
            // endpoint is also handed to the fragment.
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
        fun newIntent(context: Context) = Intent(context, TipActivity::class.java)
    }

    override fun onItemSelected(content: Content) {
        // A new bundle with content type 4, a tip title and the picked item; nothing else from the
        // intent is passed on.
        val contentBundle: Bundle = Bundle().apply {
            putInt("intent_content_type", 4)
            putString("intent_title", getString(R.string.actionbar_tip_selected_text))
            putParcelable("intent_content", content)
        }
        var fragment = ContentFragment.newInstance(contentBundle)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
