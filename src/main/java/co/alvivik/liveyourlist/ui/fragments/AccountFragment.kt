/*
 * Shows and edits the signed-in member's account: name, password, profile photo, notification
 * switch and an optional call-to-action bar, all first filled from UserPreferences. onViewCreated
 * observes three AccountViewModel streams (account update, member refresh and delete), and each
 * request is started from the options menu or the delete dialog after UtilMethods.showLoading.
 * Each SUCCESS and ERROR branch of those observers hides the loading indicator again and writes
 * results back to preferences or shows a dialog. The photo path runs from a tap on the image
 * through the camera permission check to startCamera, which creates a file and a FileProvider URI
 * and launches the camera; the result callback stores the file path and redraws the image. The
 * lateinit views are bound in onCreateView, so every later lifecycle method depends on that call
 * having run first.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.PasswordStrength
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.displayErrorMessage
import co.alvivik.liveyourlist.utilities.getScaledBitmap
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.isValidPasswordFormat
import co.alvivik.liveyourlist.utilities.setColorFilter
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.thumbMediumTintList
import co.alvivik.liveyourlist.utilities.trackMediumTintList
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.viewmodels.AccountViewModel

import com.google.android.material.switchmaterial.SwitchMaterial

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

import unnamed.UtilMethods

/**
 * Must be hosted by a BaseActivity: onViewCreated casts the activity to it and dereferences its
 * drawer with !!, so any other host makes those lines throw.
 */
class AccountFragment : Fragment() {

    private lateinit var nameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var profileImageView: ImageView
    private lateinit var nameTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var actionBarTextView: TextView
    private lateinit var actionBarView: View
    private lateinit var logoutView: View
    private lateinit var deleteView: View
    private lateinit var pushSwitch: SwitchMaterial

    /**
     * Set only in startCamera and read by the camera result callback; onDetach checks photoUri
     * with isInitialized because a camera capture may never have been started.
     */
    private lateinit var photoFile: File
    private lateinit var photoUri: Uri

    /**
     * Path of the current profile image, where an empty string means the default drawable; it is
     * assigned from preferences in onViewCreated before updatePhotoView first reads it.
     */
    private lateinit var photoFilePath: String
    /**
     * ViewModelProvider(this) scopes the view model to this fragment; it is created on first
     * access, which is the observe calls in onViewCreated.
     */
    private val accountViewModel by lazy { ViewModelProvider(this).get(AccountViewModel::class.java) }

    /**
     * Read once, when the fragment object is constructed; startCamera places every captured photo
     * in this directory.
     */
    private val filesDir = CreatorApplication.applicationContext().filesDir

    /**
     * Both values are loaded from preferences in onViewCreated; the bar's click handler opens the
     * browser only when both are non-empty.
     */
    private var callToActionText = ""
    private var callToActionUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's options menu callbacks below are never invoked, so the
        // refresh and update items would not exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_account, container, false)
        // All later callbacks (onViewCreated, onStart, onResume, the observers) use these lateinit
        // fields, so they have to be bound here before any of them runs.
        nameEditText = view.findViewById(R.id.nameET)
        passwordEditText = view.findViewById(R.id.passwordET)
        confirmPasswordEditText = view.findViewById(R.id.confirm_passwordET)
        profileImageView = view.findViewById(R.id.profile_image)
        nameTextView = view.findViewById(R.id.nameTV)
        emailTextView = view.findViewById(R.id.emailTV)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        logoutView = view.findViewById(R.id.logout)
        deleteView = view.findViewById(R.id.delete)
        pushSwitch = view.findViewById(R.id.push_switch)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // When the switch_app preference is true the screen switches to the gradient background
        // and the alternative colours for the name, switch and call-to-action bar.
        if (UserPreferences.getBooleanPreference("switch_app")) {

            view.findViewById<View>(R.id.scroll_view).setGradientBackground()
            nameTextView.setDarkTextColor()
            pushSwitch.trackMediumTintList(ContextCompat.getColor(requireContext(), R.color.gray))
            pushSwitch.thumbMediumTintList(ContextCompat.getColor(requireContext(), R.color.white))
            actionBarTextView.setMediumBackgroundColor()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_account_profile_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_account_profile_text)

