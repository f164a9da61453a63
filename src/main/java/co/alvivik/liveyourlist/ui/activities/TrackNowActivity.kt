/*
 * Hosts the tracking screens in one fragment container, swapping each in with a tagged replace
 * transaction that is added to the back stack. Fragments call the public show methods to move
 * between screens. Most of these methods first store the selected offer, item, track or course in
 * the activity-scoped ContentViewModel, so the next fragment reads it from there rather than from
 * its arguments. On first creation the activity opens the track list when the launching intent has
 * extras, and the TrackNow screen otherwise. Every back press goes through one callback that
 * decides by the current fragment's tag whether to finish or to pop.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.data.TrackOffer
import co.alvivik.liveyourlist.ui.fragments.TrackAddMessageFragment
import co.alvivik.liveyourlist.ui.fragments.TrackConfirmationFragment
import co.alvivik.liveyourlist.ui.fragments.TrackInstructionsFragment
import co.alvivik.liveyourlist.ui.fragments.TrackListFragment
import co.alvivik.liveyourlist.ui.fragments.TrackNowFragment
import co.alvivik.liveyourlist.ui.fragments.TrackOfferFragment
import co.alvivik.liveyourlist.ui.fragments.TrackUnlockConfirmationFragment
import co.alvivik.liveyourlist.ui.fragments.TrackUpdateMessageFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

class TrackNowActivity : BaseActivity() {
  /**
   * Created enabled (true), so once registered it takes every system back press in place of the
   * default handling.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      // Expects at least one added fragment, because indexing an empty fragments list throws.
      var currentFragmentTag: String? = supportFragmentManager.fragments[0].tag

      // Glide's request manager fragment may sit first; look past it
      if (currentFragmentTag == "com.bumptech.glide.manager")
        currentFragmentTag = supportFragmentManager.fragments[1].tag

      // Any tag not matched below, such as the offer, add, update or instructions screens, falls
      // through to the pop. A null tag falls through too.
      if (currentFragmentTag != null) {
        when (currentFragmentTag) {
          "ItemTrackUnlockConfirmationFragment" -> {
            finish()
            return
          }
          "ItemTrackConfirmationFragment" -> {
            finish()
            return
          }
          "ItemTrackListFragment" -> {
            finish()
            return
          }
          "ItemTrackFragment" -> {
            finish()
            return
          }
        }
      }

      // Popping undoes the last replace, so for "ItemTrackOfferFragment" the screen it replaced
      // shows again.
      supportFragmentManager.popBackStack()
    }
  }

  /**
   * Routes BaseActivity's backPressed hook through the same callback, so both back paths follow
   * the same tag rules.
   */
  override fun backPressed() {
    onBackPressedCallback.handleOnBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Passing this as lifecycle owner ties the callback's registration to the activity's
    // lifecycle.
    onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    setFragmentVisibility()

    // Runs only on first creation, since after recreation the fragment manager restores the
    // screens itself. A missing "intent_item_track_id" extra becomes "".
    if (savedInstanceState == null && intent.extras != null) {
      val extras = intent.extras!!

      val itemNumber = extras.getString("intent_item_track_id")
      showTrackList(itemNumber ?: "")

    } else if (savedInstanceState == null) {
      showTrackNow()
    }
  }

  private fun showTrackNow() {
    val fragment = TrackNowFragment.newInstance()
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showOffer(offer: TrackOffer) {
    // ViewModelProvider(this) gives the activity-scoped instance, so the fragment that opens next
    // sees the same stored content.
    ViewModelProvider(this).get(ContentViewModel::class.java).setContent(offer) // set the selected offer
    val fragment = TrackOfferFragment.newInstance()
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackOfferFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showAddTrack(item: TrackItem, trackNumber: String, isStarted: Boolean) {
    ViewModelProvider(this).get(ContentViewModel::class.java).setContent(item) // set the selected item
    // Create fragment and give it an argument for the selected item
    val options = Bundle()
    // Both values travel as strings, so isStarted true arrives as "true".
    options.putString("item_number", trackNumber)
    options.putString("started", isStarted.toString())

    val fragment = TrackAddMessageFragment.newInstance(options)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackAddFragment")
      .addToBackStack(null)
      .commit()
  }

  /**
   * Starts tracking an item that has no tracks yet: the add form opens for it with the number typed
   * on the TrackNow screen. Throws if the TrackNow screen isn't attached.
   */
  fun showStartTrack(item: TrackItem) {
    val fragment = supportFragmentManager.findFragmentByTag("ItemTrackFragment") as TrackNowFragment
    fragment.firstQuery = false
    fragment.firstQuery2 = false
    // The number is read from the edit text before clearTrackNumber runs below. Reversing the two
    // calls would pass an empty number to the add form.
    showAddTrack(
      item,
      fragment.itemIdEditText.text.toString(),
      true
    )
    fragment.clearTrackNumber()
  }

  fun showUpdateTrack(track: Track) {
    ViewModelProvider(this).get(ContentViewModel::class.java).setContent(track) // set the selected track
    val fragment = TrackUpdateMessageFragment.newInstance()
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackUpdateFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showConfirmation(bundle: Bundle) {
    // Create fragment and give it the passed options
    val fragment = TrackConfirmationFragment.newInstance(bundle)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackConfirmationFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showUnlockConfirmation(bundle: Bundle) {
    // Create fragment and give it the passed options
    val fragment = TrackUnlockConfirmationFragment.newInstance(bundle)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackUnlockConfirmationFragment")
      .addToBackStack(null)
      .commit()
  }

  /**
   * Same screen as the one-argument overload, but it also stores the course in the view model
   * first.
   */
  fun showUnlockConfirmation(bundle: Bundle, course: Course) {
    ViewModelProvider(this).get(ContentViewModel::class.java).setContent(course) // set the selected course
    // Create fragment and give it the passed options
    val fragment = TrackUnlockConfirmationFragment.newInstance(bundle)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackUnlockConfirmationFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showTrackList(bundle: Bundle) {
    // Create fragment and give it the passed options
    val fragment = TrackListFragment.newInstance(bundle)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackListFragment")
      .addToBackStack(null)
      .commit()
  }

  /**
   * Nests the number one level down. For example "A12" becomes options {intent_options:
   * {item_number: "A12"}}, the shape TrackListFragment receives from onCreate.
   */
  fun showTrackList(itemNumber: String) {
    // Create fragment and give it options holding the item number
    val options = Bundle()

    val queryArgs = Bundle()
    queryArgs.putString("item_number", itemNumber)

    options.putBundle("intent_options", queryArgs)

    val fragment = TrackListFragment.newInstance(options)
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackListFragment")
      .addToBackStack(null)
      .commit()
  }

  fun showInstructions() {
    val fragment = TrackInstructionsFragment.newInstance()
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment, "ItemTrackListInstructionsFragment")
      .addToBackStack(null)
      .commit()
  }

  companion object {
    /**
     * Adds no extras, so the activity opens on the TrackNow screen.
     */
    fun newIntent(context: Context): Intent {
      return Intent(context, TrackNowActivity::class.java)
    }
  }
}
