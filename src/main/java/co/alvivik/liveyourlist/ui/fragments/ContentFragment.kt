/*
 * Shows one content item from the app's API and lets the user save journal answers for it in a
 * local Realm database. The fragment arguments choose between a preview, where the content comes
 * in as a parcel, and a network fetch through ContentTypeViewModel. A fetched item or a parcelled
 * one is stored in content, and updateUI draws it: either as a single page with image, audio,
 * video and journal questions, or as a RecyclerView of sections in which each SectionHolder row
 * owns its own audio player and journal form. Journal answers are written on an IO coroutine and
 * read back by id when a page or row is drawn. Players are built in onCreateView, stopped in
 * onPause or onDestroy, and released in onDestroy.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.data.Section
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.SendEmailActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.viewmodels.ContentTypeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Built through newInstance with an arguments Bundle, which the lifecycle methods read:
 * intent_content_type, intent_title, intent_content, intent_options, intent_endpoint and
 * intent_list.
 */
class ContentFragment : Fragment() {

	/**
	 * Set either from the preview parcel or from the first successful fetch. Until then it is
	 * uninitialized, and onResume and onPrepareOptionsMenu test ::content.isInitialized before
	 * they use it.
	 */
	lateinit var content: Content
	private lateinit var swipeRefreshLayout: SwipeRefreshLayout
	private lateinit var scrollView: NestedScrollView
	private lateinit var titleTextView: TextView
	private lateinit var infoTextView: TextView
	private lateinit var descrTextView: TextView
	private lateinit var actionBarTextView: TextView
	private lateinit var actionBarView: View
	private lateinit var videoButton: ImageView
	private lateinit var audioPlayerView: PlayerControlView
	private lateinit var videoView: View
	private lateinit var recyclerView: RecyclerView
	private lateinit var emptyTextView: TextView
	private lateinit var video2View: View
	private lateinit var contentImage: ImageView
	private lateinit var contentImage2: ImageView
	private lateinit var videoPlayerImage: ImageView
	private lateinit var videoPlayerImage2: ImageView
	private lateinit var journalView: View
	private lateinit var question1TextView: TextView
	private lateinit var question2TextView: TextView
	private lateinit var question3TextView: TextView
	private lateinit var question4TextView: TextView
	private lateinit var question5TextView: TextView
	/**
	 * Read by the journal menu action when answers are saved, and filled by updateUI from a stored
	 * JournalRecord.
	 */
	lateinit var answer1EditText: EditText
	lateinit var answer2EditText: EditText
	lateinit var answer3EditText: EditText
	lateinit var answer4EditText: EditText
	lateinit var answer5EditText: EditText
	private lateinit var listView: View
	private lateinit var question1LL: View
	private lateinit var question2LL: View
	private lateinit var question3LL: View
	private lateinit var question4LL: View
	private lateinit var question5LL: View

	/**
	 * Filled only in onPrepareOptionsMenu. setMenu must not touch these before then, or the
	 * lateinit access throws.
	 */
	private lateinit var journalMenuItem: MenuItem
	private lateinit var questionMenuItem: MenuItem
	/**
	 * Becomes true once the menu items above are assigned. setMenu checks it because updateUI can
	 * run before the options menu has been prepared.
	 */
	private var isMenuSet = false

	/**
	 * Player for the single-page audio clip. Section rows each hold their own separate player.
	 */
	private var mPlayer: ExoPlayer? = null

	/**
	 * Scoped to this fragment, so it lives as long as the fragment and not beyond it. It is
	 * created the first time it is used.
	 */
	private val contentViewModel by lazy {
		ViewModelProvider(this).get(ContentTypeViewModel::class.java)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
		// fragment.
		setHasOptionsMenu(true)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		val rootView =
			inflater.inflate(R.layout.fragment_content, container, false)
		scrollView = rootView.findViewById(R.id.scroll_view)
		swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer)
		titleTextView = rootView.findViewById(R.id.title)
		audioPlayerView = rootView.findViewById(R.id.audio_player_view)
		videoView = rootView.findViewById(R.id.video_view)
		videoPlayerImage = rootView.findViewById(R.id.video_image)
		videoButton = rootView.findViewById(R.id.play_button)
		contentImage = rootView.findViewById(R.id.image_view)
		infoTextView = rootView.findViewById(R.id.info)
		descrTextView = rootView.findViewById(R.id.descr)
		video2View = rootView.findViewById(R.id.video2)
		videoPlayerImage2 = rootView.findViewById(R.id.video2_backdrop)
		contentImage2 = rootView.findViewById(R.id.image2)
		journalView = rootView.findViewById(R.id.journalView)

		question1TextView = rootView.findViewById(R.id.question1)
		question2TextView = rootView.findViewById(R.id.question2)
		question3TextView = rootView.findViewById(R.id.question3)
		question4TextView = rootView.findViewById(R.id.question4)
		question5TextView = rootView.findViewById(R.id.question5)
		answer1EditText = rootView.findViewById(R.id.answer1)
		answer2EditText = rootView.findViewById(R.id.answer2)
		answer3EditText = rootView.findViewById(R.id.answer3)
		answer4EditText = rootView.findViewById(R.id.answer4)
		answer5EditText = rootView.findViewById(R.id.answer5)

