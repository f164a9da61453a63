/*
 * Hosts journals. Based on the intent, it shows either a list of journal entries or a single
 * entry, and opens an entry when one is picked from the list. The journals endpoint is put into
 * the extras before either fragment is built, so both receive it. Picks arrive through
 * ContentListFragment.Callbacks and replace the list with a ContentFragment on the back stack, so
 * Back returns to the list.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class JournalActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()

        if (savedInstanceState == null) {
            intent.putExtra("intent_endpoint", "journals")
            val fragment: Fragment
            // Only whether intent_content_type is present matters, not its value. The putExtra
            // call above guarantees the extras are non-null, so this !! cannot fail.
            if (!intent.extras!!.containsKey("intent_content_type")) {
                fragment = ContentListFragment.newInstance(intent.extras?: Bundle())
            } else {
                fragment = ContentFragment.newInstance(intent.extras?: Bundle())
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, JournalActivity::class.java)
        }
    }

    /**
     * The arguments repeat what a direct single-entry launch carries: type 4, the journals
     * endpoint, the selected-journal title and the chosen Content as a parcel.
     */
    override fun onItemSelected(content: Content) {

        val args = Bundle()
        args.putInt("intent_content_type", 4)
        args.putString("intent_endpoint", "journals")
        args.putString("intent_title", getString(R.string.actionbar_journal_selected_text))
        args.putParcelable("intent_content", content)
        val fragment = ContentFragment.newInstance(args)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
    }
}
