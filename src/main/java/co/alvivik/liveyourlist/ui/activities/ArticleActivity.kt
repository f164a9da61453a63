/*
 * Shows the article list, or a single article when launched with a content type, and opens an
 * article chosen from the list. onCreate tags the intent with the "articles" endpoint before
 * handing its extras to whichever fragment it picks. onItemSelected, called through
 * ContentListFragment.Callbacks, builds a fresh bundle and replaces the list with a
 * ContentFragment on the back stack.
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

/**
 * @class Name: ArticleActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity), [ContentListFragment.Callbacks](co.alvivik.liveyourlist.ui.fragments.ContentListFragment.Callbacks)
 *
 * @description This class inflates the [ContentListFragment](co.alvivik.liveyourlist.ui.fragments.ContentListFragment) and
 * [ContentFragment](co.alvivik.liveyourlist.ui.fragments.ContentFragment). Implements the callback [ContentListFragment.Callbacks](co.alvivik.liveyourlist.ui.fragments.ContentListFragment.Callbacks)
 * to inflate the [ContentFragment](co.alvivik.liveyourlist.ui.fragments.ContentFragment) to show the content details
 *
 * */
class ArticleActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        if (savedInstanceState == null) {
            // putExtra creates the extras bundle if the intent had none, so the extras!! below
            // cannot be null here, and both fragments receive the endpoint.
            intent.putExtra("intent_endpoint", "articles")
            var fragment: Fragment
            // Whether the "intent_content_type" key is present decides the fragment, not its
            // value: without the key the list is shown, with it a single content view.
            if (!intent.extras!!.containsKey("intent_content_type")) {
                fragment = ContentListFragment.newInstance(intent.extras ?: Bundle())
            } else {
                fragment = ContentFragment.newInstance(intent.extras ?: Bundle())
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }

    }

    override fun onItemSelected(content: Content) {
        // A new bundle is built instead of reusing the intent extras, so the detail fragment gets
        // only the content type, the title and the Parcelable content, and the "articles" endpoint
        // is not carried over.
        val bundle = Bundle()
        bundle.putInt("intent_content_type", 4)
        bundle.putString("intent_title", getString(R.string.actionbar_article_selected_text))
        bundle.putParcelable("intent_content", content)
        val fragment = ContentFragment.newInstance(bundle)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ArticleActivity::class.java)
        }

    }
}
