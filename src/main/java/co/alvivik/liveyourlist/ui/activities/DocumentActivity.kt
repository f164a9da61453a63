/*
 * Lists documents through ContentListFragment and opens a selected one in BrowserActivity; the
 * choice arrives through the fragment's Callbacks contract.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class DocumentActivity: BaseActivity(), ContentListFragment.Callbacks {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, DocumentActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            // Added to the intent before its extras are read, so the endpoint value reaches the
            // fragment's arguments along with whatever the caller supplied.
            intent.putExtra("intent_endpoint", "documents")
            val bundle: Bundle? = this.intent.extras
            val frag = ContentListFragment.newInstance(bundle ?: Bundle())
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }

    override fun onItemSelected(content: Content) {
        // TextUtils.isEmpty treats null and empty alike, so an item without a document URL is
        // ignored.
        if (!TextUtils.isEmpty(content.formatDocumentUrl)) {
            val uri = Uri.parse(content.formatDocumentUrl)

            startActivity(BrowserActivity.newIntent(this, uri))
        }
    }

}
