/*
 * Collects a name, location and message for a track item, posts them through a view model, then
 * hands off to a confirmation screen. The item comes from an activity-scoped ContentViewModel, and
 * its arrival hides the loading indicator, sets the action bar title and fills the prompt and
 * checkbox. The submit menu item validates the three fields, builds a string map from the inputs,
 * the item and the fragment arguments, and calls addItemTrack. The add-track LiveData then shows
 * either an error dialog or the confirmation via TrackNowActivity. newItem is set only by the
 * content observer, so submit and the success branch rely on it having fired first.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.PostResponse
import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import co.alvivik.liveyourlist.viewmodels.TrackAddViewModel
import retrofit2.HttpException
import unnamed.UtilMethods
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private const val TAG = "ItemTrackAddFragment"

class TrackAddMessageFragment : Fragment() {
    companion object {
        /**
         * The arguments bundle must carry "started" and "item_number" as strings, since both are
         * read back with getString.
         */
        fun newInstance(bundle: Bundle): TrackAddMessageFragment {
            val instance = TrackAddMessageFragment()
            instance.arguments = bundle
            return instance
        }
    }
    /**
     * Scoped to this fragment rather than the activity, so the post result is observed only by
     * this screen. It is created lazily on first use, after the fragment is attached.
     */
    private val itemTrackAddViewModel: TrackAddViewModel by lazy {
        ViewModelProvider(this).get(TrackAddViewModel::class.java)

    }
    /**
     * Assigned only when the content LiveData emits; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newItem: TrackItem
    private lateinit var nameEditText: EditText
    private lateinit var locationEditText: EditText
    private lateinit var msgPromptTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var receiveMsgCheckBox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true) // Enable the options menu for this fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The lateinit view fields are bound here, and the later callbacks read them.
        val view = inflater.inflate(R.layout.fragment_item_track_add, container, false)
        nameEditText = view.findViewById(R.id.nameET)
        locationEditText = view.findViewById(R.id.locationET)
        msgPromptTextView = view.findViewById(R.id.msgPromptTV)
        messageEditText = view.findViewById(R.id.messageET)
        receiveMsgCheckBox = view.findViewById(R.id.receiveMsgCB)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the screen uses the gradient and bordered
        // styling.
        val switchApp = UserPreferences.getBooleanPreference("switch_app")

        if (switchApp) {
            this.requireView().findViewById<View>(R.id.gradient_LL).setGradientBackground()
            setBorderBackground(messageEditText)
        }

        // Show the back button in the drawer
        val drawer = (activity as BaseActivity).drawer!!
        // The host must be a BaseActivity with a non-null drawer, or the cast or !! throws.
        drawer.showBackButton(true)

        // The indicator stays up until the content observer hides it.
        UtilMethods.showLoading(requireContext())

        // requireActivity() scope shares this ContentViewModel with the activity.
        // viewLifecycleOwner drops the observer when the view is destroyed.
        val newItemViewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        newItemViewModel.mContent.observe(viewLifecycleOwner, Observer {

            newItem = it as TrackItem
            // "started" is a string flag. "true" in any case selects the add title, while "false",
            // other text or a missing key selects the list-add title.
            if (requireArguments().getString("started").toBoolean()) {
                (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_add_text))
                (activity as BaseActivity).supportActionBar?.title =
                    getString(R.string.actionbar_item_track_add_text)
            } else {
                (activity as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.item_track_list_add_title))
                (activity as BaseActivity).supportActionBar?.title =
                    getString(R.string.item_track_list_add_title)
            }
            UtilMethods.hideLoading()
            updateUI()
        })

        // The LiveData is cast to the payload type without a runtime check on its element type.
        val addTrackReponse = itemTrackAddViewModel.addTrackLiveData as LiveData<ApiPayload<PostResponse>>
        addTrackReponse.observe(viewLifecycleOwner, Observer { response ->
            val status = response.status
            // LOADING only logs, because the loading indicator was already shown when submit was
            // pressed.
            if (status === ApiPayload.Status.LOADING) {
                println("Data is loading...")
            } else if (status === ApiPayload.Status.ERROR) {
                UtilMethods.hideLoading()
                // For HTTP failures, the status code and message are logged before a generic
                // content-add error dialog is shown.
                if (response.exception is HttpException) {
                    val exception = response.exception as HttpException
                    exception.printStackTrace()
                    val error = exception.code()
                    val message = exception.message() ?: ""
                    UtilMethods.printLogInfo("ItemTrackAddFragment", "Track Post Failed: $error  $message ")
                    displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_add_error))
                } else {
                    // Any other failure prints its trace and shows the unexpected-error dialog
                    // instead.
                    response.exception!!.printStackTrace()
                    displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_add_error))
                }
            } else if (status === ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                // The confirmation bundle takes item_number from this fragment's arguments and the
                // display fields from newItem. The host must be a TrackNowActivity.
                val args = Bundle()
                args.putString("item_number", requireArguments().getString("item_number"))
                args.putString("image_url", newItem.formatImageUrl)
                args.putString("type", newItem.type)
                args.putString("action_bar_text", newItem.actionBarText)
                args.putString("action_bar_url", newItem.formatActionBarUrl)

                ((requireActivity() as TrackNowActivity).showConfirmation(args))
            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This menu provides menu_item_submit, which is handled below.
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_submit -> {
                // Validate each EditTexts
                nameEditText.validate(getString(R.string.item_track_add_no_name)) {
                    // Submission continues only if none of the three fields carries an error after
                    // validation, so one failing field blocks the post.
                    it.isNotEmpty()
                }
                locationEditText.validate(getString(R.string.item_track_add_no_location)) {
                    it.isNotEmpty()

                }
                messageEditText.validate(getString(R.string.item_track_add_no_message)) {
                    it.isNotEmpty()
                }

                if (nameEditText.error == null && locationEditText.error == null && messageEditText.error == null) {
                    hideKeyboard(requireActivity())


                    // This indicator is hidden by the add-track observer on ERROR or SUCCESS.
                    UtilMethods.showLoading(requireContext())

                    //Get today's date
                    val todaysDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

                    // Every value is sent as a string. For example, a checked box becomes "true",
                    // and the date follows the yyyy-MM-dd pattern.
                    val contentValues: MutableMap<String, String> = mutableMapOf()
                    contentValues["item_id"] = newItem.id
                    contentValues["name"] = nameEditText.text.toString()
                    contentValues["location"] = locationEditText.text.toString()
                    contentValues["message"] = messageEditText.text.toString()
                    // A missing argument is sent as an empty string rather than omitted.
                    contentValues["item_number"] = requireArguments().getString("item_number", "")
                    contentValues["item_type"] = newItem.type
                    contentValues["receive_messages"] = receiveMsgCheckBox.isChecked.toString()
                    contentValues["started"] = requireArguments().getString("started", "")
                    contentValues["image_url"] = newItem.formatImageUrl
                    contentValues["video_url"] = newItem.formatVideoUrl
                    contentValues["message_prompt"] = newItem.msgPrompt
                    contentValues["download_url"] = newItem.formatDownloadUrl
                    contentValues["action_bar_text"] = newItem.actionBarText
                    contentValues["action_bar_url"] = newItem.formatActionBarUrl
                    // member_email is included only for logged-in users, so the map has no such
                    // key otherwise.
                    if(UserPreferences.loginStatus()){
                        contentValues["member_email"] = UserPreferences.getPreference("username_key")
                    }
                    contentValues["date_added"]= todaysDate

                    itemTrackAddViewModel.addItemTrack(contentValues)

                }
                // The click is consumed even when validation fails and nothing is posted.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateUI() {
        msgPromptTextView.text = newItem.msgPrompt

        // Logged-in users see the checkbox pre-checked. Others have it hidden and unchecked, so
        // their receive_messages value is always "false".
        if (UserPreferences.loginStatus()) {
            receiveMsgCheckBox.visibility = View.VISIBLE
            receiveMsgCheckBox.isChecked = true
        } else {
            receiveMsgCheckBox.visibility = View.GONE
            receiveMsgCheckBox.isChecked = false
        }


    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the screen loses focus, for example when the confirmation
        // replaces it.
        hideKeyboard(requireActivity())
    }


}
