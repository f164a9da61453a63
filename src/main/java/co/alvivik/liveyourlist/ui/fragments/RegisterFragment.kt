/*
 * Collects a new member's name, e-mail and password, checks them on the device and hands them to
 * RegisterViewModel.addMember. The result comes back through registerLiveData, which onViewCreated
 * observes. Views are bound in onCreateView, styled and filled from UserPreferences in
 * onViewCreated, and given click listeners in onStart, so the lateinit fields must be bound before
 * either of those runs. While a request is running the register button is hidden and the progress
 * view is shown, and both the ERROR and SUCCESS branches swap them back. A successful sign-up and
 * the login link both pass this fragment's arguments to RegisterActivity.showLogin.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.isValidEmail
import co.alvivik.liveyourlist.utilities.isValidPasswordFormat
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.RegisterViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

/**
 * Used only as the log tag when a registration fails with an HTTP error.
 */
private const val TAG = "RegisterFragment"

/**
 * Sign-up form: name, e-mail and password go to POST /apps/{appid}/members. The way on to the
 * login form passes on the arguments it was given (intent_item_track, intent_actionlist).
 */
class RegisterFragment : Fragment() {

    /**
     * All of these are bound in onCreateView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var registerButton: Button
    private lateinit var progressLoading: View
    private lateinit var loginView: View
    private lateinit var descrTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView

    /**
     * Both are read from preferences in onViewCreated and checked again when the action bar is
     * clicked, so an empty value in either makes that click do nothing.
     */
    private var callToActionText = ""
    private var callToActionUrl = ""

    companion object {
        /**
         * The bundle becomes the fragment arguments, which requireArguments later reads, and it
         * throws if no arguments were set.
         */
        fun newInstance(bundle: Bundle): RegisterFragment {
            val registerFragment = RegisterFragment()
            registerFragment.arguments = bundle
            return registerFragment
        }
    }

