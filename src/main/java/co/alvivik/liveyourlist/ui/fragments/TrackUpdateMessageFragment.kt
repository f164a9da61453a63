/*
 * Lets the user edit the message attached to a Track and submit the change. The Track arrives
 * through the activity-scoped ContentViewModel; its arrival hides the loading indicator and fills
 * the prompt, text field and checkbox. The update menu action validates the message, builds a
 * parameter map and passes it to TrackUpdateViewModel.updateItemTrack. The fragment then observes
 * updateTrackLiveData, showing an error dialog on failure or handing a bundle of the track's
 * display fields to the hosting TrackNowActivity on success. itemTrack must be assigned by the
 * content observer before the menu action or the success branch reads it.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Track
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import co.alvivik.liveyourlist.viewmodels.TrackUpdateViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Used only as the log tag for failed HTTP updates.
 */
private const val TAG = "TrackUpdateMessageFragment"

/**
 * A simple [Fragment] subclass.
 * Use the [TrackUpdateMessageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TrackUpdateMessageFragment : Fragment() {

    /**
     * Assigned only in the mContent observer; as a lateinit property, reading it before the first
     * emission throws UninitializedPropertyAccessException.
     */
    private lateinit var itemTrack: Track
    private lateinit var messagePromptTextView: TextView
    private lateinit var messageEditText: EditText
    private lateinit var receiveMessageCheckBox: CheckBox
    /**
     * Scoped to this fragment, unlike ContentViewModel, which is scoped to the activity; the lazy
     * delegate creates it on first access in onViewCreated.
     */
    private val trackUpdateViewModel: TrackUpdateViewModel by lazy {
        ViewModelProvider(this).get(TrackUpdateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_item_track_update, container, false)
        // Cached here because onViewCreated, updateUI and the menu handler all use these views.
        messagePromptTextView = view.findViewById(R.id.messagePromptTV)
        messageEditText = view.findViewById(R.id.messageET)
        receiveMessageCheckBox = view.findViewById(R.id.receiveMsgCB)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the scroll view gets a gradient and the
        // message field gets a border.
        if(UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            setBorderBackground(messageEditText)
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_item_track_update_title))
        if ((activity as BaseActivity).getSupportActionBar() != null)
            (activity as BaseActivity).getSupportActionBar()?.setTitle(getString(R.string.actionbar_item_track_update_title))

        /* Observe the Track object shared through ContentViewModel */
        UtilMethods.showLoading(requireContext())

        // The observer is tied to viewLifecycleOwner, so it stops with the view; LiveData delivers
        // its latest value on each new observation, so updateUI runs again after the view is
        // recreated.
        ViewModelProvider(requireActivity()).get(ContentViewModel::class.java).mContent
            .observe(viewLifecycleOwner, Observer { trackObj ->
                itemTrack = trackObj as Track
                UtilMethods.hideLoading()
                updateUI()
            })

        /*Observe the Track Update live data*/
        trackUpdateViewModel.updateTrackLiveData.observe(viewLifecycleOwner, Observer {
            // LOADING only prints; the loading indicator shown by the menu action stays up until
            // ERROR or SUCCESS arrives.
            if (it.status == ApiPayload.Status.LOADING) {
                //Loading now
                println("Data is loading...")
            } else if (it.status == ApiPayload.Status.ERROR) {
                //Loading Failed
                UtilMethods.hideLoading()
                // HTTP failures are logged with status code and message and get the
                // update-unsuccessful title; any other exception gets the unexpected-error title,
                // with the same body text in both cases.
                if (it.exception is HttpException) {
                    (it.exception as HttpException).printStackTrace()
                    UtilMethods.printLogInfo(
                        TAG,
                        "Card/Book Update Failed: " + (it.exception as HttpException).code() + "  " + ((it.exception as HttpException).message() ?: "") + " "
                    )

                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.item_track_list_update_unsuccessful_title),
                        getString(R.string.content_update_error)
                    )
                } else {
                    // An ERROR payload with a null exception throws here because of the non-null
                    // assertion.
                    it.exception!!.printStackTrace()
                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_update_error)
                    )
                }
            } else if (it.status == ApiPayload.Status.SUCCESS) {
                //Post executed Successfully
                UtilMethods.hideLoading()
                // The host activity must be a TrackNowActivity, or the cast below throws.
                val bundle = Bundle()
                bundle.putString("item_number", itemTrack.formatItemNumber)
                bundle.putString("image_url", itemTrack.formatImageUrl)
                bundle.putString("type", itemTrack.type)
                bundle.putString("action_bar_text", itemTrack.actionBarText)
                bundle.putString("action_bar_url", itemTrack.formatActionBarUrl)

                (requireActivity() as TrackNowActivity).showConfirmation(bundle)
            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_update, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides the refresh item from the shared menu, leaving only update to handle here.
        menu.findItem(R.id.menu_item_refresh).isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_item_update) {
            messageEditText.validate(getString(R.string.item_track_add_no_message), {
                return@validate it.isNotEmpty()
            })
            // The request is sent only when the field carries no error after validation against
            // the non-empty check.
            if (messageEditText.error == null) {
                hideKeyboard(requireActivity())
                //Update the Track Object
                UtilMethods.showLoading(requireContext())
                // Boolean.toString sends receive_messages as "true" or "false".
                val params = mutableMapOf<String, String>()
                params["id"] = itemTrack.id
                params["message"] = messageEditText.text.toString()
                params["receive_messages"] = receiveMessageCheckBox.isChecked.toString()

                trackUpdateViewModel.updateItemTrack(params)
            }
            // Returns true for the update item even when validation fails, so the event counts as
            // consumed.
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(requireActivity())
    }

    private fun updateUI() {
        messagePromptTextView.text = itemTrack.msgPrompt
        messageEditText.setText(itemTrack.message)
        // The checkbox is shown only to logged-in users, but its checked state is still set from
        // the track in both cases.
        if (UserPreferences.loginStatus())
            receiveMessageCheckBox.visibility = View.VISIBLE
        else
            receiveMessageCheckBox.visibility = View.GONE
        receiveMessageCheckBox.isChecked = itemTrack.receiveMsgs
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         * @return A new instance of fragment TrackUpdateMessageFragment.
         */
        fun newInstance() = TrackUpdateMessageFragment()
    }
}
