/*
 * Shows a contact form with name, e-mail and message fields. Its title, prompt, description,
 * recipient, subject and leading body text all come from the fragment arguments. onCreate enables
 * the options menu and onCreateOptionsMenu adds a submit item. onOptionsItemSelected validates the
 * three fields before sendEmail builds a mailto intent and opens an app chooser. The host activity
 * is finished whether the chooser starts or fails.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.isValidEmail
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.validate
import unnamed.UtilMethods

class SendEmailFragment : Fragment() {

    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var bodyPromptTextView: TextView
    private lateinit var bodyEditText: EditText
    private lateinit var descrTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the submit item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_send_email,
            container,
            false
        )

        nameEditText = root.findViewById(R.id.nameET)
        emailEditText = root.findViewById(R.id.emailET)
        bodyPromptTextView = root.findViewById(R.id.bodyPromptTV)
        bodyEditText = root.findViewById(R.id.bodyET)
        descrTextView = root.findViewById(R.id.descrTV)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The "switch_app" preference applies a light background and a bordered message field.
        val switchApp: Boolean = UserPreferences.getBooleanPreference("switch_app")
        if (switchApp) {
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
            setBorderBackground(bodyEditText)
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        // A missing title becomes an empty string, which is used both as the action bar title and
        // as the analytics screen name.
        val title = requireArguments().getString("intent_title", "")
        (activity as BaseActivity).supportActionBar?.title = title
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(title)
        val messagePrompt = requireArguments().getString("intent_message_prompt", "")
        bodyPromptTextView.text = messagePrompt
        // The description is hidden only when the key is absent. A key whose value is empty leaves
        // the view visible but blank.
        if (requireArguments().containsKey("intent_descr")) {
            val descr = requireArguments().getString("intent_descr", "")
            descrTextView.text = descr
        } else {
            descrTextView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Every argument read in this fragment uses requireArguments, so instances must be created
         * here.
         */
        fun newInstance(bundle: Bundle): SendEmailFragment {
            val fragment = SendEmailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_submit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The submit item always reports the event as handled, even when validation fails. Other
        // items go to the default handling.
        var result = true
        if (item.itemId == R.id.menu_item_submit) {
            nameEditText.validate(getString(R.string.registration_name_validation_error)) { s -> s.isNotEmpty() }
            emailEditText.validate(getString(R.string.registration_email_validation_error)) { s -> s.isValidEmail() }
            bodyEditText.validate(getString(R.string.registration_password_validation_error)) { s -> s.isNotEmpty() }
            // Sends only when all three fields have no error after validation.
            if (nameEditText.getError() == null && emailEditText.getError() == null && bodyEditText.getError() == null) {
                sendEmail()
            }
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }


    private fun sendEmail() {
        val email = requireArguments().getString("intent_email", "")
        // EXTRA_EMAIL takes a String array, so the single recipient is wrapped in an array.
        val recipients = arrayOf(email)
        val subject = requireArguments().getString("intent_subject", "")

        var body = requireArguments()
            .getString("intent_body", "")
        val messagePrompt = requireArguments()
            .getString("intent_message_prompt", "")
        body = "$body\n\nName: ${nameEditText.text}\n\nEmail: ${emailEditText.text}\n\n$messagePrompt ${bodyEditText.text}"
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mailto links.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, recipients)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        try {
            startActivity(Intent.createChooser(intent, "Choose an email client from..."))

        } catch (ex: ActivityNotFoundException) {
            // Shown when no installed activity can handle the intent.
            UtilMethods.showLongToast(
                requireContext(),
                "No email client installed."
            )
        }
        // Runs after both outcomes, so the form closes even when no e-mail client was found.
        requireActivity().finish()
    }
}