		question1LL = rootView.findViewById(R.id.question1LL)
		question2LL = rootView.findViewById(R.id.question2LL)
		question3LL = rootView.findViewById(R.id.question3LL)
		question4LL = rootView.findViewById(R.id.question4LL)
		question5LL = rootView.findViewById(R.id.question5LL)
		listView = rootView.findViewById(R.id.list)
		recyclerView = rootView.findViewById(R.id.recycler_view)
		// A vertical linear layout for the section list built in updateUI.
		recyclerView.layoutManager = LinearLayoutManager(context)
		emptyTextView = rootView.findViewById(R.id.empty)
		actionBarView = rootView.findViewById(R.id.callActionBar)
		actionBarTextView = rootView.findViewById(R.id.callActionBarText)

		// Has to run after audioPlayerView is found, because initializePlayer attaches the new
		// player to that view.
		initializePlayer()

		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Inside MainActivity the fragment leaves the action bar alone. In any other host it shows
		// a back button, sets the title and reports the screen name for analytics.
		if (requireActivity() !is MainActivity) {
			// content type 2 is featured content
			val fragmentTitle = if (requireArguments().getInt("intent_content_type") == 2) {
				getString(R.string.actionbar_featured_content_text)
			} else {
				requireArguments().getString("intent_title", "")
			}
			(activity as BaseActivity).drawer!!.showBackButton(true)
			(this.requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(fragmentTitle!!)
			(activity as BaseActivity).supportActionBar?.title = fragmentTitle
		}

		// content type 4 is a preview of content passed in the arguments
		if (requireArguments().getInt("intent_content_type") == 4) {
			// A preview shows the passed item only. Pull to refresh is turned off, and no LiveData
			// observers are registered, so fetch results are not drawn here.
			swipeRefreshLayout.isEnabled = false
			// From API 33 the typed getParcelable overload is used; older versions use the generic
			// form. If the parcel is missing, an empty Content() is shown instead.
			content = if (Build.VERSION.SDK_INT >= 33) {
				requireArguments().getParcelable(
					"intent_content",
					Content::class.java
				) ?: Content()
			} else {
				requireArguments().getParcelable<Content>("intent_content") ?: Content()
			}
			updateUI()
		} else {
			// setup contents observers
			contentViewModel.contentLiveData.observe(viewLifecycleOwner) { apiPayload ->

				if (swipeRefreshLayout.isRefreshing) {
					// The spinner is cleared on any status, LOADING included, because a
					// pull-to-refresh only starts makeAPICall and relies on this observer to stop
					// the spinner.
					swipeRefreshLayout.isRefreshing = false
				}

				// LOADING only logs. ERROR and SUCCESS both hide the global loading indicator that
				// onResume may have shown.
				if (apiPayload.status == ApiPayload.Status.LOADING) {
					println("Data is loading...")
				} else if (apiPayload.status == ApiPayload.Status.ERROR) {

					// hide loading
					UtilMethods.hideLoading()

					// handle error
					if (apiPayload.exception is HttpException) {
						// For HTTP failures the status code and message are logged, with an empty
						// message when the message is null. Other exceptions only print their
						// stack trace. Either way the user sees the same error dialog.
						val exception = apiPayload.exception as HttpException
						exception.printStackTrace()
						val code = exception.code()
						var message = exception.message()
						if (message == null) {
							message = ""
						}
						UtilMethods.printLogInfo(
							"ContentFragment",
							"Fetched Failed: $code  $message "
						)
					} else {
						apiPayload.exception!!.printStackTrace()
					}

					displayErrorMessage(
						requireActivity(),
						getString(R.string.error_title),
						getString(R.string.content_get_error)
					)
				} else if (apiPayload.status == ApiPayload.Status.SUCCESS) {

					// hide loading
					UtilMethods.hideLoading()

					// update content
					if (apiPayload.data!!.id.isNotEmpty()) {
						// A success whose item has an empty id counts as "no content". The view is
						// cleared through resetUI and a notice is shown, and content keeps its
						// previous value.
						content = apiPayload.data!!
						updateUI()
					} else {
						resetUI()
						displayErrorMessage(
							requireActivity(),
							getString(R.string.no_content_title),
							getString(R.string.no_content_text)
						)
					}
				}
			}
			// List fetches (no intent_id in the options) land here. Only the first element of the
			// returned list is shown.
			contentViewModel.contentListLiveData.observe(viewLifecycleOwner) { apiPayload ->

				if (swipeRefreshLayout.isRefreshing) {
					swipeRefreshLayout.isRefreshing = false
				}

				if (apiPayload.status == ApiPayload.Status.LOADING) {
					println("Data is loading...")
				} else if (apiPayload.status == ApiPayload.Status.ERROR) {

					// hide loading
					UtilMethods.hideLoading()

					// handle error
					if (apiPayload.exception is HttpException) {
						val exception = apiPayload.exception as HttpException
						exception.printStackTrace()
						val code = exception.code()
						var message = exception.message()
						if (message == null) {
							message = ""
						}
						UtilMethods.printLogInfo(
							"ContentFragment",
							"Fetched Failed: $code  $message "
						)
					} else {
						apiPayload.exception!!.printStackTrace()
					}

					// In MainActivity the local displayMessage is used, whose OK button switches
					// back to the home tab. Other hosts use the shared displayErrorMessage.
					if (requireActivity() is MainActivity) {
						displayMessage(
							getString(R.string.error_title),
							getString(R.string.content_get_error)
						)
					} else {
						displayErrorMessage(
							requireActivity(),
							getString(R.string.error_title),
							getString(R.string.content_get_error)
						)
					}
				} else if (apiPayload.status == ApiPayload.Status.SUCCESS) {

					// hide loading
					UtilMethods.hideLoading()

					// update content
					if (apiPayload.data!!.isNotEmpty()) {
						// Example: a payload with three items shows only item 0, and the rest are
						// ignored.
						content = apiPayload.data!![0]
						updateUI()
					} else {
						resetUI()
						if (requireActivity() is MainActivity) {
							displayMessage(
								getString(R.string.no_content_title),
								getString(R.string.no_content_text)
							)
						} else {
							displayErrorMessage(
								requireActivity(),
								getString(R.string.no_content_title),
								getString(R.string.no_content_text)
							)
						}
					}
				}
			}
		}
	}

