/*
 * Lets a user ask for a password reset by email. onCreateView binds the email field, submit button
 * and progress view, and onStart wires the button to validate the address and pass it to
 * ForgotViewModel.resetPassword. The observer registered in onViewCreated then reacts to each
 * payload the view model emits. Submitting swaps the button for the progress view, and an ERROR
 * payload swaps them back and shows an error dialog. A SUCCESS payload shows a confirmation whose
 * Ok button asks the host RegisterActivity to show the login screen, passing this fragment's own
 * arguments.
 */
package co.alvivik.liveyourlist.ui.fragments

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
import co.alvivik.liveyourlist.ui.activities.RegisterActivity
import co.alvivik.liveyourlist.ui.drawer.Drawer
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.isValidEmail
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.ForgotViewModel
import retrofit2.HttpException
import unnamed.UtilMethods

private const val TAG = "ForgotPasswordFragment"

class ForgotPasswordFragment : Fragment() {

    private lateinit var emailEditText: EditText
    private lateinit var submitButton: Button
    private lateinit var progressLoading: View
    /**
     * Created on first access and scoped to this fragment, so the same view model and its LiveData
     * are reused across this fragment's view recreations.
     */
    private val forgotViewModel: ForgotViewModel by lazy {
        ViewModelProvider(this).get(ForgotViewModel::class.java)
    }

    companion object {
        /**
         * The same bundle is later handed to RegisterActivity.showLogin on success, and
         * requireArguments() there throws if the fragment was built without this factory.
         */
        fun newInstance(bundle: Bundle): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_login_forgot, container, false)
        // These lateinit fields are read in onViewCreated and onStart, which the fragment
        // lifecycle always runs after onCreateView.
        emailEditText = view.findViewById(R.id.emailET)
        submitButton = view.findViewById(R.id.submitBtn)
        progressLoading = view.findViewById(R.id.progress_send)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the "switch_app" preference set, the screen takes the gradient background and dark
        // button styling.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val scrollView: View = requireView().findViewById(R.id.scroll_view)
            scrollView.setGradientBackground()
            submitButton.setDarkButton()
        }
        // The cast and !! throw if the host is not a BaseActivity or its drawer is null.
        val drawer: Drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)

        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.title = getString(R.string.actionbar_forgot_password_text)

        // display after loading
        forgotViewModel.forgotLiveData.observe(viewLifecycleOwner) { payload ->
            if (payload.status == ApiPayload.Status.LOADING) {
                println("Data is loading...")

            } else if (payload.status == ApiPayload.Status.ERROR) {


                // On failure the progress view is hidden and the button restored so the user can
                // submit again.
                progressLoading.visibility = View.GONE
                submitButton.visibility = View.VISIBLE

                // HTTP failures log the status code and message first; HTTP and other failures
                // show the same content_get_error text and differ only in the dialog title.
                if (payload.exception is HttpException) {
                    val exception = payload.exception as HttpException
                    exception.printStackTrace()
                    val code = exception.code()
                    val msg: String = (payload.exception as HttpException).message() ?: ""
                    UtilMethods.printLogInfo(
                        "ForgotPasswordFragment", "Forgot Password Failed: $code  $msg "
                    )
                    displayErrorMessage(
                        requireActivity(), getString(R.string.error_title), getString(
                            R.string.content_get_error
                        )
                    )
                } else {
                    // A non-HTTP ERROR payload must carry an exception, or the !! throws.
                    val exception = payload.exception!!
                    exception.printStackTrace()

                    displayErrorMessage(
                        requireActivity(),
                        getString(R.string.unexpected_error_title),
                        getString(R.string.content_get_error)
                    )
                }

            } else if (payload.status == ApiPayload.Status.SUCCESS) {
                UtilMethods.hideLoading()
                UtilMethods.printLogInfo("ForgotPasswordFragment", "Email found")
                val context = requireContext()
                val helper = AlertDialogHelper(
                    context,
                    context.getString(R.string.forgot_successful_title),
                    context.getString(R.string.forgot_successful_msg)
                )
                // The Ok action casts the host to RegisterActivity, so this path only works when
                // that activity hosts the fragment.
                helper.positiveButton("Ok") {
                    (activity as RegisterActivity).showLogin(requireArguments())
                }
                helper.create().show()

            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, so the listener is assigned again each time the fragment starts; each
        // assignment replaces the previous one.
        submitButton.setOnClickListener {
            val emailValidationError = getString(R.string.registration_email_validation_error)
            emailEditText.validate(emailValidationError) { s -> s.isValidEmail() }
            // The request goes out only if validate with the isValidEmail check leaves the field
            // without an error; otherwise the button stays visible and nothing is sent.
            if (emailEditText.error == null) {
                progressLoading.visibility = View.VISIBLE
                submitButton.visibility = View.GONE
                // The request body is a single "email" entry holding the raw text of the field.
                forgotViewModel.resetPassword(mutableMapOf("email" to emailEditText.text.toString()))
            }
        }
    }
}
