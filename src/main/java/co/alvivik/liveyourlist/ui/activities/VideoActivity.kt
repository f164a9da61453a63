/*
 * Shows video content. On first creation it starts with either the content list or a single
 * ContentFragment, chosen by whether the launching intent carries "intent_content_type". When the
 * list reports a selection through ContentListFragment.Callbacks, the activity swaps in a
 * ContentFragment for that item.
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

class VideoActivity: BaseActivity(), ContentListFragment.Callbacks {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setFragmentVisibility()

    if (savedInstanceState == null) {
      // Because putExtra runs first, intent.extras is non-null at the check below. Both fragment
      // choices receive the "videos" endpoint.
      intent.putExtra("intent_endpoint", "videos") // puts the network endpoint into the intents parameters Bundle
      val fragment: Fragment
      if (!intent.extras!!.containsKey("intent_content_type")) {
        fragment = ContentListFragment.newInstance(intent.extras ?: Bundle())
      } else {
        fragment = ContentFragment.newInstance(intent.extras ?: Bundle())
      }

      // Added with no back stack entry, so it stays the bottom screen that later selections
      // replace.
      supportFragmentManager
          .beginTransaction()
          .add(R.id.fragment_container, fragment)
          .commit()
    }
  }


  override fun onItemSelected(content: Content) {
    val options = Bundle()
    // Sets type 4 under the same key that onCreate checks, and the back stack entry lets back
    // return to the list.
    options.putInt("intent_content_type", 4)
    options.putString("intent_title", getString(R.string.actionbar_video_selected_text))
    options.putParcelable("intent_content", content)

    val articleFragment = ContentFragment.newInstance(options)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, articleFragment)
      .addToBackStack(null)
      .commit()
  }

  companion object {
    fun newIntent(context: Context): Intent {
      return Intent(context, VideoActivity::class.java)
    }
  }
}
