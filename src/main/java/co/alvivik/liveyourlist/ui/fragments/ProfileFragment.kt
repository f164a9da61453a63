/*
 * Shows one profile: its title, name, business, bio and image, buttons for its social links and
 * email, and an optional call-to-action bar. With intent_content_type 4 the Profile comes from the
 * arguments and pull-to-refresh is disabled. Otherwise profiles are requested through a
 * fragment-scoped ProfileViewModel, and the first profile of a successful result is shown.
 * updateUI hides each text and button whose value is empty, so the listeners set in onStart are
 * reached only for links that exist once a profile is shown. Social buttons first try the matching
 * app and fall back to the in-app BrowserActivity when that launch throws.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Profile
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getQueryOptions
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkBackgroundColor
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.viewmodels.ProfileViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "ProfileFragment"

class ProfileFragment: Fragment(){
    /**
     * Set either from the arguments or from the first profile of a successful fetch. updateUI and
     * the button listeners read it, while the menu handler checks isInitialized first.
     */
    private lateinit var profile: Profile
    /**
     * Scoped to this fragment, so profileLiveData survives a rebuilt view and redelivers the last
     * payload to the new observer.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(
            ProfileViewModel::class.java)
    }
    /**
     * Kept on the instance, so loading is shown and the first request sent only the first time a
     * view is created. Later views rely on the redelivered payload.
     */
    private var firstQuery = true
    companion object {
        fun newInstance(bundle: Bundle): ProfileFragment {
            return ProfileFragment().apply {
                arguments = bundle
            }
        }
    }
    /*
  * UI Elements
  *
  * */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var nameTextView: TextView
    private lateinit var businessTextView: TextView
    private lateinit var bioTextView: TextView
    private  lateinit var facebookButton: ImageButton
    private  lateinit var linkedinButton: ImageButton
    private  lateinit var twitterButton: ImageButton
    private  lateinit var emailButton: ImageButton
    private  lateinit var instagramButton: ImageButton
    private  lateinit var youtubeButton: ImageButton
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var profileImage: ImageView
    private lateinit var titleTextView: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment add the website item to the options menu.
        setHasOptionsMenu(true)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_profile, container, false)
        swipeRefreshLayout = v.findViewById(R.id.swipeContainer)
        titleTextView = v.findViewById(R.id.title)
        nameTextView = v.findViewById(R.id.name)
        businessTextView = v.findViewById(R.id.business)
        bioTextView = v.findViewById(R.id.bio)
        profileImage = v.findViewById(R.id.image)
        linkedinButton = v.findViewById(R.id.linkedinIB)
        emailButton  = v.findViewById(R.id.emailIB)
        facebookButton = v.findViewById(R.id.facebookIB)
        twitterButton = v.findViewById(R.id.twitterIB)
        instagramButton = v.findViewById(R.id.instagramIB)
        youtubeButton = v.findViewById(R.id.youtubeIB)
        actionBarView = v.findViewById(R.id.callActionBar)
        actionBarTextView = v.findViewById(R.id.callActionBarText)
        return v
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val switchAppFlag: Boolean =
            UserPreferences.getBooleanPreference("switch_app")
        // The switched theme restyles the scroll area, title bar, title and name colors, banner
        // and action-bar text.
        if (switchAppFlag) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setMediumTextColor()
            nameTextView.setDarkTextColor()
            requireView().findViewById<View>(R.id.banner_LL).setMediumBackgroundColor()
            setDarkBackgroundColor(actionBarTextView)
        }
        val baseActivity = activity as BaseActivity?
        val drawerLayout = baseActivity!!.drawer
        // The host must be a BaseActivity with a drawer, or these !! calls throw.
        drawerLayout!!.showBackButton(true)
        val contentType = requireArguments().getInt("intent_content_type")
        // Content type 4: the profile is passed in the arguments,
        // so set it and updateUI
        if (contentType == 4) {
            val baseActivity = (requireActivity() as BaseActivity?)!!
            baseActivity.setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_speaker_text))
            val mainActivity = getActivity() as BaseActivity?
            val actionBar = mainActivity!!.supportActionBar
            actionBar?.setTitle(getString(R.string.actionbar_virtual_event_speaker_text))
            // A profile handed in by the caller has nothing to reload, so pull-to-refresh is
            // turned off.
            swipeRefreshLayout!!.isEnabled = false;
            // API 33 (TIRAMISU) added the typed getParcelable. A missing value becomes an empty
            // Profile.
            profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(
                    "intent_content", Profile::class.java
                ) ?: Profile()
            } else {
                requireArguments().getParcelable<Profile>(
                    "intent_content"
                ) ?: Profile()
            }
            updateUI()
        } else {
            val baseActivity = (requireActivity() as BaseActivity?)!!
            // The other content types take the analytics screen name and the title from
            // intent_title. The analytics name is empty when that argument is missing.
            baseActivity.setCurrentScreenEventForAnalytics(
                requireArguments().getString("intent_title", "")
            )
            val mainActivity = getActivity() as BaseActivity?
            val actionBar = mainActivity!!.supportActionBar
            actionBar?.setTitle(requireArguments().getString("intent_title"))

            /*
             * Otherwise the profile is fetched from the API
             * */
            if (firstQuery) {
                firstQuery = false
                UtilMethods.showLoading(requireContext())
                makeAPICall()
            }
            val profileLiveData = profileViewModel.profileLiveData
            // Every payload, LOADING included, ends a running refresh spinner, and ERROR and
            // SUCCESS also hide the loading indicator.
            profileLiveData.observe(viewLifecycleOwner, Observer { payload ->
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }
                if (payload.status == ApiPayload.Status.LOADING) {
                    println("Data is loading...")
                } else if (payload.status == ApiPayload.Status.ERROR) {
                    UtilMethods.hideLoading()
                    if (payload.exception is HttpException) {
                        (payload.exception as HttpException).printStackTrace()
                        // HTTP failures log the status code and message in the form Fetched
                        // Failed: code message, then show the generic content error.
                        val errorCode = (payload.exception as HttpException).code()
                        val errorMessage = (payload.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo(
                            "ProfileFragment",
                            "Fetched Failed: $errorCode  $errorMessage "
                        )
                        displayErrorMessage(
                            requireActivity(), getString(R.string.error_title), getString(
                                R.string.content_get_error
                            )
                        )
                    } else {
                        // Any other failure is printed and shown with the unexpected-error title.
                        payload.exception!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(), getString(R.string.unexpected_error_title), getString(
                                R.string.content_get_error
                            )
                        )
                    }
                } else if (payload.status == ApiPayload.Status.SUCCESS) {
                    UtilMethods.hideLoading()
                    if (payload.data!!.isNotEmpty()) {
                        // Only the first profile is used: for a list of three, the other two are
                        // ignored.
                        profile = payload.data!![0]
                        updateUI()
                    } else {
                        displayErrorMessage(
                            requireActivity(), getString(R.string.no_content_title), getString(
                                R.string.no_profile_data_text
                            )
                        )
                    }
                }
            })
        }
    }
    override fun onStart() {
        super.onStart()
        // Refresh repeats makeAPICall with the same options. Without a connection it shows a toast
        // and stops the spinner instead.
        swipeRefreshLayout.setOnRefreshListener {
            if (!UtilMethods.isConnectedToInternet(requireContext())) {
                UtilMethods.showLongToast(
                    requireContext(),
                    getString(
                        R.string.error_no_connection
                    )
                )
                swipeRefreshLayout.isRefreshing = false
            } else {
                makeAPICall()
            }
        }
        // Each link button shows a no-media toast when its URL is empty. setPackage limits the
        // view intent to the named app, so when that app is not installed startActivity throws
        // ActivityNotFoundException and the URL opens in BrowserActivity instead.
        linkedinButton.setOnClickListener(View.OnClickListener {
            if (profile.formatLinkedinUrl.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@OnClickListener
            }
            try {
                val uri = Uri.parse(profile.formatLinkedinUrl)
                startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.linkedin.android"))
            } catch (ex: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatLinkedinUrl)
                    )
                )
            }
        })
        emailButton.setOnClickListener(View.OnClickListener {
            if (profile.email.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@OnClickListener
            }
            val email = profile.email
            // ACTION_SENDTO with a mailto: URI targets apps that handle mail, and the chooser lets
            // the user pick one.
            val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("mailto:$email")
            )
            startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        })
        facebookButton.setOnClickListener(View.OnClickListener {
            if (profile.formatFacebookUrl.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@OnClickListener
            }
            try {
                val uri = profile.formatFacebookUrl
                val facebookIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$uri")
                )
                startActivity(facebookIntent)
            } catch (ex: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatFacebookUrl)
                    )
                )
            }
        })
        twitterButton.setOnClickListener(View.OnClickListener {
            if (profile.formatTwitterUrl.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@OnClickListener
            }
            try {
                val uri = Uri.parse(profile.formatTwitterUrl)
                startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.twitter.android"))
            } catch (ex: Exception) {
                startActivity(
                    BrowserActivity.newIntent(
                        requireContext(),
                        Uri.parse(profile.formatTwitterUrl)
                    )
                )
            }
        })
        // Same pattern as the LinkedIn button, limited to the Instagram package.
        instagramButton.setOnClickListener { v ->
            if (profile.formatInstagramUrl.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@setOnClickListener
            }
            try {
                val uri = Uri.parse(profile.formatInstagramUrl)
                startActivity(Intent(Intent.ACTION_VIEW,uri).setPackage("com.instagram.android"))
            } catch (e: Exception) {
                startActivity(
                    BrowserActivity.newIntent(requireContext(),
                    Uri.parse(profile.formatInstagramUrl)
                ))
            }
        }
        // Same pattern again, limited to the YouTube package.
        youtubeButton.setOnClickListener { v ->
            if (profile.formatYoutubeUrl.isEmpty()) {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
                return@setOnClickListener
            }
            try {
                val uri = Uri.parse(profile.formatYoutubeUrl)
                startActivity(Intent(Intent.ACTION_VIEW,uri).setPackage("com.google.android.youtube"))
            } catch (e: Exception) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(profile.formatYoutubeUrl)))
            }
        }
        //Listener for Action Button
        actionBarView.setOnClickListener(View.OnClickListener { v ->
            //First checking enterprise mode otherwise normal
            val enterpriseMode = UserPreferences.isEnterpriseMode()
            // The enterprise launch wins when enterprise mode is on and the profile names an
            // enterprise app with a non-empty id. Only otherwise is the URL opened, and only when
            // both the URL and its text are present.
            if (enterpriseMode && profile.isEnterprise && profile.enterpriseApp.id
                    .isNotEmpty()
            ) {
                val baseActivity =
                    (requireActivity() as BaseActivity)
                UtilMethods.launchApp(baseActivity, profile.enterpriseApp)
                return@OnClickListener
            }
            if(!TextUtils.isEmpty(profile.formatActionBarUrl) && !TextUtils.isEmpty(profile.actionBarText)) {
                val uri = Uri.parse(profile.formatActionBarUrl)
                startActivity(BrowserActivity.newIntent(requireContext(), uri))
            }
        })
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_website, menu)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        //Hide website menu when review mode is active
        val reviewModeActive: Boolean = UserPreferences.getBooleanPreference(
            "review_mode_key"
        )
        // In review mode the website item is hidden, matching the hidden action bar in updateUI.
        if (reviewModeActive) {
            menu.findItem(R.id.menu_website).isVisible = false
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var isActionHandled: Boolean
        if (item.itemId == R.id.menu_website) {
            // The item can be tapped before a profile is loaded, so the lateinit is checked first.
            // No profile, or no website URL, gives the no-media toast.
            if (::profile.isInitialized && !TextUtils.isEmpty(profile.formatWebsiteUrl)) {
                val uri = Uri.parse(profile.formatWebsiteUrl)
                startActivity(BrowserActivity.newIntent(requireContext(), uri))
            } else {
                UtilMethods.showToast(
                    requireContext(),
                    getString(R.string.profile_no_media)
                )
            }
            isActionHandled = true
        } else {
            // Items this fragment does not own go to the default handling.
            isActionHandled = super.onOptionsItemSelected(item)
        }
        return isActionHandled
    }

    /*
* Helper Methods
*
* */
    private fun makeAPICall() {
        // With intent_options the fetch is filtered by those query options. Without them
        // fetchProfiles is called with no arguments.
        if ((arguments != null) && requireArguments().containsKey("intent_options")) {
            profileViewModel.fetchProfiles(getQueryOptions(requireArguments()))
        } else {
            profileViewModel.fetchProfiles()
        }
    }

    /**
     * Make UI with data received
     */
    private fun updateUI() {
        // Hiding Call to Action Bar in review mode
        val mViewModeActive: Boolean =
            UserPreferences.getBooleanPreference("review_mode_key")
        // Review mode hides the action bar whatever the profile holds.
        if (mViewModeActive) {
            actionBarView.visibility = View.GONE
        } else {
            //Setting actionbar Text
            //In Enterprise Mode with an enterprise app the profile
            //text is used, or a default text if it is empty
            val enterpriseMode =
                UserPreferences.isEnterpriseMode()
            // This is the same enterprise check as in the click listener. In that case the bar
            // shows the profile text, or the default enterprise text when that is empty, and its
            // visibility is left as it was. Otherwise the bar is shown only when the text is
            // non-empty.
            if (enterpriseMode && profile.isEnterprise &&
                profile.enterpriseApp.id.isNotEmpty()
            ) {
                //If value not available from API then will be shown default value
                if (TextUtils.isEmpty(profile.actionBarText)) {
                    actionBarTextView.text =
                        getString(R.string.enterprise_calltoaction_default_text)
                } else {
                    actionBarTextView.text = profile.actionBarText
                }
            } else {
                //Hiding Action Bar View when it has no text
                if (TextUtils.isEmpty(profile.actionBarText)) {
                    actionBarView.visibility = View.GONE
                } else {
                    actionBarView.visibility = View.VISIBLE
                    actionBarTextView.text = profile.actionBarText
                }
            }
        }
        // Each text view below is hidden when its value is empty, so an empty field leaves no
        // blank line. The bio is set even when it is empty.
        if (profile.title.isEmpty()) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = profile.title
        }
        if (profile.name.isEmpty()) {
            nameTextView.visibility = View.GONE
        } else {
            nameTextView.visibility = View.VISIBLE
            nameTextView.text = profile.name
        }
        if (profile.businessName.isEmpty()) {
            businessTextView.visibility = View.GONE
        } else {
            businessTextView.visibility = View.VISIBLE
            businessTextView.text = profile.businessName
        }
        bioTextView.text = profile.bio
        // Each button is hidden when its link or email is empty.
        linkedinButton.visibility = if(profile.formatLinkedinUrl.isEmpty()) View.GONE else View.VISIBLE
        emailButton.visibility = if(profile.email.isEmpty()) View.GONE else View.VISIBLE
        facebookButton.visibility = if(profile.formatFacebookUrl.isEmpty()) View.GONE else View.VISIBLE
        twitterButton.visibility = if(profile.formatTwitterUrl.isEmpty()) View.GONE else View.VISIBLE
        instagramButton.visibility = if(profile.formatInstagramUrl.isEmpty()) View.GONE else View.VISIBLE
        youtubeButton.visibility = if(profile.formatYoutubeUrl.isEmpty()) View.GONE else View.VISIBLE

        profileImage.loadImageFromUrl(profile.formatProfileImageUrl, R.drawable.default_profile)
    }
}
