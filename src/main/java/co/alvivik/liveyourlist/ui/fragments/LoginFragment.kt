/*
 * Runs an email and password sign-in screen in two network steps. A button click validates both
 * fields, swaps the button for a progress view and asks the view model to log in. A successful
 * login stores the returned tokens and starts a member fetch. A successful member fetch stores the
 * member data, logs an analytics event and shows a confirmation dialog. Both LiveData streams are
 * observed against the view lifecycle, so their handlers use the views bound in onCreateView, and
 * the fragment's arguments decide the success message and where the user goes next.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.isValidEmail
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.LoginViewModel
import com.google.firebase.analytics.ParametersBuilder
import retrofit2.HttpException
import unnamed.UtilMethods

class LoginFragment : Fragment() {

    /**
     * These view fields are bound in onCreateView, and reading any of them before that throws
     * because they are lateinit.
     */
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    /**
     * The progress view and the login button are shown in turn: while a request runs the button is
     * gone, and every error or success path makes it visible again.
     */
    private lateinit var progressLoading: View
    private lateinit var forgotView:View

    companion object {
        /**
         * The bundle is stored as the fragment's arguments. The success handler and the forgot
         * link call requireArguments, which throws if the fragment was built without one.
         */
        fun newInstance(bundle: Bundle): LoginFragment {
            val loginFragment = LoginFragment()
            loginFragment.arguments = bundle
            return loginFragment
        }
    }

    /**
     * The view model is created lazily on first use, which happens after attachment in
     * onViewCreated. It is scoped to this fragment, so it and its LiveData persist across
     * configuration changes.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView:View = inflater.inflate(R.layout.fragment_login, container, false)
        emailEditText = rootView.findViewById(R.id.emailET)
        passwordEditText = rootView.findViewById(R.id.passwordET)
        loginButton = rootView.findViewById(R.id.login)
        progressLoading = rootView.findViewById(R.id.progress_send)
        forgotView = rootView.findViewById(R.id.forgot)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the "switch_app" preference is true, the scroll view gets a gradient background and
        // the login button gets the dark style.
        if(UserPreferences.getBooleanPreference("switch_app")) {

            val scrollView = requireView().findViewById<View>(R.id.scroll_view)
            scrollView.setGradientBackground()
            loginButton.setDarkButton()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_member_login_text)

        // This handles the first step. Its SUCCESS branch starts the second step, whose results
        // arrive on memberLiveData below.
        loginViewModel.loginLiveData.observe(viewLifecycleOwner) { payload ->
            when (payload.status){
                // When the data is in loading state
                ApiPayload.Status.LOADING -> {
                // Show loading state
                println("Data is loading...")
            }

                // When an error occurs
                ApiPayload.Status.ERROR -> {
                progressLoading.visibility = View.GONE
                loginButton.visibility = View.VISIBLE
                // The code stays 0 for any failure that is not an HttpException, so such failures
                // fall to the else branch and show the unexpected-error title.
                var httpCode = 0

                if (payload.exception is HttpException) {

                    (payload.exception as HttpException).printStackTrace()

                    httpCode = (payload.exception as HttpException).code()
                    val message: String = (payload.exception as HttpException).message() ?: ""
                    UtilMethods.printLogInfo("LoginFragment", "Login Process Failed: $httpCode  $message ")

                } else {
                    // This branch dereferences the exception with !!, so an ERROR payload is
                    // expected to carry one.
                    payload.exception!!.printStackTrace()
                }

                // A 400 response means the email/password are not correct
                when (httpCode) {
                    // A dialog is shown whose Ok button has an empty action, so pressing it only
                    // dismisses the dialog and the user stays on this form.
                    400 -> {
                        UtilMethods.printLogInfo("LoginFragment", "Login Failed: email/password incorrect")

                        // takeIf turns a resource id of 0 into null, and the title is then passed
                        // to the helper as null.
                        val titleId = R.string.login_unsuccessful_title.takeIf { it != 0 }
                        val messageId = R.string.login_unsuccessful_msg.takeIf { it != 0 }

                        AlertDialogHelper(requireContext(), titleId?.let { requireContext().getString(it) }, messageId?.let { requireContext().getString(it) })
                            .apply { positiveButton("Ok") { } }
                            .create()
                            .show()
                    }
                    // A 500 gets the generic error title. Every other code, including 0, gets the
                    // unexpected-error title with the same content text.
                    500 -> {
                        displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                    }
                    else -> {
                       displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                }
            }

                // When the data has been successfully fetched
                ApiPayload.Status.SUCCESS -> {
                // The tokens are saved before fetchMember is called, so they are already stored
                // when the member request starts.
                payload.data!!.let {

                    UserPreferences.saveAccessToken(it.id_token)
                    UserPreferences.saveRefreshToken(it.refresh_token)
                    // Proceed to fetch member information using the provided access token
                    loginViewModel.fetchMember(mutableMapOf())
                }
            }
        }
        }

        // This handles the second step, the member fetch triggered by a successful login.
        loginViewModel.memberLiveData.observe(viewLifecycleOwner) { payload ->
            when (payload.status) {
                // When the data is in loading state
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                // When an error occurs
                ApiPayload.Status.ERROR -> {

                    // A failed member fetch calls associateFCM with false and logs the user out of
                    // preferences. This discards the tokens saved in the login step even though
                    // that step succeeded.
                    UtilMethods.associateFCM(false)

                    UserPreferences.logout()
                    progressLoading.visibility = View.GONE
                    loginButton.visibility = View.VISIBLE

                    if (payload.exception is HttpException) {

                        (payload.exception as HttpException).printStackTrace()

                        val httpCode = (payload.exception as HttpException).code()
                        val message: String = (payload.exception as HttpException).message() ?: ""
                        UtilMethods.printLogInfo("LoginFragment", "Member GET Failed: $httpCode  $message ")

                        when (httpCode) {
                            // At this step a 401 is treated as rejected credentials and gets the
                            // same dialog as a 400 at login. Any other HTTP code gets the generic
                            // error.
                            401 -> {
                                UtilMethods.printLogInfo("LoginFragment", "Login Failed: email/password incorrect")

                                val titleId = R.string.login_unsuccessful_title.takeIf { it != 0 }
                                val messageId = R.string.login_unsuccessful_msg.takeIf { it != 0 }

                                AlertDialogHelper(
                                    requireContext(),
                                    titleId?.let { requireContext().getString(it) },
                                    messageId?.let { requireContext().getString(it) }
                                )
                                    .apply { positiveButton("Ok") { } }
                                    .create()
                                    .show()
                            }

                            else -> {
                                displayErrorMessage(requireActivity(), getString(R.string.error_title), getString(R.string.content_get_error))
                            }
                        }
                    }else{
                        // A non-HTTP failure here is printed and shown with the unexpected-error
                        // title.
                        payload.exception!!.printStackTrace()
                        displayErrorMessage(requireActivity(), getString(R.string.unexpected_error_title), getString(R.string.content_get_error))
                    }
                }
                // When the data has been successfully fetched
                ApiPayload.Status.SUCCESS -> {
                    // The email and password are read from the fields at this moment, not from the
                    // values sent in the request. If the text changed in between, what is stored
                    // differs from what was sent; the stored email is also untrimmed.
                    payload.data!!.let {

                        UserPreferences.setPreference("authkey", it.token)
                        UserPreferences.setPreference("namefield_key", it.memberName);
                        UserPreferences.setPreference("username_key", emailEditText.text.toString())
                        UserPreferences.setPreference("password_key", passwordEditText.text.toString());

                        // analytics
                        val firebaseAnalytics = (requireActivity() as BaseActivity).firebaseAnalytics

                        // The event carries the method and the typed email, and is sent as the
                        // builder's bundle under the event name "login".
                        val ParametersBuilder: ParametersBuilder = ParametersBuilder()
                        ParametersBuilder.param("method", "android")
                        ParametersBuilder.param("user_name", emailEditText.text.toString())
                        firebaseAnalytics.logEvent("login", ParametersBuilder.bundle)

                        progressLoading.visibility = View.GONE
                        loginButton.visibility = View.VISIBLE

                        // Associate FCM Id
                        UtilMethods.associateFCM(true)

                        // Switch to the main activity
                        val title: String = getString(R.string.login_successful_title)
                        // The message is chosen in order of precedence: if both
                        // "intent_item_track" and "intent_actionlist" are present, the track
                        // message wins. With neither key, the plain success message is used.
                        val message: String = if (requireArguments().containsKey("intent_item_track")) {
                            getString(R.string.login_successful_track_msg)
                        } else if (requireArguments().containsKey("intent_actionlist")) {
                            getString(R.string.login_successful_actionlist_msg)
                        } else {
                            getString(R.string.login_successful_msg)
                        }
                        val alertDialog =
                            AlertDialogHelper(requireContext(), title, message)
                                .apply {
                                    // When neither argument key is present, the Ok action opens
                                    // MainActivity with CLEAR_TOP and NEW_TASK. In every case it
                                    // then finishes the host activity, so with a key present the
                                    // user lands back on the screen that opened this one.
                                    positiveButton("Ok") {

                                        if (!requireArguments().containsKey("intent_item_track")
                                            && !requireArguments().containsKey("intent_actionlist")
                                        ) {
                                            startActivity(
                                                MainActivity.newIntent(requireActivity()).addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                                )
                                            )
                                        }

                                        // Close the current activity
                                        requireActivity().finish()
                                    }
                                }
                                .create()
                        alertDialog.show()
                    }
                }
            }
        }
    }

    /**
     * The listeners are set in onStart, so each start replaces the previous ones rather than
     * adding more.
     */
    override fun onStart() {
        super.onStart()

        loginButton.setOnClickListener {

            // Validation of email entry
            val emailError = getString(R.string.registration_email_validation_error)
            // The check below relies on validate leaving the field's error non-null whenever the
            // predicate fails.
            emailEditText.validate(emailError) { s -> s.isValidEmail() }
            // Validation of password entry
            val passwordError = getString(R.string.registration_password_validation_error)
            // A password passes this check as long as it is non-empty; no length or format rule is
            // applied here.
            passwordEditText.validate(passwordError) { s -> s.isNotEmpty() }

            // The request is sent only when both fields have no error. Otherwise the button stays
            // visible and nothing is sent.
            if (emailEditText.error == null && passwordEditText.error == null) {
                progressLoading.visibility = View.VISIBLE
                loginButton.visibility = View.GONE

                // The email is trimmed before sending, but the password is sent exactly as typed.
                loginViewModel.fetchLogin(mutableMapOf(
                    "email" to (emailEditText.text.toString().trim()),
                    "password" to passwordEditText.text.toString()
                ))
            }
        }

        // The host is cast to RegisterActivity, and this fragment's arguments are passed on to
        // showForgot.
        forgotView.setOnClickListener {

            (activity as RegisterActivity).showForgot(requireArguments())
        }
    }

    override fun onPause(){
        super.onPause()
        // The soft keyboard is hidden whenever the fragment pauses, such as when a dialog's
        // activity is finished or another screen starts.
        hideKeyboard(requireActivity())
    }
}
