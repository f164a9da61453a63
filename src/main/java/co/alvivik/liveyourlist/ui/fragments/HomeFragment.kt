/*
 * Shows the app's home screen. On every resume it fetches the welcome screen through
 * HomeViewModel, and the welcome observer stores the first Welcome and calls updateUI. updateUI
 * fills in the title, icon, image or video preview, call-to-action bar and two configurable
 * buttons, then shows either the "what's new" text or the saved favorites list. A failed or empty
 * fetch either reverts an enterprise-switched app to its parent app through switchToParent or
 * shows a dialog that closes the activity. An optional one-time push prompt registers the launched
 * app with the user's choice through a second LiveData whose results are only logged. The host
 * must be a MainActivity with a non-null drawer.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.Welcome
import co.alvivik.liveyourlist.ui.activities.ActionlistListActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistTabActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.CourseActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryActivity
import co.alvivik.liveyourlist.ui.activities.DirectoryTopicActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.ui.activities.SummitActivity
import co.alvivik.liveyourlist.ui.activities.TipActivity
import co.alvivik.liveyourlist.ui.activities.TopicActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.ui.activities.VideoClipActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.ui.activities.VirtualEventActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.Constants
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumColorFilter
import co.alvivik.liveyourlist.utilities.thumbMediumTintList
import co.alvivik.liveyourlist.utilities.trackMediumTintList
import co.alvivik.liveyourlist.viewmodels.HomeViewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "HomeFragment"

class HomeFragment : Fragment() {

    /**
     * Fragment-scoped, so both LiveData observers below see results from this instance's requests.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    //views...
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Set only by a successful fetch; onResume checks isInitialized to show the blocking loader
     * only until the first welcome arrives.
     */
    private lateinit var welcome: Welcome
    private lateinit var welcomeTitleTextView: TextView
    private lateinit var whatNewTitleTextView: TextView
    private lateinit var whatNewMsgTextView: TextView
    private lateinit var leftBtn: Button
    private lateinit var rightBtn: Button
    private lateinit var imageLL: View
    private lateinit var videoView: View
    private lateinit var homeImage: ImageView
    private lateinit var videoPlayerImage: ImageView
    private lateinit var welcomeIcon: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    private lateinit var whatNewLL: View
    private lateinit var favoritesLL: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var favoriteTitleTextView: TextView
    private lateinit var favoriteIcon: ImageView
    private lateinit var favoritesSwitch: SwitchMaterial
    /**
     * Read once in onCreate and cleared by updateUI or switchToParent, so the push prompt is
     * handled at most once per fragment instance.
     */
    private var enterprisePushMsg: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments() throws without arguments; a missing key means no prompt.
        enterprisePushMsg = requireArguments().getBoolean("intent_enterprise_push_prompt", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view:View = inflater.inflate(R.layout.fragment_home, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)

        whatNewLL = view.findViewById(R.id.whatnew_ll)
        welcomeTitleTextView = view.findViewById(R.id.welcome_title)
        whatNewTitleTextView = view.findViewById(R.id.whatnew_title)
        whatNewMsgTextView = view.findViewById(R.id.whatnew_msg)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        imageLL = view.findViewById(R.id.image_viewLL)
        welcomeIcon = view.findViewById(R.id.welcome_icon)
        homeImage = view.findViewById(R.id.image_view)
        leftBtn = view.findViewById(R.id.left_btn)
        rightBtn = view.findViewById(R.id.right_btn)
        favoritesLL = view.findViewById(R.id.favorites_ll)
        recyclerView = view.findViewById(R.id.recycler_view)

        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        favoriteTitleTextView = view.findViewById(R.id.favoriteTitle)
        favoriteIcon = view.findViewById(R.id.favorite_icon)
        favoritesSwitch = view.findViewById(R.id.favorite_switch)
        // Each new view starts with favorites off, so the what's-new text is shown until the user
        // turns the switch on.
        favoritesSwitch.isChecked = false

        recyclerView.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every welcome update stops a running refresh spinner, whatever its status.
        homeViewModel.welcomeLiveData.observe(viewLifecycleOwner, Observer<ApiPayload<List<Welcome>>> {
            if(swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            when {
                it.status == ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }
                it.status == ApiPayload.Status.ERROR -> {
                    UtilMethods.hideLoading()
                    //check that is it HttpException
                    if(it.exception is HttpException) {
                        val exception = it.exception as HttpException
                        exception.printStackTrace()
                        val code = exception.code()
                        val msg = (it.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("HomeFragment", "Fetched Failed: $code  $msg ")
                        //if app switched and enterprise mode then switch to parent app
                        if(AppType.isEnterprise && UserPreferences.isAppSwitched()) {
                            switchToParent(code==404)
                        } else {
                            displayErrorAndClose(code!=404)
                        }
                    } else {
                        // A non-HTTP failure must carry an exception (the !! throws otherwise); it
                        // reverts without unlinking, or shows the generic error dialog.
                        it.exception!!.printStackTrace()
                        //if app switched and enterprise mode then switch to parent app
                        if(AppType.isEnterprise && UserPreferences.isAppSwitched()) {
                            switchToParent()
                        } else {
                            displayErrorAndClose(true)
                        }
                    }
                }
                it.status == ApiPayload.Status.SUCCESS -> {
                    UtilMethods.hideLoading()
                    // An empty list outside a switched enterprise app uses the default
                    // isServerError=false, so the no-welcome message is shown.
                    it.data!!.let { welcomes ->
                        if (welcomes.isNotEmpty()) {
                            welcome = welcomes[0]

                            updateUI()
                        } else if(AppType.isEnterprise && UserPreferences.isAppSwitched()) {
                            //fall back to the parent app
                            switchToParent()
                        } else {
                            //no welcome and not switched app
                            displayErrorAndClose()
                        }
                    }
                }
            }
        })
        //observe the live data for sending push settings state
        homeViewModel.registerLaunchedAppLiveData.observe(viewLifecycleOwner, Observer<ApiPayload<PostResponse>> {
            // Launched-app post results are only logged and the loader hidden; the user is not
            // told.
            if (it.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")

            } else if (it.status == ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()

                if (it.exception is HttpException) {
                    val exception = it.exception as HttpException
                    exception.printStackTrace()
                    val code = exception.code()
                    val msg: String = (it.exception as HttpException).message() ?: ""
                    UtilMethods.printLogInfo(
                        "HomeFragment", "Register Launched App Post Failed: $code  $msg "
                    )
                } else {
                    val exception = it.exception!!
                    exception.printStackTrace()
                }

            } else if (it.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.printLogInfo("HomeFragment", "Register Launched App Successful!")
                UtilMethods.hideLoading()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Offline, the spinner is stopped here because no payload will arrive to stop it.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(requireContext(), getString(R.string.error_no_connection))
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }

        // Taps on the preview do nothing when the welcome has no video URL.
        videoView.setOnClickListener {
            if(welcome.formatVideoUrl.isNotEmpty()) {
                startActivity(VideoPlayerActivity.newIntent(requireContext(), Uri.parse(welcome.formatVideoUrl)))
            }
        }
        actionBarView.setOnClickListener {
            // In enterprise mode, an enterprise welcome that names an app with a non-empty id
            // launches that app and returns before the browser branch below.
            if(UserPreferences.isEnterpriseMode()) {
                if(welcome.isEnterprise) {
                    if(!welcome.enterpriseApp.id.isEmpty()) {
                        //launch app
                        UtilMethods.launchApp(requireActivity() as BaseActivity, welcome.enterpriseApp)
                        return@setOnClickListener
                    }
                }
            }
            // Otherwise the browser opens only when both the formatted URL and the bar text are
            // present.
            if(!TextUtils.isEmpty(welcome.formatActionBarUrl)) {
                if(!TextUtils.isEmpty(welcome.actionBarText)) {
                    startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(welcome.formatActionBarUrl)))
                }
            }
        }
        leftBtn.setOnClickListener {
            // The left and right buttons share getButtonIntent and differ only in the target
            // lookup and the side flag; a null intent means nothing starts.
            getButtonIntent(Welcome.getLeftButtonTarget(welcome), true)?.let { requireActivity().startActivity(it) }
        }

        rightBtn.setOnClickListener {
            getButtonIntent(Welcome.getRightButtonTarget(welcome), false)?.let { requireActivity().startActivity(it) }
        }

        favoritesSwitch.setOnCheckedChangeListener { _, isChecked ->
            favoritesSwitch.isChecked = isChecked

            // Favorites are stored under AppType.APPSERVER.appId regardless of which app is
            // switched in.
            val favorite = UserPreferences.getFavorites(AppType.APPSERVER.appId)
            // With no saved favorites the switch snaps back off; the toast shows only when the
            // user tried to turn it on, and the listener call caused by that snap-back carries
            // false, so it shows no toast.
            if(favorite.isEmpty()) {
                favoritesSwitch.isChecked = false
                if(isChecked) UtilMethods.showLongToast(requireContext(), "You do not have any saved favorites...")
            } else {
                setFavoritesDescr(isChecked)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Colors are reapplied on each resume when the "switch_app" preference is set.
        if(UserPreferences.getBooleanPreference("switch_app")) {
            setCurrentColors()
        }

        // A switched app shows the launched app's name as the title; otherwise the first entry of
        // actionbar_main_tab_text is used.
        if (UserPreferences.isAppSwitched()) {
            (activity as BaseActivity).supportActionBar?.title = UserPreferences.getLaunchedApp().app.name
        } else {
            (activity as BaseActivity).supportActionBar?.title =
                resources.getStringArray(R.array.actionbar_main_tab_text)[0]
        }

        // Keeps the drawer in step with logins or logouts made while another screen was in front.
        checkLoginStatus()
        //check if welcome exists
        if(!this::welcome.isInitialized)
            UtilMethods.showLoading(requireContext())

        // Fetching on every resume reloads the welcome after returning from any other activity.
        makeAPICall()
    }

    override fun onPause() {
        super.onPause()

        // Hides any loader this fragment or registerLaunchedApp showed, so it does not stay up
        // while the fragment is paused.
        UtilMethods.hideLoading()
    }

    private fun checkLoginStatus() {
        // The drawer is rebuilt only when its login state differs from the stored login status.
        if((requireActivity() as MainActivity).drawer!!.isInLoginState != UserPreferences.loginStatus()) {
            (requireActivity() as MainActivity).drawer!!.updateDrawer()
        }
    }

    /**
     * Public and also called from refreshParentDrawer; without "intent_options" the request is
     * sent with an empty option map.
     */
    fun makeAPICall() {
        if(arguments != null && requireArguments().containsKey("intent_options")) {
            homeViewModel.fetchWelcomeScreen(getQueryOptions(requireArguments()))
        } else {
            homeViewModel.fetchWelcomeScreen(mutableMapOf())
        }
    }

    /**
     * Reverts to the parent app. It clears the push prompt and the activity's intent extras, logs
     * the user out after detaching FCM, and removes the launched app when unlinked. It then
     * switches preferences to the parent app, fetches its setup, and reloads the screen three
     * seconds later.
     */
    private fun switchToParent(isUnlinked:Boolean = false) {
        UtilMethods.hideLoading()
        UtilMethods.printLogInfo("HomeFragment", "Switched App is disabled...")
        //remove the enterprise push msg...
        enterprisePushMsg = false
        //clear data extras here to avoid popping up the prompt
        requireActivity().intent.replaceExtras(Bundle())
        (activity as BaseActivity).supportActionBar?.title = resources.getStringArray(R.array.actionbar_main_tab_text)[0]
        UtilMethods.showLongToast(requireContext(), getString(R.string.home_enterprise_revert_to_parent_app_text))

        //if user is logged in then log them out...
        if(UserPreferences.loginStatus()) {
            // Detaching FCM runs before logout, while the user still counts as logged in.
            UtilMethods.associateFCM(false)
            UserPreferences.logout()
        }

        //is unlinked?
        if(isUnlinked) {
            //remove that app..
            UserPreferences.removeLaunchedApp(UserPreferences.getCurrentUUID())
        }

        // Runs after removeLaunchedApp, so getCurrentUUID above was read before the switch back to
        // the parent app.
        UserPreferences.switchToParentApp()
        UtilMethods.fetchAppSetup()

        UtilMethods.showLoading(requireContext())

        //wait a few seconds, then reload on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // 3 seconds, i.e. 3000 ms, on an IO dispatcher, before switching to the main thread
            // for UI work.
            delay(TimeUnit.SECONDS.toMillis(3))

            withContext(Dispatchers.Main) {
                // The scope is not tied to the fragment's lifecycle, so the reload runs only if
                // the fragment is still added and has a view.
                if (isAdded && view != null) refreshParentDrawer()
            }
        }
    }

    /**
     * Rebuilds the drawer, applies the activity's and this fragment's colors, and fetches the
     * welcome again.
     */
    private fun refreshParentDrawer() {
        (requireActivity() as MainActivity).drawer!!.updateDrawer()
        (requireActivity() as BaseActivity).setColorState()
        setCurrentColors()
        makeAPICall()
    }

    /**
     * Public, but it calls requireView(), so it throws if called before onCreateView or after the
     * view is destroyed.
     */
    fun setCurrentColors() {
        val container:View = requireView().findViewById<View>(R.id.gradient_LL)
        //set appcolors for the gradient
        container.setGradientBackground()

        val titleBarView = requireView().findViewById<View>(R.id.titlebar)
        titleBarView.setBottomBoarderBackground()
        leftBtn.setMediumBackgroundColor()
        rightBtn.setMediumBackgroundColor()
        favoritesSwitch.trackMediumTintList(ContextCompat.getColor(requireContext(), R.color.gray))
        favoritesSwitch.thumbMediumTintList(ContextCompat.getColor(requireContext(), R.color.white))
        favoriteIcon.setMediumColorFilter()
        welcomeTitleTextView.setDarkTextColor()
        whatNewTitleTextView.setDarkTextColor()
        favoriteTitleTextView.setDarkTextColor()
        actionBarTextView.setMediumBackgroundColor()
    }

    private fun setButtons() {
        // Each Welcome lookup yields a drawable resource and a label; the drawable is placed at
        // the end side of the button.
        val(leftImage, leftText) = Welcome.getLeftButton(welcome)
        leftBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(resources, leftImage, null), null)
        leftBtn.text = leftText
        val(rightImage, rightText) = Welcome.getRightButton(welcome)
        rightBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(resources, rightImage, null), null)
        rightBtn.text = rightText
    }

    /**
     * Compares target with Constants.HOMEBTNS entries by position. Each branch's value is the
     * Intent, because putExtra returns the same Intent. An unmatched target falls back to
     * TrackNowActivity, and only the browser-link case can return null.
     */
    private fun getButtonIntent(target:String, leftBtn:Boolean): Intent? {
        return if(target == Constants.HOMEBTNS[0]) {//tracknow
            TrackNowActivity.newIntent(requireActivity())
        }
        else if(target == Constants.HOMEBTNS[1]) {//topics
            // Topic options pass "false" as strings, not booleans.
            val options = bundleOf(
                Pair("listing", "false"),
                Pair("enterprise", "false")
            )

            TopicActivity.newIntent(requireActivity())
                .putExtra("intent_options", options)
        }
        else if(target == Constants.HOMEBTNS[2]) {//tips
            val intent =  TipActivity.newIntent(requireActivity())
            var title:String = UserPreferences.getPreference("tip_name_key")
            // A stored tip name overrides the default title, and an empty preference falls back to
            // actionbar_tip_list_text.
            if (title.isEmpty())
                title = getString(R.string.actionbar_tip_list_text)
            intent.putExtra("intent_title", title)
        }
        else if(target == Constants.HOMEBTNS[3]) {//directories
            val options = bundleOf(Pair("enterprise", "false"))
            DirectoryActivity.newIntent(requireActivity())
                .putExtra("intent_options", options)
        }
        else if(target == Constants.HOMEBTNS[4]) {//summit articles
            SummitActivity.newIntent(requireActivity())
        }
        else if(target == Constants.HOMEBTNS[5]) {//virtual events
            VirtualEventActivity.newIntent(requireActivity())
        }
        else if(target == Constants.HOMEBTNS[6]) {//courselist
            CourseActivity.newIntent(requireActivity())
                .putExtra("intent_courses_type", 0)
        }
        else if(target == Constants.HOMEBTNS[7]) {//actionlist tabs
            ActionlistTabActivity.newIntent(requireActivity())
        }
        else if(target == Constants.HOMEBTNS[8]) {//browser link
            val url =
                if (leftBtn) Welcome.getLeftButtonURL(welcome)
                else Welcome.getRightButtonURL(welcome)
            // The URL for the tapped side is checked first; an empty one shows a format-error
            // toast and returns null so nothing starts.
            if(!TextUtils.isEmpty(url)) {
                val buttonUrl = if (leftBtn)
                    Welcome.getLeftButtonURL(welcome)
                else
                    Welcome.getRightButtonURL(welcome)
                BrowserActivity.newIntent(requireContext(), Uri.parse(buttonUrl))
            } else {
                UtilMethods.showLongToast(requireContext(), getString(R.string.app_setup_url_format_error))
                return null
            }
        }
        else if(target == Constants.HOMEBTNS[9]) {//podcasts
            val intent =  PodcastActivity.newIntent(requireActivity())
            // Same title fallback as tips, using the podcast preference and
            // actionbar_podcasts_list_text.
            var title:String = UserPreferences.getPreference("podcast_name_key")
            if (title.isEmpty())
                title = getString(R.string.actionbar_podcasts_list_text)

            intent.putExtra("intent_title", title)
        }
        else if(target == Constants.HOMEBTNS[10]) {//clips/videos
            val options = bundleOf(Pair("actionclip", "true"))
            VideoClipActivity.newIntent(requireActivity())
                .putExtra("intent_options", options)
        }
        else if(target == Constants.HOMEBTNS[11]) {
            //enterprise users go to the directories, others to track now
            if((UserPreferences.isEnterpriseMode() && !UserPreferences.isAppSwitched())|| (UserPreferences.isEnterpriseSwitchedMode && UserPreferences.isAppSwitched())) {
                // The enterprise directory list also receives content type 6 alongside its
                // options.
                val options = bundleOf(Pair("enterprise", "true"))
                DirectoryActivity.newIntent(requireActivity())
                    .putExtra("intent_options", options)
                    .putExtra("intent_content_type", 6)
            } else {
                TrackNowActivity.newIntent(requireActivity())
            }
        } else {
            TrackNowActivity.newIntent(requireActivity())
        }
    }

    /**
     * Rebuilds the screen from `welcome`. Icon and image placeholders depend on whether an app is
     * switched in, and a video URL replaces the still image with a video preview.
     */
    private fun updateUI() {
        checkLoginStatus()
        setButtons()
        welcomeIcon.loadImageFromUrl(
            welcome.formatIconUrl,
            if (UserPreferences.isAppSwitched()) R.drawable.default_switched_welcome else R.drawable.home_image
        )

        if (!TextUtils.isEmpty(welcome.formatVideoUrl)) {
            imageLL.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            UtilMethods.displayVideoImage(welcome.formatVideoUrl, videoPlayerImage)
        } else {
            imageLL.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            homeImage.loadImageFromUrl(
                welcome.formatImageUrl,
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        }

        welcomeTitleTextView.text = welcome.title

        // Review mode always hides the bar. An enterprise welcome with a linked app always shows
        // it, using the default enterprise text when its own text is empty. Any other welcome
        // shows the bar only when its text is non-empty.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else if(UserPreferences.isEnterpriseMode() && welcome.isEnterprise && !welcome.enterpriseApp.id.isEmpty()) {
            //if user is using enterprise, then set the default text specified...
            actionBarView.visibility = View.VISIBLE
            if (welcome.actionBarText.isEmpty()) {
                actionBarTextView.text = getString(R.string.enterprise_calltoaction_default_text)
            } else {
                actionBarTextView.text = welcome.actionBarText
            }
        } else {
            if(welcome.actionBarText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = welcome.actionBarText
            }
        }

        // On MainActivity's first load favorites are forced off, so the what's-new text shows;
        // clearing firstLoad lets later updates keep the switch's state.
        setFavoritesDescr(if((requireActivity() as MainActivity).firstLoad) false else favoritesSwitch.isChecked)
        (requireActivity() as MainActivity).firstLoad = false
        //if the enterprise push prompt was requested, ask the user when notifications are enabled
        if(enterprisePushMsg && NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            enterprisePushMsg = false
            //clear data extras here to avoid popping up the prompt again
            requireActivity().intent.replaceExtras(Bundle())
            AlertDialogHelper(requireContext(), requireContext().getString(R.string.enterprise_launched_prompt_push_title), requireContext().getString(R.string.enterprise_launched_prompt_push_message)).apply {
                positiveButton(android.R.string.ok) {
                    //register with push enabled
                    registerLaunchedApp(true)
                }
                negativeButton("NO") {
                    //register with push disabled
                    registerLaunchedApp(false)
                }
            }.create().show()
        } else if(enterprisePushMsg && !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            enterprisePushMsg = false
            //clear data extras here to avoid popping up again
            requireActivity().intent.replaceExtras(Bundle())
            registerLaunchedApp(false)
        }
    }

    /**
     * Sends {"active": "true"} or {"active": "false"}; the registerLaunchedAppLiveData observer
     * hides the loader shown here.
     */
    private fun registerLaunchedApp(isReceivingPush:Boolean) {
        UtilMethods.showLoading(requireContext())
        val options = mutableMapOf<String, String>()
        options["active"] = isReceivingPush.toString()
        homeViewModel.registerLaunchedApp(options)
    }

    /**
     * The favorites list appears only when favorites are saved and isOn is true. Otherwise the
     * switch is forced off and the what's-new text shown, so turning the switch on with no
     * favorites saved still shows what's new.
     */
    private fun setFavoritesDescr(isOn:Boolean) {
        val favorite = UserPreferences.getFavorites(AppType.APPSERVER.appId).isNotEmpty()
        if(favorite && isOn) {
            whatNewLL.visibility = View.GONE
            favoritesLL.visibility = View.VISIBLE
            recyclerView.adapter = FavoriteAdapter(UserPreferences.getFavorites(AppType.APPSERVER.appId))
        } else {
            favoritesSwitch.isChecked = false
            whatNewLL.visibility = View.VISIBLE
            favoritesLL.visibility = View.GONE
            whatNewTitleTextView.text = welcome.newTitle
            whatNewMsgTextView.text = welcome.newText
        }
    }

    /**
     * Inner class so the click handler can start activities from the fragment.
     */
    private inner class FavoriteHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        private lateinit var favorite: FavoriteContent
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val indicatorImage: ImageView = itemView.findViewById(R.id.indicator)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(favorite: FavoriteContent) {
            this.favorite = favorite

            // Switched-app colors are applied per row as it is bound.
            if(UserPreferences.getBooleanPreference("switch_app")) {
                indicatorImage.setImageMediumTintList()
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = favorite.title
            itemImage.loadImageFromUrl(
                favorite.formatImageUrl,
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        }

        override fun onClick(v: View) {
            // Used as an expression, so every FAVORITETYPES value needs a branch. Each one opens
            // its activity with {"intent_id": favorite.id} options and content type 1, and courses
            // also get courses type 1.
            val intent = when (favorite.type) {
                FAVORITETYPES.TOPIC -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    TopicActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.DIRECTORY -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    DirectoryTopicActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.COURSE -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    CourseActivity.newIntent(requireActivity())
                        .putExtra("intent_courses_type", 1)
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.SUMMIT -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    SummitActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.ACTIONLIST -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    ActionlistListActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.PODCAST -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    PodcastActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
                FAVORITETYPES.VIRTUALEVENT -> {
                    val options = bundleOf(Pair("intent_id", favorite.id))
                    VirtualEventActivity.newIntent(requireActivity())
                        .putExtra("intent_options", options)
                        .putExtra("intent_content_type", 1)
                }
            }
            startActivity(intent)
        }
    }

    /**
     * The list is a snapshot; setFavoritesDescr builds a new adapter each time the favorites are
     * shown.
     */
    private inner class FavoriteAdapter(var favorites: List<FavoriteContent>) :
        RecyclerView.Adapter<FavoriteHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FavoriteHolder {

            val view = layoutInflater.inflate(R.layout.list_item_favorite, parent, false)

            return FavoriteHolder(view)
        }

        override fun getItemCount(): Int {
            return favorites.size
        }

        override fun onBindViewHolder(holder: FavoriteHolder, position: Int) {
            val favorite = favorites[position]
            holder.bind(favorite)
        }
    }

    private fun displayErrorAndClose(isServerError:Boolean=false) {
        //display the error
        val title:String
        val message:String
        // true gives the generic error text; the default false gives the no-welcome text.
        if (isServerError) {
            title = getString(R.string.error_title)
            message = getString(R.string.content_get_error)
        } else {
            title = getString(R.string.no_welcome_error_title)
            message = getString(R.string.no_welcome_error_text)
        }
        AlertDialogHelper(requireContext(), title, message).apply {
            positiveButton("Ok") {
                // Ok closes this activity and, through finishAffinity, every activity below it in
                // the task that shares its affinity.
                requireActivity().finish()
                requireActivity().finishAffinity()
            }
        }.create().show()
    }
}
