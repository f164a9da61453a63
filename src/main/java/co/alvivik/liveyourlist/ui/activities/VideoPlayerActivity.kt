/*
 * Plays the video given as the intent's data URI. newIntent stores the URI, and onCreate hands it
 * to VideoPlayerFragment on first creation. The activity extends AppCompatActivity directly rather
 * than BaseActivity and sets its own layout.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.VideoPlayerFragment

class VideoPlayerActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_videoplayer)

    if (savedInstanceState == null) {
      // Requires the data URI that newIntent sets; starting the activity without it makes the
      // non-null assertion throw.
      val videoUri = intent.data!!
      val videoFragment = VideoPlayerFragment.newInstance(videoUri)
      supportFragmentManager.beginTransaction()
        .add(R.id.fragment_container, videoFragment)
        .commit()
    }
  }

  companion object {
    fun newIntent(context: Context, videoUri: Uri): Intent {
      val intent = Intent(context, VideoPlayerActivity::class.java)
      intent.data = videoUri
      return intent
    }
  }
}