	/**
	 * Listeners are attached here, after the view exists. The click handlers read content, which
	 * updateUI has filled by the time its views become visible.
	 */
	override fun onStart() {
		super.onStart()

		// add scroll listener
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

		// setup swipe to refresh listener
		swipeRefreshLayout.setOnRefreshListener {

			// check for internet connection
			if (!UtilMethods.isConnectedToInternet(requireContext())) {
				// Without a connection no request is made, so the spinner has to be stopped here.
				// No observer callback will arrive to do it.
				UtilMethods.showLongToast(
					requireContext(),
					getString(R.string.error_no_connection)
				)
				swipeRefreshLayout.isRefreshing = false
			} else {

				// make api call
				makeAPICall()
			}
		}

		// setup video view click listener
		videoView.setOnClickListener {
			// Opens the full-screen player only when a video URL exists. updateUI also hides this
			// view in that case.
			if (content.formatVideoUrl.isNotEmpty()) {
				startActivity(
					VideoPlayerActivity.newIntent(
						requireContext(),
						Uri.parse(content.formatVideoUrl)
					)
				)
			}
		}

		// setup review video click listener
		video2View.setOnClickListener {
			if (content.formatReviewVideoUrl.isNotEmpty()) {
				startActivity(
					VideoPlayerActivity.newIntent(
						requireContext(),
						Uri.parse(content.formatReviewVideoUrl)
					)
				)
			}
		}

		// action bar click listener
		actionBarView.setOnClickListener {

			// In enterprise mode, enterprise content linked to an app with a non-empty id launches
			// that app and skips the browser path below.
			if (UserPreferences.isEnterpriseMode()) {
				if (content.isEnterprise && content.enterpriseApp.id.isNotEmpty()) {
					UtilMethods.launchApp(requireActivity() as BaseActivity, content.enterpriseApp)
					return@setOnClickListener
				}
			}

			// Otherwise a browser opens only when both the URL and the button text are present.
			// Example: a URL with empty text does nothing.
			if (!TextUtils.isEmpty(content.formatActionBarUrl) && !TextUtils.isEmpty(
					content.actionBarText
				)
			) {
				startActivity(
					BrowserActivity.newIntent(
						requireContext(),
						Uri.parse(content.formatActionBarUrl)
					)
				)
			}
		}
	}

	override fun onResume() {
		super.onResume()

		// The switched theme restyles the views each time the fragment resumes. Nothing here
		// reverts the styling when the preference is false.
		if (UserPreferences.getBooleanPreference("switch_app")) {
			scrollView.setGradientBackground()
			requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
			titleTextView.setDarkTextColor()
			infoTextView.setDarkTextColor()
			actionBarTextView.setMediumBackgroundColor()
			setBorderBackground(answer1EditText)
			setBorderBackground(answer2EditText)
			setBorderBackground(answer3EditText)
			setBorderBackground(answer4EditText)
			setBorderBackground(answer5EditText)
			listView.setGradientBackground()
		}
		// Prepares again the media item left by stopPlayer in onPause. Without a media item set,
		// it has nothing to load.
		mPlayer?.prepare()
		// The loading overlay is shown only on the first load. Later resumes refetch silently, and
		// the observers hide the overlay.
		if (!::content.isInitialized) {
			UtilMethods.showLoading(requireContext())
		}
		// Runs on every resume, so returning to the screen reloads the content. It does nothing
		// when the arguments lack intent_options.
		makeAPICall()
	}

	/**
	 * Stopping keeps the player and its media item, so onResume can prepare it again.
	 */
	private fun stopPlayer() {
		// stop player
		mPlayer?.stop()
	}

	/**
	 * After release the player cannot be used again, so the reference is cleared. This lets the
	 * null-safe calls elsewhere skip it.
	 */
	private fun releasePlayer() {
		mPlayer?.release()
		mPlayer = null
	}

	override fun onPause() {
		super.onPause()
		hideKeyboard(this.requireActivity())
		// Inside MainActivity audio keeps playing when the fragment pauses. In other hosts it is
		// stopped.
		if (requireActivity() !is MainActivity) {
			stopPlayer()
		}
	}

