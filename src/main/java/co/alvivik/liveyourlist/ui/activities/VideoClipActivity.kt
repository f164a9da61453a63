/*
 * Shows VideoClipListFragment with the launching intent's extras as its arguments. It does so only
 * on first creation; after recreation the fragment manager restores the fragment itself.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.VideoClipListFragment

class VideoClipActivity: BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setFragmentVisibility()

    if (savedInstanceState == null) {
      // Requires extras. newIntent adds none, so callers must add them before starting, or the
      // non-null assertion throws.
      val options = intent.extras!!

      val fragment: Fragment
      fragment = VideoClipListFragment.newInstance(options)

      supportFragmentManager
          .beginTransaction()
          .add(R.id.fragment_container, fragment)
          .commit()
    }
  }

  companion object {
    fun newIntent(context: Context): Intent {
      return Intent(context, VideoClipActivity::class.java)
    }
  }
}