        // MARK: ACCOUNT RESPONSE Data Loaded for INSERT/UPDATE Call
        accountViewModel.accountLiveData.observe(viewLifecycleOwner, Observer { payload ->
            when (payload.status) {
                // Only logged; the loading overlay was already shown by the code that started the
                // request.
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    // Data successfully retrieved
                    UserPreferences.setPreference("namefield_key", nameEditText.text.toString())
                    // Storing the password here is what lets the refresh observer and the next
                    // opening of the screen refill both password fields.
                    UserPreferences.setPreference("password_key", passwordEditText.text.toString())

                    nameTextView.text = nameEditText.text.toString()
                    val alertDialogHelper = AlertDialogHelper(requireContext(),getString(R.string.update_account_successful_title),
                        getString(R.string.update_account_successful_msg))
                    alertDialogHelper.positiveButton("Ok") {
                    }
                    alertDialogHelper.create().show()

                    UtilMethods.hideLoading()
                }

                ApiPayload.Status.ERROR -> {
                    // Handle error
                    UtilMethods.hideLoading()
                    val exception = payload.exception
                    // Stays 0 for any exception that is not an HttpException, so such failures
                    // fall into the else branch below; for example an HTTP 422 gives the
                    // missing-parameters dialog, an HTTP 404 or a non-HTTP exception gives the
                    // unexpected-error message.
                    var errorCode = 0
                    if (exception is HttpException) {
                        exception.printStackTrace()
                        errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        // Log the status code and message
                        UtilMethods.printLogInfo("AccountFragment", "Account Update Failed: $errorCode  $errorMessage ")
                    } else {
                        // The !! assumes that an ERROR payload always carries an exception; a null
                        // one would throw here.
                        exception!!.printStackTrace()
                    }

                    when (errorCode) {
                        422 -> {
                            UtilMethods.printLogInfo("AccountFragment", "Account Update Failed: missing parameters")
                            val alertDialogHelper = AlertDialogHelper(requireContext(),getString(R.string.update_account_unsuccessful_title),
                                getString(R.string.update_account_unsuccessful_msg))
                            alertDialogHelper.positiveButton("Ok") {
                            }
                            alertDialogHelper.create().show()
                        }
                        500 -> {
                            displayErrorMessage(
                                requireActivity(),
                                getString(R.string.error_title),
                                getString(R.string.content_update_error)
                            )
                        }
                        else -> {
                            displayErrorMessage(
                                requireActivity(),
                                getString(R.string.unexpected_error_title),
                                getString(R.string.content_update_error)
                            )
                        }
                    }
                }
            }

        })

        // MARK: MEMBER RESPONSE for Refresh Call
        accountViewModel.memberLiveData.observe(viewLifecycleOwner, Observer { payload ->
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    // Data successfully retrieved
                    val member = payload.data!!
                    // Email and name from the server replace the stored values, so the next
                    // opening of the screen shows the refreshed data.
                    UserPreferences.setPreference("username_key",member.memberEmail)
                    UserPreferences.setPreference("namefield_key",member.memberName)

                    nameTextView.text = member.memberName
                    nameEditText.setText(member.memberName)
                    // The password fields are refilled from the locally stored value, not from the
                    // member data.
                    passwordEditText.setText(UserPreferences.getPreference("password_key"))
                    confirmPasswordEditText.setText(UserPreferences.getPreference("password_key"))

                    UtilMethods.fetchAppSetup()
                    UtilMethods.showToast(requireContext(),"System Refreshed!")
                    UtilMethods.hideLoading()
                }

                ApiPayload.Status.ERROR -> {
                    // Handle error
                    UtilMethods.hideLoading()
                    val exception = payload.exception
                    if (exception is HttpException) {
                        exception.printStackTrace()
                        val errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        // Log the status code and message
                        UtilMethods.printLogInfo("AccountFragment", "Refresh Failed: $errorCode  $errorMessage ")
                    } else {
                        exception!!.printStackTrace()
                    }
                    // Every refresh failure, HTTP or not, ends with the same toast; only HTTP
                    // failures are logged with their code.
                    UtilMethods.showToast(requireContext(),"Server Error. Refresh Failed!!")
                }
            }

        })

        // MARK: DELETE RESPONSE Data Loaded for CALL
        accountViewModel.deleteLiveData.observe(viewLifecycleOwner, Observer { payload ->
            when (payload.status) {
                ApiPayload.Status.LOADING -> {
                    println("Data is loading...")
                }

                ApiPayload.Status.SUCCESS -> {
                    // Data successfully retrieved
                    UtilMethods.hideLoading()

                    // On a successful delete the FCM association is removed and the stored session
                    // cleared before the host activity is finished, the same ending the logout
                    // button uses.
                    UtilMethods.associateFCM(false)
                    UserPreferences.logout()
                    requireActivity().finish()
                }

                ApiPayload.Status.ERROR -> {
                    // Handle error
                    UtilMethods.hideLoading()
                    val exception = payload.exception
                    // HTTP failures get the general error title and other exceptions the
                    // unexpected-error title; both show the same delete error message.
                    if (exception is HttpException) {
                        exception.printStackTrace()
                        val errorCode = exception.code()
                        val errorMessage = exception.message() ?: ""
                        // Log the status code and message
                        UtilMethods.printLogInfo("AccountFragment", "Delete Account Failed: $errorCode  $errorMessage ")
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.error_title),
                            getString(R.string.content_delete_error)
                        )
                    } else {
                        exception!!.printStackTrace()
                        displayErrorMessage(
                            requireActivity(),
                            getString(R.string.unexpected_error_title),
                            getString(R.string.content_delete_error)
                        )
                    }
                }
            }
        })

        // Fields are filled from preferences before any server call, so the screen shows the last
        // known values until a refresh replaces them.
        nameTextView.text = UserPreferences.getPreference("namefield_key")
        emailTextView.text = UserPreferences.getPreference("username_key")
        nameEditText.setText(UserPreferences.getPreference("namefield_key"))
        passwordEditText.setText(UserPreferences.getPreference("password_key"))
        confirmPasswordEditText.setText(UserPreferences.getPreference("password_key"))
        // The strength view is drawn once for the stored password here; afterwards the TextWatcher
        // added in onStart keeps it current while typing.
        updatePasswordStrengthView(passwordEditText.text.toString())

        // Must be assigned before updatePhotoView runs, since that method reads this lateinit
        // field.
        photoFilePath = UserPreferences.getPreference("profile_image_key")
        updatePhotoView()

        // Review mode hides the bar whatever text is stored; otherwise an empty call-to-action
        // text also hides it.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            callToActionText = UserPreferences.getPreference("member_callactiontext_key")
            if (callToActionText.isEmpty()) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.text = callToActionText
            }
        }

        // The URL is loaded even when the bar is hidden; the click handler checks both text and
        // URL before opening anything.
        callToActionUrl = UserPreferences.getPreference("member_callactionurl_key")
    }

    override fun onStart() {
        super.onStart()

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit of the password field, so the strength label and progress bar
                // follow each keystroke.
                updatePasswordStrengthView(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        profileImageView.setOnClickListener {
            // Without camera permission the request launcher is started instead, and its callback
            // calls startCamera only if the user grants it; a denial does nothing further.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, request the permission
                permissionRequestLauncher.launch(Manifest.permission.CAMERA)
            } else {
                // Permission is already granted, proceed with your logic
                startCamera()
            }
        }

        logoutView.setOnClickListener {
            val context = requireContext()
            // Resource IDs are turned into strings only when non-zero; an ID of 0 would give the
            // dialog a null title or message.
            val title = R.string.account_logout_title
            val message = R.string.account_logout_message
            val alertDialogHelper = AlertDialogHelper(
                context,
                if (title == 0) null else context.getString(title),
                if (message == 0) null else context.getString(message)
            )
            alertDialogHelper.positiveButton("OK") {

                // The loading overlay stays up across the two-second wait; the FCM association is
                // removed right away, before the wait starts.
                UtilMethods.showLoading(requireContext())
                UtilMethods.associateFCM(false)
                // The activity is captured on the main thread before the coroutine starts, so
                // finishing it after the delay does not call requireActivity, which would throw if
                // the fragment had been detached meanwhile.
                val hostActivity = requireActivity()
                CoroutineScope(Dispatchers.IO).launch {
                    // delay suspends without blocking an IO thread; TimeUnit turns 2 seconds into
                    // 2000 milliseconds.
                    delay(TimeUnit.SECONDS.toMillis(2)) // Wait before logging out

                    // Switch to the Main thread to log out and close the screen
                    withContext(Dispatchers.Main) {
                        UserPreferences.logout()
                        UtilMethods.hideLoading()
                        hostActivity.finish()
                    }
                }
            }
            alertDialogHelper.negativeButton("CANCEL") {
                // No operation
            }
            alertDialogHelper.create().show()
        }

        deleteView.setOnClickListener {
            val context = requireContext()
            val title = R.string.account_delete_title
            val message = R.string.account_delete_message
            val alertDialogHelper = AlertDialogHelper(
                context,
                if (title == 0) null else context.getString(title),
                if (message == 0) null else context.getString(message)
            )
            alertDialogHelper.positiveButton("OK") {
                // Only sends the request; the outcome arrives in the deleteLiveData observer,
                // which logs out on success or shows an error.
                deleteAccount()
            }
            alertDialogHelper.negativeButton("CANCEL") {
                // No operation
            }
            alertDialogHelper.create().show()
        }

        // Tapping the switch does not change notification state itself but opens the system
        // settings; onResume sets the switch from the real state when the user returns.
        pushSwitch.setOnClickListener({ showNotificationSettings() })

        actionBarView.setOnClickListener {
            // TextUtils.isEmpty treats both null and "" as empty, so a bar with missing text or
            // URL does nothing on click.
            if (!TextUtils.isEmpty(callToActionUrl) && !TextUtils.isEmpty(callToActionText)) {
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(callToActionUrl)))
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Read on every resume, so a change made in the system settings screen shows up on the
        // switch as soon as the user comes back.
        val isEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

        UtilMethods.printLogInfo("AccountFragment","***FCM is ON: $isEnabled")
        pushSwitch.isChecked = isEnabled

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_update, menu)
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The refresh item is made visible again each time the menu is prepared.
        val item1 = menu.findItem(R.id.menu_item_refresh)
        item1.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_refresh -> {
                hideKeyboard(requireActivity())
                UtilMethods.showLoading(requireContext())

                // The member is looked up by the stored authkey; the answer goes to the
                // memberLiveData observer, which hides the loading overlay.
                val params = mutableMapOf("id" to UserPreferences.getPreference("authkey"))
                accountViewModel.fetchMember(params)
                true
            }
            R.id.menu_item_update -> {
                // The three validate calls run before the error check below, which sends the
                // update only when none of the fields carries an error.
                nameEditText.validate(getString(R.string.registration_name_validation_error)) { s ->
                    s.isNotEmpty()
                }
                passwordEditText.validate(getString(R.string.registration_password_validation_error)) { s ->
                    isValidPasswordFormat(s)
                }
                // Compared against the password field's current text, so editing the password
                // after the confirmation makes this check fail until both match again.
                confirmPasswordEditText.validate(getString(R.string.account_confirm_password_validation_error)) { s ->
                    s == passwordEditText.text.toString()
                }

                // Shows the password rules in a dialog on top of the field error; this dialog does
                // not stop the request itself, the error check below does.
                if (!isValidPasswordFormat(passwordEditText.text.toString())) {
                    val context = requireContext()
                    val title = R.string.account_password
                    val message = R.string.registration_password_instructions
                    val alertDialogHelper = AlertDialogHelper(
                        context,
                        if (title == 0) null else context.getString(title),
                        if (message == 0) null else context.getString(message)
                    )
                    alertDialogHelper.positiveButton("OK") {

                    }
                    alertDialogHelper.create().show()
                }

                if (nameEditText.error == null && passwordEditText.error == null && confirmPasswordEditText.error == null) {
                    hideKeyboard(requireActivity())
                    UtilMethods.showLoading(requireContext())

                    // The request sends the typed name and password together with the stored
                    // authkey as id; the answer goes to the accountLiveData observer.
                    val params = mutableMapOf(
                        "name" to nameEditText.text.toString(),
                        "password" to passwordEditText.text.toString(),
                        "id" to UserPreferences.getPreference("authkey")
                    )

                    accountViewModel.updateMember(params)
                }

                // Returns true whether or not the request was sent, so the menu click counts as
                // handled in both cases.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Withdraws the write access that startCamera granted to camera apps; the isInitialized
        // guard skips this when no capture was ever started.
        if (::photoUri.isInitialized) {
            requireActivity().revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }


    private fun updatePasswordStrengthView(password: String) {
        // Views are looked up on each call through requireView, so this method may only be called
        // while the fragment's view exists.
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        val passwordStrengthTextView = requireView().findViewById<TextView>(R.id.password_strength)

        // Nothing is updated while the strength label is not visible, so a hidden label leaves the
        // progress bar unchanged as well.
        if (passwordStrengthTextView.visibility != View.VISIBLE) {
            return
        }

        if (!TextUtils.isEmpty(password)) {
            val strength = PasswordStrength.calculateStrength(password)
            passwordStrengthTextView.text = strength.getText(requireContext())
            passwordStrengthTextView.setTextColor(strength.color)
            progressBar.progressDrawable.setColorFilter(strength.color)

            // Progress follows the displayed strength text: "Weak" gives 25, "Medium" 50, "Strong"
            // 75 and any other text 100. An empty password clears the label and sets progress to 0
            // in the else branch.
            if (strength.getText(requireContext()) == "Weak")
                progressBar.progress = 25
            else if (strength.getText(requireContext()) == "Medium")
                progressBar.progress = 50
            else if (strength.getText(requireContext()) == "Strong")
                progressBar.progress = 75
            else
                progressBar.progress = 100
        } else {
            passwordStrengthTextView.text = ""
            progressBar.progress = 0
        }
    }

    private fun deleteAccount() {

        // The loading overlay shown here is hidden by the deleteLiveData observer in both the
        // success and the error branch.
        UtilMethods.showLoading(requireContext())
        val params = mutableMapOf("id" to UserPreferences.getPreference("authkey"))
        accountViewModel.deleteMember(params)
    }

    private fun showNotificationSettings() {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // The extra names this app's package so the settings screen opens on this app's
                // notification settings.
                putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            }
            startActivity(intent)
        } catch (e: Exception) {
            // Settings screen not available; the switch is set back to the real notification state
            pushSwitch.isChecked = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is created, as AndroidX requires. A cancelled or failed capture
     * leaves the stored path and image unchanged.
     */
    private var resultLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.resultCode == Activity.RESULT_OK) {
                    requireActivity().revokeUriPermission(
                        photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )

                    // The image was written to photoFile through photoUri, so its path is stored
                    // under profile_image_key and used for the image from now on, including later
                    // openings of the screen.
                    photoFilePath = photoFile.path
                    UserPreferences.setPreference("profile_image_key",photoFilePath)
                    updatePhotoView()
                }
            }
        }


    companion object {
        /**
         * Creates the fragment with no arguments; it reads all of its data from preferences and
         * the view model.
         */
        fun newInstance() = AccountFragment()

    }

    /**
     * Also created during construction for the same registration rule; the callback runs after the
     * user answers the permission dialog.
     */
    private val permissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Permission is granted, proceed with your logic
            startCamera()
        }
    }

    private fun startCamera() {
        val packageManager: PackageManager = requireActivity().packageManager
        val captureImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The name is the app_icon string followed by the current time in milliseconds and .jpg;
        // for example, a time value of 123456 gives a name ending in 123456.jpg.
        val photoFilename = getString(R.string.app_icon) + java.util.Calendar.getInstance().timeInMillis + ".jpg"
        photoFile = File(filesDir, photoFilename)

        // getUriForFile(Context, String, File)
        photoUri = FileProvider.getUriForFile(
            requireActivity(),
            getString(R.string.file_authority),
            photoFile
        )
        // EXTRA_OUTPUT tells the camera app to write the full image to this URI instead of
        // returning a thumbnail.
        captureImage.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        // API level 33 and above take the flags wrapped in ResolveInfoFlags, older levels take a
        // plain int; the same flag value is passed in both cases.
        val cameraActivities: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= 33) {
            packageManager.queryIntentActivities(
                captureImage,
                PackageManager.ResolveInfoFlags.of(0x10000.toLong())
            )
        } else {
            packageManager.queryIntentActivities(captureImage, 0x10000)
        }

        // Each resolved camera package gets write access to the URI so it can save the photo
        // there; the result callback and onDetach revoke that access again.
        for (cameraActivity in cameraActivities) {
            requireActivity().grantUriPermission(
                cameraActivity.activityInfo.packageName,
                photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }

        resultLauncher.launch(captureImage)
    }

    private fun updatePhotoView() {
        // A non-empty path is decoded through getScaledBitmap with the activity; an empty path
        // shows the default profile drawable.
        if (photoFilePath.isNotEmpty()) {
            val bitmap = getScaledBitmap(
                photoFilePath,
                requireActivity()
            )
            profileImageView.setImageBitmap(bitmap)
        } else {
            profileImageView.setImageResource(R.drawable.default_profile)
        }
    }

}
