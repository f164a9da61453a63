/*
 * Shows one action list passed in through fragment arguments: its title, descriptions, an image or
 * a video thumbnail, and an action bar whose label and tap behaviour depend on canSubscribe, login
 * state, review mode and actionBarText. onCreateView binds the views, and onViewCreated then reads
 * the item, fills the views through updateUI and starts observing the view model's subscribe
 * result. Tapping the bar on a subscribable list calls subscribeToList, which shows a loading
 * indicator and asks the view model. The observer later hides the indicator and either opens
 * ActionlistActivity and finishes the host, or shows an error dialog. The options menu toggles the
 * item's favorite state in UserPreferences and retints the icon to match.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.app.Activity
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
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.activities.VideoPlayerActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ActionListInfoViewModel

import okhttp3.ResponseBody

import retrofit2.HttpException

import unnamed.UtilMethods

private const val TAG = "ActionlistInfoFragment"

class ActionlistInfoFragment : Fragment() {

    /**
     * Set once in onViewCreated, falling back to an empty Content; updateUI, the click listeners
     * set in onStart and the subscribe request all read it, so they depend on onViewCreated having
     * run first.
     */
    private lateinit var actionlist: Content

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so the
     * subscribe LiveData outlives a recreated view.
     */
    private val actionlistInfoViewModel: ActionListInfoViewModel by lazy {
        ViewModelProvider(this)[ActionListInfoViewModel::class.java]
    }

    /**
     * All bound in onCreateView; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var shortDescrTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var videoView: View
    private lateinit var videoPlayerImage: ImageView
    private lateinit var listImage: ImageView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    companion object {
        /**
         * The bundle is expected to carry a Content under "intent_actionlist"; without it the
         * screen renders an empty Content.
         */
        fun newInstance(bundle: Bundle): ActionlistInfoFragment {
            val fragment = ActionlistInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected,
        // so the favorite toggle would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_actionlist_info, container, false)

        titleTextView = view.findViewById(R.id.title)
        shortDescrTextView = view.findViewById(R.id.short_descr)
        descrTextView = view.findViewById(R.id.descr)
        videoView = view.findViewById(R.id.video_view)
        videoPlayerImage = view.findViewById(R.id.video_image)
        listImage = view.findViewById(R.id.image_view)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When "switch_app" is set, the scroll view gets the gradient background and the title,
        // short description and action-bar label get the alternate colors.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()
            titleTextView.setDarkTextColor()
            shortDescrTextView.setMediumTextColor()
            actionBarTextView.setMediumBackgroundColor()
        }

        // Assumes the host is a BaseActivity with a non-null drawer; either failing throws here.
        val drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)

        var title =
            UserPreferences.getPreference("actionlist_name_key")
        // The stored list name must not be null (the !! throws); an empty name such as "" falls
        // back to the generic action-list title resource, which is then used for both analytics
        // and the action bar.
        if (title!!.isEmpty()) {
            title = getString(R.string.actionbar_actionlist_text)
        }

        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title)
        (activity as BaseActivity?)!!.supportActionBar?.title = title

        // requireArguments throws when no bundle was set, so the fragment must be built through
        // newInstance.
        val intent = requireArguments()
        var c1: Content?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            c1 = intent.getParcelable(
                "intent_actionlist", Content::class.java
            )
        } else {
            c1 = intent.getParcelable("intent_actionlist")
        }
        actionlist =
            c1 ?: Content()

        // Runs before the observer is attached, so the views already show the item while a
        // subscribe request is pending.
        updateUI()

        // Observe the LiveData to react to the subscribe result
        actionlistInfoViewModel.getActionlistLiveData().observe(
            viewLifecycleOwner
        ) { result: ApiPayload<ResponseBody> ->
            if (result.status == ApiPayload.Status.LOADING) {
                // Loading only logs; the visible indicator was already started by subscribeToList.
                println("Data is loading...")
            } else if (result.status == ApiPayload.Status.ERROR) {
                // Balances the showLoading call made in subscribeToList, so the indicator is
                // cleared on every error path.
                UtilMethods.hideLoading()
                val exception = result.exception
                if (exception is HttpException) {
                    exception.printStackTrace()
                    val errorCode = exception.code()
                    val errorMessage = exception.message() ?: ""
                    UtilMethods.printLogInfo(
                        "ActionlistInfoFragment",
                        "Subscribe to List Process Failed: " + errorCode + "  " + errorMessage + " "
                    )
                    // A 409 is treated as "already subscribed" and takes the same route as
                    // success: open ActionlistActivity with the item and type 1, then finish the
                    // host so Back does not return here.
                    if (errorCode == 409) {
                        UtilMethods.printLogInfo(
                            "ActionlistInfoFragment",
                            "User already subscribed to content."
                        )
                        val intent = ActionlistActivity.newIntent(requireActivity())
                        intent.putExtra("intent_actionlist", actionlist)
                        intent.putExtra("intent_actionlist_type", 1)
                        startActivity(intent)
                        requireActivity().finish()
                    } else {
                        val helper = AlertDialogHelper(
                            requireContext(),
                            if (R.string.error_title == 0) null else getString(R.string.error_title),
                            if (R.string.content_get_error == 0) null else getString(R.string.content_get_error)
                        )
                        // Dismissing the HTTP error dialog also leaves this screen through
                        // BaseActivity.backPressed.
                        helper.positiveButton("Ok") {
                            (requireActivity() as BaseActivity?)!!.backPressed()
                        }
                        helper.create().show()
                    }
                } else {
                    exception!!.printStackTrace()
                    val helper = AlertDialogHelper(
                        requireContext(),
                        if (R.string.unexpected_error_title == 0) null else getString(R.string.unexpected_error_title),
                        if (R.string.content_get_error == 0) null else getString(R.string.content_get_error)
                    )
                    // For non-HTTP failures the OK button only dismisses the dialog, so the user
                    // stays on this screen and can tap the bar again.
                    helper.positiveButton("Ok") { }
                    helper.create().show()
                }
            } else if (result.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // On success the list is opened with type 1 and the host activity is finished,
                // mirroring the 409 branch.
                val intent = ActionlistActivity.newIntent(requireActivity())
                intent.putExtra("intent_actionlist", actionlist)
                intent.putExtra("intent_actionlist_type", 1)
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Reassigned on every start, which replaces the previous listener rather than stacking
        // them; a tap does nothing while formatVideoUrl is empty.
        videoView.setOnClickListener { _: View? ->
            if (actionlist.formatVideoUrl.isNotEmpty()) {
                startActivity(
                    VideoPlayerActivity.newIntent(
                        requireContext(),
                        Uri.parse(actionlist.formatVideoUrl)
                    )
                )
            }
        }

        // Checks run in the same order as updateUI picks the label: subscribe first, then the
        // register screen when logged out, otherwise the browser, and only when both the URL and
        // the label are non-empty. When updateUI has set the bar to GONE it cannot be tapped at
        // all.
        actionBarView.setOnClickListener { _: View? ->
            if (actionlist.canSubscribe) {
                subscribeToList()
            } else if (!UserPreferences.loginStatus()) {
                showRegisterScreen()
            } else {
                if (!TextUtils.isEmpty(actionlist.formatActionBarUrl)
                    && !TextUtils.isEmpty(actionlist.actionBarText)
                ) {
                    startActivity(
                        BrowserActivity.newIntent(
                            requireContext(),
                            Uri.parse(actionlist.formatActionBarUrl)
                        )
                    )
                }
            }
        }
    }

    /**
     * The checked state comes from UserPreferences for this item's id, and setFavoriteMenuItem
     * then tints the icon to agree with it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_actionlist, menu)

        // highlight current actionlist if favorite
        val favorite = UserPreferences.isFavorite(actionlist.id)
        menu.findItem(R.id.menu_item_favorite).isChecked = favorite
        // set the matching icon tint whether or not it is checked
        val menuItem = menu.findItem(R.id.menu_item_favorite)
        setFavoriteMenuItem(menuItem)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_instructions -> {
                hideKeyboard(requireActivity() as Activity)
                startActivity(ActionlistInstructionsActivity.newIntent(requireActivity()))
            }

            R.id.menu_item_favorite -> {
                // The toggle is applied first and then persisted: checked adds a FavoriteContent
                // built from the APPSERVER app id, item id, ACTIONLIST type, title and image URL,
                // and unchecked removes it by id.
                menuItem.isChecked = !menuItem.isChecked

                // set correct favorite status
                if (menuItem.isChecked) {
                    UserPreferences.addFavorite(
                        FavoriteContent(
                            AppType.APPSERVER.appId,
                            actionlist.id, FAVORITETYPES.ACTIONLIST,
                            actionlist.title, actionlist.formatImageUrl
                        )
                    )
                } else {
                    UserPreferences.removeFavorite(actionlist.id)
                }
                setFavoriteMenuItem(menuItem)
            }

            else -> return super.onOptionsItemSelected(menuItem)
        }
        // Both handled items return true to consume the event; any other item goes to the
        // superclass.
        return true
    }

    /**
     * Bar label rules: canSubscribe shows the subscribe text and leaves visibility as the layout
     * set it; logged out forces it visible with the login text; logged in hides it in review mode
     * or when actionBarText is empty, and otherwise shows that text. For example, logged in, no
     * review mode and actionBarText "Donate" gives a visible bar reading "Donate".
     */
    private fun updateUI() {
        titleTextView.text = actionlist.title
        shortDescrTextView.text = actionlist.shortDescr
        descrTextView.text = actionlist.descr

        if (actionlist.canSubscribe) {
            actionBarTextView.text = getString(R.string.actionlist_subscribe_button_text)
        } else {
            if (!UserPreferences.loginStatus()) {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = getString(R.string.actionlist_login_button_text)
            } else {
                if (UserPreferences.getBooleanPreference("review_mode_key")) {
                    actionBarView.visibility = View.GONE
                } else {
                    if (actionlist.actionBarText.isEmpty()) {
                        actionBarView.visibility = View.GONE
                    } else {
                        actionBarView.visibility = View.VISIBLE
                        actionBarTextView.text = actionlist.actionBarText
                    }
                }
            }
        }

        // An empty video URL shows the image, using the switched default drawable when the app is
        // switched; otherwise the image is hidden and only the video thumbnail is shown.
        if (TextUtils.isEmpty(actionlist.formatVideoUrl)) {
            listImage.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            listImage.loadImageFromUrl(
                actionlist.formatImageUrl,
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        } else {
            listImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            UtilMethods.displayVideoImage(actionlist.formatVideoUrl, videoPlayerImage)
        }
    }

    /**
     * Fires the request and returns at once; the outcome arrives through the LiveData observer
     * registered in onViewCreated. The item id must be non-null or the !! throws before any
     * request is sent.
     */
    private fun subscribeToList() {
        UtilMethods.showLoading(requireContext())
        val listRequest: MutableMap<String, String> =
            LinkedHashMap()
        listRequest["id"] = actionlist.id!!

        actionlistInfoViewModel.subscribeToList(listRequest)
    }

    private fun showRegisterScreen() {
        val intent = RegisterActivity.newIntent(requireActivity())
        // Here "intent_actionlist" carries a Boolean flag rather than the Content that other
        // screens receive under the same key.
        intent.putExtra("intent_actionlist", true)
        startActivity(intent)

        // The host is finished, so leaving the register screen does not come back to this
        // fragment.
        requireActivity().finish()
    }

    /**
     * A checked item is tinted with the medium color and an unchecked one white; the menu item
     * must have an icon or the !! throws.
     */
    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        val favIcon = favoriteMenuItem.icon

        if (favoriteMenuItem.isChecked) {
            favIcon!!.setMediumTintList()
        } else {
            favIcon!!.setWhiteTintList()
        }
    }
}