	/**
	 * Stops and releases the page player, then releases the players of any section rows still
	 * attached.
	 */
	override fun onDestroy() {
		super.onDestroy()
		stopPlayer()
		releasePlayer()
		releaseAudioPlayers()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.opt_content, menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		super.onPrepareOptionsMenu(menu)

		// Items are looked up again on each prepare, because the menu object can be rebuilt.
		// setMenu is applied only once content exists, and updateUI calls it again later.
		journalMenuItem = menu.findItem(R.id.menu_item_journal)
		questionMenuItem = menu.findItem(R.id.menu_item_question)
		isMenuSet = true
		if (::content.isInitialized) {
			setMenu()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.menu_item_journal -> {
				hideKeyboard(this.requireActivity())
				// Journal answers are keyed by the content id. The first save creates the record
				// with the title and the questions, which the saved journal entry shows. Later saves
				// overwrite only the five answers and keep the stored title and questions.
				CoroutineScope(Dispatchers.IO).launch {
					// The Realm write runs on an IO-thread coroutine that is not tied to the
					// fragment lifecycle, so the save finishes even if the user leaves the screen.
					realm.write {
						// check if item is null
						val mutableResult = query(
							JournalRecord::class,
							"id == $0", content.id
						).first().find()
						// Records are looked up by content id. A missing record is built unmanaged
						// and copied into Realm. An existing record is changed in place inside the
						// write transaction.
						if (mutableResult == null) {

							// create journal record
							val record = JournalRecord()

							// save content id and title
							record.id = content.id
							record.title = content.title
							record.question1 = content.question1
							record.question2 = content.question2
							record.question3 = content.question3
							record.question4 = content.question4
							record.question5 = content.question5

							// save answers
							record.answer1 = answer1EditText.text.toString().trim()
							record.answer2 = answer2EditText.text.toString().trim()
							record.answer3 = answer3EditText.text.toString().trim()
							record.answer4 = answer4EditText.text.toString().trim()
							record.answer5 = answer5EditText.text.toString().trim()

							// save record to db
							copyToRealm(record)
						} else {

							// save answers
							mutableResult.answer1 = answer1EditText.text.toString().trim()
							mutableResult.answer2 = answer2EditText.text.toString().trim()
							mutableResult.answer3 = answer3EditText.text.toString().trim()
							mutableResult.answer4 = answer4EditText.text.toString().trim()
							mutableResult.answer5 = answer5EditText.text.toString().trim()

							// save record to db
							copyToRealm(mutableResult)
						}
					}

					// The confirmation toast is posted on the main thread after the transaction
					// completes. It is skipped when the fragment no longer has a context.
					withContext(Dispatchers.Main) {
						// display message, unless the fragment has left its activity
						val context = context ?: return@withContext
						Toast.makeText(
							context,
							context.getString(R.string.journal_save_message),
							Toast.LENGTH_SHORT
						).show()
					}
				}
				return true
			}
			R.id.menu_item_question -> {
				val intent = SendEmailActivity.newIntent(requireActivity())
				intent.putExtra("intent_title", getString(R.string.send_email_question_title))
				intent.putExtra("intent_message_prompt", getString(R.string.send_email_question_message_prompt))
				// The recipient comes from the content item. Subject, body and prompt come from
				// string resources.
				intent.putExtra("intent_email", content.toEmail)

				intent.putExtra("intent_subject", getString(R.string.question_email_subject))
				intent.putExtra("intent_body", getString(R.string.question_email_body))

				startActivity(intent)
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	private fun makeAPICall() {

		// get options from bundle and call api
		if (arguments != null && requireArguments().containsKey("intent_options")) {
			// get query options
			val queryOptions = getQueryOptions(requireArguments()) as MutableMap<String, String>

			// set content type
			val content_type = requireArguments().getString("intent_endpoint")

			// add content type
			queryOptions["content_type"] = content_type ?: ""

			// check if content_id is available
			if (queryOptions.containsKey("intent_id")) {
				// Query options come from getQueryOptions, with content_type taken from
				// intent_endpoint (empty when that is absent). An intent_id key in the options
				// selects a single-item fetch, which the contentLiveData observer handles. Without
				// that key the list fetch runs, whose first item is shown.
				contentViewModel.fetchContent(queryOptions)
			} else {
				contentViewModel.fetchContentList(queryOptions)
			}
		}
	}

	private fun initializePlayer() {
		// Releasing first means a second call never leaves an earlier player running unreleased.
		releasePlayer()
		// The HTTP data source allows redirects that switch between http and https, so such audio
		// URLs still resolve.
		mPlayer = ExoPlayer.Builder(requireContext())
			.setMediaSourceFactory(
				DefaultMediaSourceFactory(
					DefaultDataSource.Factory(
						requireContext(),
						DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
					)
				)
			).build()
		// The page control view shows only play, pause and seek, with no next or previous buttons,
		// since a single item is loaded.
		audioPlayerView.player = mPlayer
		audioPlayerView.setShowNextButton(false)
		audioPlayerView.setShowPreviousButton(false)
	}

	private fun setMenu() {
		if (isMenuSet) {
			// Journal content shows only the save-journal item, question content shows only the
			// ask-a-question item, and any other type hides both.
			when (content.type) {
				"journals" -> {
					journalMenuItem.isVisible = true
					questionMenuItem.isVisible = false
				}
				"questions" -> {
					journalMenuItem.isVisible = false
					questionMenuItem.isVisible = true
				}
				else -> {
					journalMenuItem.isVisible = false
					questionMenuItem.isVisible = false
				}
			}
		}
	}

	/**
	 * Draws the current content. It is called after a fetch or a preview load, and again on each
	 * later success, so every branch sets visibility explicitly and overwrites the state of the
	 * previous item.
	 */
	private fun updateUI() {

		setMenu()

		// In review mode the call-to-action bar is always hidden, whatever the content holds.
		if (UserPreferences.getBooleanPreference("review_mode_key")) {
			actionBarView.visibility = View.GONE
		} else {
			if (UserPreferences.isEnterpriseMode()) {
				if (content.isEnterprise && content.enterpriseApp.id.isNotEmpty()) {
					// For enterprise content with an app, the bar text falls back to a default
					// string when empty. Only the text is set here, so the bar keeps its current
					// visibility.
					if (content.actionBarText.isEmpty()) {
						actionBarTextView.text = getString(R.string.enterprise_calltoaction_default_text)
					} else {
						actionBarTextView.text = content.actionBarText
					}
				} else {
					if (content.actionBarText.isEmpty()) {
						actionBarView.visibility = View.GONE
					} else {
						actionBarView.visibility = View.VISIBLE
						actionBarTextView.text = content.actionBarText
					}
				}
			} else {
				if (content.actionBarText.isEmpty()) {
					actionBarView.visibility = View.GONE
				} else {
					actionBarView.visibility = View.VISIBLE
					actionBarTextView.text = content.actionBarText
				}
			}
		}

		titleTextView.text = content.title

		// List mode hides the single-page views and shows either the sorted sections or the "no
		// content" text.
		if (requireArguments().getBoolean("intent_list")) {
			scrollView.visibility = View.GONE
			videoView.visibility = View.GONE
			contentImage.visibility = View.GONE
			listView.visibility = View.VISIBLE
			if (content.sections.isEmpty()) {
				recyclerView.visibility = View.GONE
				emptyTextView.visibility = View.VISIBLE
				emptyTextView.text = getString(R.string.no_content_text)
			} else {
				descrTextView.visibility = View.GONE
				contentImage.visibility = View.GONE
				recyclerView.visibility = View.VISIBLE
				emptyTextView.visibility = View.GONE
				// sorted() returns a new list ordered by Section's own comparison. A fresh adapter
				// is set on each update.
				val list = content.sections.sorted()
				recyclerView.adapter = SectionAdapter(list)
			}
		} else {
			descrTextView.text = content.descr
			// An item with a video shows the video thumbnail and hides both the image and the
			// audio bar. Without a video it shows the image, and audio only when an audio URL
			// exists.
			if (content.formatVideoUrl.isEmpty()) {
				videoView.visibility = View.GONE
				contentImage.visibility = View.VISIBLE
				contentImage.loadImageFromUrl(
					content.formatImageUrl,
					if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
				)
				if (content.formatAudioUrl.isEmpty()) {
					audioPlayerView.visibility = View.GONE
					stopPlayer()
				} else {
					audioPlayerView.visibility = View.VISIBLE
					// mPlayer is null only after releasePlayer has run in onDestroy, so this is
					// skipped if a late update arrives.
					if (mPlayer != null) {
						val mediaItem = MediaItem.fromUri(Uri.parse(content.formatAudioUrl))
						mPlayer!!.setMediaItem(mediaItem)
						mPlayer!!.prepare()
						// play() followed by playWhenReady = false leaves the player prepared and
						// paused. The user starts the audio from the control view.
						mPlayer!!.play()
						// should not play automatically
						mPlayer!!.playWhenReady = false
					}
				}
			} else {
				contentImage.visibility = View.GONE
				audioPlayerView.visibility = View.GONE
				videoView.visibility = View.VISIBLE
				// Switching to a video item stops any audio still playing from an earlier item.
				stopPlayer()
				UtilMethods.displayVideoImage(content.formatVideoUrl, videoPlayerImage)
			}
			// The info line is hidden only when both author and price are empty.
			if (content.author.isEmpty() && content.price.isEmpty()) {
				infoTextView.visibility = View.GONE
			} else {
				infoTextView.visibility = View.VISIBLE
				if (requireArguments().getString("intent_endpoint") == "questions") {
					val labelValue = getString(R.string.question_author_label)
					infoTextView.text = String.format(labelValue, content.author)
				} else {
					// Example: author "null" and price "9.99" shows "9.99". Author "Ann" shows
					// "Ann" whatever the price. On the questions endpoint the author is always fed
					// into the label format string instead.
					infoTextView.text = if (content.author.isNotEmpty() && content.author != "null") {
						content.author
					} else {
						content.price
					}
				}
			}
			// The review video takes precedence over the review image. With neither URL, both
			// views are hidden.
			if (content.formatReviewVideoUrl.isEmpty()) {
				video2View.visibility = View.GONE
				if (content.formatReviewImageUrl.isEmpty()) {
					contentImage2.visibility = View.GONE
				} else {
					contentImage2.visibility = View.VISIBLE
					contentImage2.loadImageFromUrl(
						content.formatReviewImageUrl,
						if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
					)
				}
			} else {
				contentImage2.visibility = View.GONE
				video2View.visibility = View.VISIBLE
				UtilMethods.displayVideoImage(
					content.formatReviewVideoUrl,
					videoPlayerImage2
				)
			}
			// The journal block appears when at least one of the five questions is non-empty.
			if (content.question1.isEmpty() && content.question2.isEmpty() && content.question3.isEmpty() && content.question4.isEmpty() && content.question5.isEmpty()) {
				journalView.visibility = View.GONE
			} else {
				journalView.visibility = View.VISIBLE

				// get data from db
				val record = realm.query(
					JournalRecord::class,
					"id == $0", content.id
				).first().find()
				// Saved answers for this content id are read on the main thread. With no record,
				// all five fields are cleared so that answers from an earlier item do not remain.
				if (record != null) {
					answer1EditText.setText(record.answer1)
					answer2EditText.setText(record.answer2)
					answer3EditText.setText(record.answer3)
					answer4EditText.setText(record.answer4)
					answer5EditText.setText(record.answer5)
				} else {
					answer1EditText.setText("")
					answer2EditText.setText("")
					answer3EditText.setText("")
					answer4EditText.setText("")
					answer5EditText.setText("")
				}
				// Each question row is shown only for a non-empty question. Example: questions 1
				// and 3 set shows rows 1 and 3 and hides rows 2, 4 and 5.
				if (content.question1.isEmpty()) {
					question1LL.visibility = View.GONE
				} else {
					question1LL.visibility = View.VISIBLE
					question1TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), content.question1)
				}
				if (content.question2.isEmpty()) {
					question2LL.visibility = View.GONE
				} else {
					question2LL.visibility = View.VISIBLE
					question2TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), content.question2)
				}
				if (content.question3.isEmpty()) {
					question3LL.visibility = View.GONE
				} else {
					question3LL.visibility = View.VISIBLE
					question3TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), content.question3)
				}
				if (content.question4.isEmpty()) {
					question4LL.visibility = View.GONE
				} else {
					question4LL.visibility = View.VISIBLE
					question4TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), content.question4)
				}
				if (content.question5.isEmpty()) {
					question5LL.visibility = View.GONE
				} else {
					question5LL.visibility = View.VISIBLE
					question5TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), content.question5)
				}
			}
		}
	}

	/**
	 * Used when a fetch succeeds with no content. It blanks texts and answers and hides the
	 * question rows and the audio bar, but leaves the other views and content as they are.
	 */
	private fun resetUI() {
		audioPlayerView.visibility = View.GONE
		titleTextView.text = ""
		descrTextView.text = ""
		actionBarTextView.text = ""


		// An empty URL, so the default drawable (themed when the app is switched) is what appears.
		contentImage.loadImageFromUrl(
			"",
			if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
		)

		question1TextView.text = ""
		question2TextView.text = ""
		question3TextView.text = ""
		question4TextView.text = ""
		question5TextView.text = ""
		answer1EditText.setText("")
		answer2EditText.setText("")
		answer3EditText.setText("")
		answer4EditText.setText("")
		answer5EditText.setText("")

		question1LL.visibility = View.GONE
		question2LL.visibility = View.GONE
		question3LL.visibility = View.GONE
		question4LL.visibility = View.GONE
		question5LL.visibility = View.GONE
	}

	/**
	 * Used only inside MainActivity. Pressing OK asks the activity to switch to the home tab.
	 */
	private fun displayMessage(title: String, message: String) {
		val alertDialogHelper = AlertDialogHelper(requireContext(), title, message)
		alertDialogHelper.positiveButton("Ok") {
			if (requireActivity() is MainActivity) {
				(activity as MainActivity).setHomeTab()
			}
		}
		val alert = alertDialogHelper.create()
		alert.show()
	}

	/**
	 * One row of the section list. Being an inner class, it reaches the fragment's content,
	 * context and string resources.
	 */
	inner class SectionHolder(view: View) :
		RecyclerView.ViewHolder(view) {
		private val headlineTextView: TextView = itemView.findViewById(R.id.headlineTV)
		private val titleTextView: TextView = itemView.findViewById(R.id.titleTV)
		private val textTextView: TextView = itemView.findViewById(R.id.textTV)
		private val videoPlayerView: View = itemView.findViewById(R.id.video_view)
		private val videoPlayerImage: ImageView = itemView.findViewById(R.id.video_image)
		private val sectionImage: ImageView = itemView.findViewById(R.id.image_view)
		private val audioPlayerView: PlayerControlView = itemView.findViewById(R.id.audio_player_view)
		private val question1TextView: TextView = itemView.findViewById(R.id.question1)
		private val question2TextView: TextView = itemView.findViewById(R.id.question2)
		private val question3TextView: TextView = itemView.findViewById(R.id.question3)
		private val question4TextView: TextView = itemView.findViewById(R.id.question4)
		private val question5TextView: TextView = itemView.findViewById(R.id.question5)
		val answer1EditText: EditText = itemView.findViewById(R.id.answer1)
		val answer2EditText: EditText = itemView.findViewById(R.id.answer2)
		val answer3EditText: EditText = itemView.findViewById(R.id.answer3)
		val answer4EditText: EditText = itemView.findViewById(R.id.answer4)
		val answer5EditText: EditText = itemView.findViewById(R.id.answer5)
		private val journalButton: Button = itemView.findViewById(R.id.journalBtn)
		private val questionTextView: TextView = itemView.findViewById(R.id.question_text)
		private val answerTextView: TextView = itemView.findViewById(R.id.answer_text)

		/**
		 * section holds the last bound item. mPlayer is this row's own audio player, created only
		 * for sections that have an audio URL.
		 */
		private var section: Section? = null
		private var mPlayer: ExoPlayer? = null

		/**
		 * Every part of the row is shown or hidden from the section's fields, so a recycled row
		 * does not keep the visibility set for the previous section.
		 */
		fun bind(section: Section) {
			this.section = section

			if (UserPreferences.getBooleanPreference("switch_app")) {
				headlineTextView.setDarkTextColor()
				titleTextView.setDarkTextColor()
				setBorderBackground(answer1EditText)
				setBorderBackground(answer2EditText)
				setBorderBackground(answer3EditText)
				setBorderBackground(answer4EditText)
				setBorderBackground(answer5EditText)
				journalButton.setDarkButton()
			}

			// update headline
			if (section.headline.trim().isEmpty()) {
				// A field is counted as empty when it is blank after trimming. Example: a headline
				// of "  " hides the headline view.
				itemView.findViewById<View>(R.id.headline_view).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.headline_view).visibility = View.VISIBLE
				headlineTextView.text = section.headline
			}

			// update title
			if (section.title.trim().isEmpty()) {
				itemView.findViewById<View>(R.id.title_view).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.title_view).visibility = View.VISIBLE
				titleTextView.text = section.title
			}

			// update text
			if (section.text.trim().isEmpty()) {
				itemView.findViewById<View>(R.id.text_view).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.text_view).visibility = View.VISIBLE
				textTextView.text = section.text
			}

			// update video
			if (section.formatVideoUrl.trim().isEmpty()) {
				videoPlayerView.visibility = View.GONE
			} else {
				videoPlayerView.visibility = View.VISIBLE
				UtilMethods.displayVideoImage(section.formatVideoUrl, videoPlayerImage)
				// The listener captures this bind call's section, and rebinding replaces it, so a
				// tap opens the video of the section currently shown.
				videoPlayerView.setOnClickListener {
					startActivity(
						VideoPlayerActivity.newIntent(
							requireContext(),
							Uri.parse(section.formatVideoUrl)
						)
					)
				}
			}

			// update section image
			if (section.formatImageUrl.trim().isEmpty()) {
				itemView.findViewById<View>(R.id.imageLL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.imageLL).visibility = View.VISIBLE
				sectionImage.loadImageFromUrl(
					section.formatImageUrl,
					if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
				)
			}

			// update audio source
			if (section.formatAudioUrl.trim().isEmpty()) {
				itemView.findViewById<View>(R.id.audio_player_view).visibility = View.GONE
			} else {
				// Any earlier player of this row is released before a new one is built, so a
				// rebind does not leave two players alive for one row.
				itemView.findViewById<View>(R.id.audio_player_view).visibility = View.VISIBLE
				// create player and load audio
				releasePlayer()
				val iPlayer = ExoPlayer.Builder(requireContext()).build()
				mPlayer = iPlayer

				audioPlayerView.player = mPlayer
				audioPlayerView.setShowNextButton(false)
				audioPlayerView.setShowPreviousButton(false)

				if (mPlayer != null) {
					val mediaItem = MediaItem.fromUri(Uri.parse(section.formatAudioUrl))
					mPlayer!!.setMediaItem(mediaItem)
					mPlayer!!.prepare()
					// As on the single page, the player ends up prepared but paused.
					mPlayer!!.play()
					// should not play automatically
					mPlayer!!.playWhenReady = false
				}
			}

			// get data from db
			val record = realm.query(
				JournalRecord::class,
				"id == $0", section.id
			).first().find()

			// update question 1
			if (section.question1.isEmpty()) {
				// Answers come from the JournalRecord keyed by the section id that was queried
				// just above. Each answer field is set only when its question is shown.
				itemView.findViewById<View>(R.id.question1LL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.question1LL).visibility = View.VISIBLE
				question1TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question1)
				if (record != null) {
					answer1EditText.setText(record.answer1)
				} else {
					answer1EditText.setText("")
				}
			}

			// update question 2
			if (section.question2.isEmpty()) {
				itemView.findViewById<View>(R.id.question2LL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.question2LL).visibility = View.VISIBLE
				question2TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question2)
				if (record != null) {
					answer2EditText.setText(record.answer2)
				} else {
					answer2EditText.setText("")
				}
			}

			// update question 3
			if (section.question3.isEmpty()) {
				itemView.findViewById<View>(R.id.question3LL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.question3LL).visibility = View.VISIBLE
				question3TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question3)
				if (record != null) {
					answer3EditText.setText(record.answer3)
				} else {
					answer3EditText.setText("")
				}
			}

			// update question 4
			if (section.question4.isEmpty()) {
				itemView.findViewById<View>(R.id.question4LL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.question4LL).visibility = View.VISIBLE
				question4TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question4)
				if (record != null) {
					answer4EditText.setText(record.answer4)
				} else {
					answer4EditText.setText("")
				}
			}

			// update question 5
			if (section.question5.isEmpty()) {
				itemView.findViewById<View>(R.id.question5LL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.question5LL).visibility = View.VISIBLE
				question5TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), section.question5)
				if (record != null) {
					answer5EditText.setText(record.answer5)
				} else {
					answer5EditText.setText("")
				}
			}

			// add click listener for journal button
			if (section.question1.isEmpty() && section.question2.isEmpty() && section.question3.isEmpty() && section.question4.isEmpty() && section.question5.isEmpty()) {
				itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.journalbtnLL).visibility = View.VISIBLE
				// The save button is shown only when at least one question exists. Its save works
				// like the menu action, but keyed by section id.
				journalButton.setOnClickListener {
					hideKeyboard(this@ContentFragment.requireActivity())
					CoroutineScope(Dispatchers.IO).launch {
						realm.write {
							// check if item is null
							val mutableResult = query(
								JournalRecord::class,
								"id == $0", section.id
							).first().find()
							if (mutableResult == null) {
								// create journal record
								val journalRecord = JournalRecord()

								// save content id and title
								journalRecord.id = section.id
								// The title stored with a section record is the parent content's
								// title, since a section record has no title of its own.
								journalRecord.title = content.title
								journalRecord.question1 = section.question1
								journalRecord.question2 = section.question2
								journalRecord.question3 = section.question3
								journalRecord.question4 = section.question4
								journalRecord.question5 = section.question5

								// save answers
								journalRecord.answer1 = answer1EditText.text.toString().trim()
								journalRecord.answer2 = answer2EditText.text.toString().trim()
								journalRecord.answer3 = answer3EditText.text.toString().trim()
								journalRecord.answer4 = answer4EditText.text.toString().trim()
								journalRecord.answer5 = answer5EditText.text.toString().trim()

								// save record to db
								copyToRealm(journalRecord)
							} else {

								// save answers
								mutableResult.answer1 = answer1EditText.text.toString().trim()
								mutableResult.answer2 = answer2EditText.text.toString().trim()
								mutableResult.answer3 = answer3EditText.text.toString().trim()
								mutableResult.answer4 = answer4EditText.text.toString().trim()
								mutableResult.answer5 = answer5EditText.text.toString().trim()

								// save record to db
								copyToRealm(mutableResult)
							}
						}

						withContext(Dispatchers.Main) {
							// The context here is the fragment's. A null context means the
							// fragment is detached, and the toast is skipped.
							val context = context ?: return@withContext
							Toast.makeText(
								context,
								context.getString(R.string.journal_save_message),
								Toast.LENGTH_SHORT
							).show()
						}
					}
				}
			}

			// ask expert view
			if (section.question.trim().isEmpty() || section.answer.trim().isEmpty()) {
				// The ask-the-expert block needs both a question and an answer that are non-blank.
				itemView.findViewById<View>(R.id.askexpert_view).visibility = View.GONE
			} else {
				itemView.findViewById<View>(R.id.askexpert_view).visibility = View.VISIBLE
				questionTextView.text = section.question
				answerTextView.text = section.answer
			}
		}

		/**
		 * Called from releaseAudioPlayers when the fragment is destroyed, and when the row is
		 * rebound or recycled.
		 */
		fun releasePlayer() {
			mPlayer?.release()
			mPlayer = null
		}
	}

	/**
	 * Binds the sorted sections to rows and releases a row's player when the row is recycled.
	 */
	private inner class SectionAdapter(var sections: List<Section>) :
		RecyclerView.Adapter<SectionHolder>() {

		private var defaultBottomMargin = 0

		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
		): SectionHolder {
			val view = layoutInflater.inflate(R.layout.list_item_section, parent, false)
			// Kept from the inflated layout so that positions other than the last one can get back
			// the margin set in XML.
			defaultBottomMargin = (view.layoutParams as RecyclerView.LayoutParams).bottomMargin
			return SectionHolder(view)
		}

		override fun onViewRecycled(holder: SectionHolder) {
			super.onViewRecycled(holder)
			holder.releasePlayer()
		}

		override fun getItemCount(): Int = sections.size

		override fun onBindViewHolder(holder: SectionHolder, position: Int) {
			// The last row gets an extra bottom margin of 200 px. Other rows are reset to the
			// default, because a recycled holder may earlier have been the last row.
			if (position == itemCount - 1) {
				val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
				params.bottomMargin = 200
				holder.itemView.layoutParams = params
			} else {
				val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
				params.bottomMargin = defaultBottomMargin
				holder.itemView.layoutParams = params
			}
			holder.bind(sections[position])
		}
	}

	/**
	 * Releases players only for rows that have a holder at their layout position.
	 */
	private fun releaseAudioPlayers() {
		if (recyclerView.adapter != null) {
			for(i in 0 until recyclerView.adapter!!.itemCount) {
				try {
					// For positions without an attached holder, the lookup returns null and the
					// cast throws. The exception is logged and the loop continues with the next
					// position.
					val holder = recyclerView.findViewHolderForLayoutPosition(i) as SectionHolder
					holder.releasePlayer()
				} catch (e: Exception) {
					UtilMethods.printStackTrace(e)
				}
			}
		}
	}

	companion object {
		/**
		 * The bundle becomes the fragment's arguments, which several lifecycle methods read
		 * through requireArguments.
		 */
		fun newInstance(bundle: Bundle): ContentFragment {
			val fragment = ContentFragment()
			fragment.arguments = bundle
			return fragment
		}
	}
}