    /**
     * The view model is scoped to this fragment and created on first access, when onViewCreated
     * subscribes to its LiveData.
     */
    private val registerViewModel: RegisterViewModel by lazy {
        ViewModelProvider(this).get(RegisterViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView: View = inflater.inflate(R.layout.fragment_register, container, false)
        nameEditText = rootView.findViewById(R.id.nameET)
        emailEditText = rootView.findViewById(R.id.emailET)
        passwordEditText = rootView.findViewById(R.id.passwordET)
        confirmPasswordEditText = rootView.findViewById(R.id.confirm_passwordET)
        registerButton = rootView.findViewById(R.id.register)
        progressLoading = rootView.findViewById(R.id.progress_send)
        loginView = rootView.findViewById(R.id.login)
        descrTextView = rootView.findViewById(R.id.descr)
        actionBarView = rootView.findViewById(R.id.callActionBar)
        actionBarTextView = rootView.findViewById(R.id.callActionBarText)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "switch_app" preference swaps in alternate styling for the background, the register
        // button and the action bar text.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            view.findViewById<View>(R.id.scroll_view).setGradientBackground()
            registerButton.setDarkButton()
            actionBarTextView.setMediumBackgroundColor()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_member_register_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_member_register_text)

        // The register screen texts come from the app setup (UtilMethods.fetchAppSetup).
        descrTextView.text = UserPreferences.getPreference("account_descr_key")

        // In review mode callToActionText is not loaded, so it keeps its previous value, which is
        // empty on first show, and the click handler in onStart then does nothing even though the
        // URL below is still read.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            callToActionText = UserPreferences.getPreference("account_callactiontext_key")
            // An empty setup text, for example when the app setup returned none, hides the bar
            // rather than showing a blank strip.
            if (callToActionText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = callToActionText
            }
        }
        callToActionUrl = UserPreferences.getPreference("account_callactionurl_key")

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view gets exactly one observer.
        registerViewModel.registerLiveData.observe(viewLifecycleOwner) { payload ->
            when (payload.status) {
                // When the data is in loading state
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                // When an error occurs
                ApiPayload.Status.ERROR -> {
                    // Swaps the progress view back to the button so the user can try again.
                    progressLoading.visibility = View.GONE
                    registerButton.visibility = View.VISIBLE
                    // This stays 0 for any exception that is not an HttpException, which sends the
                    // user to the unexpected-error message below.
                    var httpCode = 0

                    if (payload.exception is HttpException) {

                        (payload.exception as HttpException).printStackTrace()

                        httpCode = (payload.exception as HttpException).code()
                        val message: String = (payload.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo(TAG, "Register Process Failed: $httpCode  $message ")

                    } else {
                        payload.exception!!.printStackTrace()
                    }

                    // For example, 409 or 422 shows the "registration unsuccessful" dialog, 500
                    // shows error_title, and 0 or any other code shows unexpected_error_title. The
                    // last two share the content_add_error message.
                    when (httpCode) {
                        // The member could not be added (e.g. the e-mail is already registered)
                        409, 422 -> {
                            AlertDialogHelper(requireContext(), getString(R.string.registration_unsuccessful_title), getString(R.string.registration_unsuccessful_msg))
                                .apply { positiveButton("Ok") { } }
                                .create()
                                .show()
                        }
                        500 -> {
                            displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_add_error))
                        }
                        else -> {
                            displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_add_error))
                        }
                    }
                }

                // When the member has been added
                ApiPayload.Status.SUCCESS -> {
                    progressLoading.visibility = View.GONE
                    registerButton.visibility = View.VISIBLE

                    // Go on to the login form, which signs the new member in
                    AlertDialogHelper(requireContext(), getString(R.string.registration_successful_title), getString(R.string.registration_successful_msg))
                        .apply {
                            // Navigation happens only when Ok is pressed. The cast requires the
                            // host to be a RegisterActivity.
                            positiveButton("Ok") {
                                (activity as RegisterActivity).showLogin(requireArguments())
                            }
                        }
                        .create()
                        .show()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // setOnClickListener replaces any earlier listener, so re-running onStart does not stack
        // handlers.
        registerButton.setOnClickListener {

            // Every field is validated without stopping at the first failure, so all the field
            // errors appear together.
            nameEditText.validate(getString(R.string.registration_name_validation_error)) { s ->
                s.isNotEmpty()
            }
            emailEditText.validate(getString(R.string.registration_email_validation_error)) { s ->
                s.isValidEmail()
            }
            passwordEditText.validate(getString(R.string.registration_password_validation_error)) { s ->
                isValidPasswordFormat(s)
            }
            // Compares against the raw, untrimmed password text.
            confirmPasswordEditText.validate(getString(R.string.account_confirm_password_validation_error)) { s ->
                s == passwordEditText.text.toString()
            }

            // The format instructions dialog appears whenever the password fails the format check.
            // Whether the request is sent depends only on the error check below.
            if (!isValidPasswordFormat(passwordEditText.text.toString())) {
                AlertDialogHelper(requireContext(), getString(R.string.account_password), getString(R.string.registration_password_instructions))
                    .apply { positiveButton("OK") { } }
                    .create()
                    .show()
            }

            // The request goes out only if every field's error is null after the validate calls
            // above.
            if (nameEditText.error == null && emailEditText.error == null
                && passwordEditText.error == null && confirmPasswordEditText.error == null) {
                hideKeyboard(requireActivity())
                progressLoading.visibility = View.VISIBLE
                registerButton.visibility = View.GONE

                // The name and e-mail are trimmed but the password is sent as typed. For example,
                // " Ann " is sent as "Ann", while a leading space in the password stays part of
                // it.
                registerViewModel.addMember(mutableMapOf(
                    "name" to nameEditText.text.toString().trim(),
                    "email" to emailEditText.text.toString().trim(),
                    "password" to passwordEditText.text.toString()
                ))
            }
        }

        // Passes on the same arguments as the success path does.
        loginView.setOnClickListener {

            (activity as RegisterActivity).showLogin(requireArguments())
        }

        actionBarView.setOnClickListener {
            // Both the URL and the text must be non-empty, so a URL without visible text never
            // opens.
            if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty(callToActionText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl)))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the soft keyboard whenever the fragment leaves the foreground.
        hideKeyboard(requireActivity())
    }
}
