/*
 * Shows one action list for the current day or for an archived past day, with up to five journal
 * answers and a checklist of action items, and keeps the user's progress in a Realm
 * ActionlistRecord found by the list's id. When the view is created, the list is read from the
 * fragment arguments. checkState then runs a background write that archives the previous period
 * and resets progress when a new period has begun, and only after that does updateUI fill the
 * screen for the current day. archiveDayIndex is the shared cursor: -1 means today and 0 the
 * newest archive entry, and the previous and next buttons move it between updateUI and
 * updateArchiveUI. Saving answers, toggling checkboxes and unsubscribing write to Realm on
 * Dispatchers.IO, and the unsubscribe request's outcome comes back through the view model's
 * LiveData, which closes the activity.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Build
import android.os.Bundle
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.data.ActionItem
import co.alvivik.liveyourlist.data.ActionlistArchive
import co.alvivik.liveyourlist.data.ActionlistRecord
import co.alvivik.liveyourlist.data.ApiPayload
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistInstructionsActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setButtonMediumTintList
import co.alvivik.liveyourlist.utilities.setDarkBackgroundColor
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkLineDivider
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTintList
import co.alvivik.liveyourlist.utilities.setWhiteTintList
import co.alvivik.liveyourlist.viewmodels.ActionListDetailViewModel

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.HttpException

import unnamed.UtilMethods

import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

/**
 * Value of archiveDayIndex that means the present day rather than an archived one; saveActionlist
 * compares against it, while the other code uses the literal -1 with the same meaning.
 */
private const val CURRENT_DAY_INDEX = -1

/**
 * Upper bound on the number of ActionlistArchive entries kept in a record; checkStateWrite removes
 * the oldest entry once a new one pushes the count past it.
 */
private const val MAX_ARCHIVE_DAYS = 30
private const val TAG = "ActionlistDetailFragment"

/**
 * The hosting activity must extend BaseActivity with a non-null drawer, and the item details
 * button also needs it to be ActionlistActivity. Create the fragment with newInstance so that the
 * arguments carry the list.
 */
class ActionlistDetailFragment : Fragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so the LiveData observer and
     * unsubscribeToList work with the same view model instance.
     */
    private val actionlistDetailViewModel: ActionListDetailViewModel by lazy {
        ViewModelProvider(this).get(ActionListDetailViewModel::class.java)
    }

    private lateinit var scrollView: NestedScrollView
    private lateinit var titleTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var journalLL: View
    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View
    private lateinit var question1TextView: TextView
    private lateinit var question2TextView: TextView
    private lateinit var question3TextView: TextView
    private lateinit var question4TextView: TextView
    private lateinit var question5TextView: TextView
    private lateinit var answer1EditText: EditText
    private lateinit var answer2EditText: EditText
    private lateinit var answer3EditText: EditText
    private lateinit var answer4EditText: EditText
    private lateinit var answer5EditText: EditText
    private lateinit var submitButton: Button
    private lateinit var actionBarView: View
    private lateinit var actionBarTextView: TextView
    private lateinit var emptyTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var previousBtn: FloatingActionButton
    private lateinit var nextBtn: FloatingActionButton

    /**
     * The list being shown. It is read from the arguments in onViewCreated and replaced by an
     * empty Content when absent, so code that runs after onViewCreated treats it as non-null.
     */
    internal var actionlist: Content? = null
    /**
     * Cursor into the record's archive: -1 is the current day, 0 the newest archived day and
     * archive.size - 1 the oldest. Previous increments it and next decrements it, and
     * saveActionlist and the item holder read it to decide which day they act on.
     */
    internal var archiveDayIndex = -1
    /**
     * Frequency labels from resources. The list's frequency string is compared with entries 0 to 3
     * to decide how progress is archived and reset, so the array must hold at least four items.
     */
    internal lateinit var frequencies: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_actionlist_detail, container, false)
        scrollView = view.findViewById(R.id.nestedScrollView)
        titleTextView = view.findViewById(R.id.title)
        dateTextView = view.findViewById(R.id.dateTV)
        journalLL = view.findViewById(R.id.journalLL)
        question1LL = view.findViewById(R.id.question1LL)
        question2LL = view.findViewById(R.id.question2LL)
        question3LL = view.findViewById(R.id.question3LL)
        question4LL = view.findViewById(R.id.question4LL)
        question5LL = view.findViewById(R.id.question5LL)
        question1TextView = view.findViewById(R.id.question1)
        question2TextView = view.findViewById(R.id.question2)
        question3TextView = view.findViewById(R.id.question3)
        question4TextView = view.findViewById(R.id.question4)
        question5TextView = view.findViewById(R.id.question5)
        answer1EditText = view.findViewById(R.id.answer1)
        answer2EditText = view.findViewById(R.id.answer2)
        answer3EditText = view.findViewById(R.id.answer3)
        answer4EditText = view.findViewById(R.id.answer4)
        answer5EditText = view.findViewById(R.id.answer5)
        submitButton = view.findViewById(R.id.submitBTN)
        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)
        //Actionlist Item section
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        emptyTextView = view.findViewById(R.id.empty)
        previousBtn = view.findViewById(R.id.previous_lesson_fab)
        nextBtn = view.findViewById(R.id.next_lesson_fab)
        // Loaded here, before onViewCreated starts checkState, because checkStateWrite and
        // updateUI both index this array.
        frequencies = resources.getStringArray(R.array.custom_list_frequencies_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the switch_app preference is set, the screen is restyled with the alternate
        // colours; otherwise the layout keeps its own styling.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            setDarkBackgroundColor(requireView().findViewById<View>(R.id.banner_LL))
            titleTextView.setDarkTextColor()
            requireView().findViewById<View>(R.id.divider).setDarkLineDivider()
            setBorderBackground(answer1EditText)
            setBorderBackground(answer2EditText)
            setBorderBackground(answer3EditText)
            setBorderBackground(answer4EditText)
            setBorderBackground(answer5EditText)
            submitButton.setDarkButton()
            previousBtn.setImageMediumTintList()
            nextBtn.setImageMediumTintList()
            actionBarTextView.setMediumBackgroundColor()
        }
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_actionlist_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_actionlist_text))
        //The arguments used to create an instance of the fragment should contain an extra
        //that is a custom Actionlist object. This custom object has the properties needed
        //to configure the UI.
        actionlist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        // From Tiramisu on, the typed overload is used; older versions fall back
                        // to the untyped call.
                        requireArguments().getParcelable("intent_actionlist", Content::class.java)
                    else
                        requireArguments().getParcelable("intent_actionlist")
        // A missing argument yields an empty Content, so the many actionlist!! reads that follow
        // do not throw.
        actionlist = actionlist ?: Content()
        // This runs asynchronously. The Realm write finishes on a background thread and updateUI
        // follows on the main thread, so the screen fields are only filled some time after this
        // call returns.
        checkState()
        //observe request results
        val actionlistLiveData: LiveData<ApiPayload<ResponseBody>> = actionlistDetailViewModel.actionlistLiveData
        // Receives the outcome of the unsubscribe request sent by unsubscribeToList; the observer
        // is bound to the view's lifecycle, so it stops receiving updates once the view is
        // destroyed.
        actionlistLiveData.observe(
            viewLifecycleOwner
        ) { actionlistResult ->
            // Handle case where data retrieval is in progress
            if (actionlistResult.status === ApiPayload.Status.LOADING) {
                //update UI to show that data is loading
                println("Data is loading...")
            }
            // Handle case where an error occurred during data retrieval
            else if (actionlistResult.status === ApiPayload.Status.ERROR) {
                //update UI to show the error and offer retry
                UtilMethods.hideLoading()
                val exception: Throwable? = actionlistResult.exception

                // An HTTP error response. A 409 closes the activity without a dialog, and any
                // other status code shows a dialog whose Ok button also closes it.
                if (exception is HttpException) {
                    exception.printStackTrace()
                    // Retrieve the response
                    val statusCode: Int = exception.code()
                    val statusMessage: String = exception.message() ?: ""
                    //Log response details
                    UtilMethods.printLogInfo("ActionlistDetailFragment", "Unsubscribe to List Process Failed: $statusCode  $statusMessage ")

                    // A 409 is logged as already unsubscribed and handled like success. The local
                    // record and the favorite were already removed before the request was sent.
                    if(statusCode == 409) {
                        UtilMethods.printLogInfo("ActionlistDetailFragment", "User already unsubscribed to content.")
                        requireActivity().finish()
                        return@observe
                    }

                    val context = this.requireContext()
                    val dialogHelper = AlertDialogHelper(context, context.getString(R.string.error_title), context.getString(R.string.content_get_error))
                    dialogHelper.positiveButton("Ok") {
                        requireActivity().finish()
                    }

                    dialogHelper.create().show()
                } else {
                    // Retrieve the exception
                    exception!!.printStackTrace()
                    // Failures that are not HTTP errors keep the activity open, so the user can
                    // try unsubscribing again from the menu.
                    val context = this.requireContext()
                    val dialogHelper = AlertDialogHelper(context, context.getString(R.string.unexpected_error_title), context.getString(R.string.content_get_error))
                    dialogHelper.positiveButton("Ok") {
                        //Do nothing to let user try again
                    }
                    dialogHelper.create().show()
                }
            }
            //Proceed on successful request
            else if (actionlistResult.status === ApiPayload.Status.SUCCESS) {
                // Hiding the loading indicator here, and in the ERROR branch, pairs with
                // showLoading in unsubscribeToList; the LOADING branch leaves it showing.
                UtilMethods.hideLoading()
                //Update UI to reflect success.
                requireActivity().finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        /*
        Navigate to the previous Archive date to see journal answers (journals) and user checked items (action checkbox items)
         */
        previousBtn.setOnClickListener {
            // Each click re-reads the record, so the bound uses the current archive size. Example:
            // with 3 archive entries, clicks move the index from -1 to 0, 1 and 2, and then it
            // stays at 2.
            val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()
            //Step back unless the oldest archive entry is already shown
            if(actionlistRecord.archive.size > 0 && archiveDayIndex != actionlistRecord.archive.size - 1) {
                archiveDayIndex++
                updateArchiveUI()
            }
        }

        /*
        Navigate to the next Archive date if possible
         */
        nextBtn.setOnClickListener {
            // Moving forward. From 0 the cursor returns to -1 and the present day is redrawn with
            // updateUI, from a higher index it steps to a newer archived day, and at -1 nothing
            // happens.
            val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()
            //Iterate over the archive list
            if(actionlistRecord.archive.size > 0) {
                if(archiveDayIndex == -1){
                    //Do nothing less than 0 index
                }
                else if(archiveDayIndex == 0) {
                    archiveDayIndex = -1
                    //show UI with the present day content
                    updateUI()
                }
                else {
                    archiveDayIndex--
                    updateArchiveUI()
                }
            }
        }

        // The save reads archiveDayIndex inside its write, so it targets whichever day is on
        // screen when the write runs.
        submitButton.setOnClickListener {
            hideKeyboard(requireActivity())
            //Perform Realm writes on a coroutine Dispatcher.IO background thread without blocking the Main thread
            CoroutineScope(Dispatchers.IO).launch {
                //Save the journal questions and answers into the user's record
                saveActionlist()
            }
        }

        // Enterprise mode with an enterprise app takes priority and launches that app. Otherwise
        // the browser opens only when both the URL and the bar text are set, and the tap does
        // nothing if either one is empty.
        actionBarView.setOnClickListener {
            if (UserPreferences.isEnterpriseMode() && actionlist!!.isEnterprise && actionlist!!.enterpriseApp.id.isNotEmpty()) {
                val activity = requireActivity() as BaseActivity
                UtilMethods.launchApp(activity,actionlist!!.enterpriseApp)
            } else if (!TextUtils.isEmpty(actionlist!!.formatActionBarUrl) && !TextUtils.isEmpty(actionlist!!.actionBarText)) {
                //open webpage
                startActivity(BrowserActivity.newIntent(requireContext(), Uri.parse(actionlist!!.formatActionBarUrl)))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_actionlist_detail, menu)

        //MUST do this AFTER inflating  otherwise it won't have a  menu item to operate on.
        if (actionlist != null) {
            // actionlist is still null if the menu is built before onViewCreated has read the
            // arguments; in that case the favorite item keeps the state and tint from the menu
            // resource.
            val showFavoriteMenuItem = UserPreferences.isFavorite(actionlist!!.id)
            menu.findItem(R.id.menu_item_favorite).isChecked = showFavoriteMenuItem
            setFavoriteMenuItem(menu.findItem(R.id.menu_item_favorite))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_instructions -> {
                hideKeyboard(requireActivity())
                startActivity(
                        ActionlistInstructionsActivity.newIntent(
                                requireActivity()
                        )
                )
                true
            }

            R.id.menu_unsubscribe -> {
                hideKeyboard(requireActivity())
                val context = this.requireContext()
                val dialogHelper = AlertDialogHelper(context, context.getString(R.string.unsubscribed_promp_title), context.getString(R.string.unsubscribed_promp_text))
                // Only the positive button unsubscribes; the negative button leaves the record and
                // the favorite untouched.
                dialogHelper.positiveButton(R.string.course_unlock_yes_login) {
                    unsubscribeToList()
                }

                dialogHelper.negativeButton(R.string.course_unlock_no_login) {
                    //dismiss dialog, nothing else to do
                }

                val alert = dialogHelper.create()
                alert.show()
                true
            }

            R.id.menu_item_favorite -> {
                // The checked state is flipped by hand, and the new state then drives both the
                // stored favorite and the icon tint through setFavoriteMenuItem.
                item.setChecked(!item.isChecked)
                if (item.isChecked) {
                    // The favorite stores the list's id, title and image URL under the app
                    // server's app id, and removal goes by id alone.
                    UserPreferences.addFavorite(
                            FavoriteContent(
                                    appUUID = AppType.APPSERVER.appId,
                                    id = actionlist!!.id,
                                    type = FAVORITETYPES.ACTIONLIST,
                                    title = actionlist!!.title,
                                    imageUrl= actionlist!!.formatImageUrl,
                            )
                    )
                } else {
                    UserPreferences.removeFavorite(actionlist!!.id)
                }
                setFavoriteMenuItem(item)
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the fragment leaves the foreground.
        hideKeyboard(requireActivity())
    }

    /*
        Function checks the state of the Actionlist for the user inside a Realm write transaction
        on a background thread, then calls updateUI() on the UI thread.
     */
    private fun checkState() {
        // The scope is created per call and runs on Dispatchers.IO. realm.write suspends until the
        // transaction commits, so the updateUI call after it sees the new record.
        CoroutineScope(Dispatchers.IO).launch {
            realm.write {
                //Create the user's record for this list the first time it is opened, and start a
                //new day or period when one has begun
                checkStateWrite(this)
            }
            withContext(Dispatchers.Main) {
                //update the list UI to reflect the changes in state.
                updateUI()
            }
        }
    }

    /**
     * Builds a fresh ActionlistRecord from the stored one and writes it back, so the result always
     * carries the list's current ID, title and description. From the stored date it decides two
     * things: whether the previous period becomes an archive entry, and whether checked items and
     * answers carry over. Dates are strings in MM/dd/yyyy form with Locale.US, which is the only
     * form the LocalDate.parse call here accepts.
     */
    private fun checkStateWrite(write: MutableRealm): ActionlistRecord {
        // With no stored record, a blank one takes its place; its empty date is handled below.
        val oldRecord = write.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find()
            ?: ActionlistRecord()

        val newRecord = ActionlistRecord()
        newRecord.ID = actionlist!!.id
        newRecord.title = actionlist!!.title
        newRecord.descr = actionlist!!.descr

        // An empty stored date counts as today. So on the first open nothing is archived, the new
        // record is dated today, and the blank record's values are kept.
        val oldRecordDate = if (oldRecord.date != "") oldRecord.date else SimpleDateFormat(
            "MM/dd/yyyy",
            Locale.US
        ).format(Date())
        val dateFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)
        val localOldRecordDate = LocalDate.parse(oldRecordDate, dateFormatter)
        val ldt = LocalDate.now()

        // Archiving happens only when today is a later date than the stored one and the frequency
        // is not frequencies[0]. It does not depend on whether progress is reset further down.
        if (ldt.isAfter(localOldRecordDate) && actionlist!!.frequency != frequencies[0]) {
            val record = ActionlistArchive()
            record.date = oldRecord.date
            record.question1 = oldRecord.question1
            record.question2 = oldRecord.question2
            record.question3 = oldRecord.question3
            record.question4 = oldRecord.question4
            record.question5 = oldRecord.question5
            record.answer1 = oldRecord.answer1
            record.answer2 = oldRecord.answer2
            record.answer3 = oldRecord.answer3
            record.answer4 = oldRecord.answer4
            record.answer5 = oldRecord.answer5
            // Checked item IDs are turned into item text using the list's current items; IDs with
            // no matching item are left out of the archive entry.
            oldRecord.checkedItems.forEach { itemId ->
                val item = actionlist!!.items.find { it.id == itemId }
                if (item != null) record.items.add(item.text)
            }
            newRecord.archive.addAll(oldRecord.archive)
            // Newest first. Past 30 it drops its last (oldest) entry, e.g. 30 entries plus a new
            // one leaves 30.
            newRecord.archive.add(0, record)
            if (newRecord.archive.size > MAX_ARCHIVE_DAYS) {
                newRecord.archive.removeAt(newRecord.archive.size - 1)
            }
        } else {
            // When there is no new day, or the frequency is frequencies[0], the archive is copied
            // over unchanged.
            newRecord.archive.addAll(oldRecord.archive)
        }

        // The stored date moves to today only on the first open or on a later day, so opening the
        // list again on the same day keeps the stored date.
        newRecord.date =
            if (oldRecord.date == "" || ldt.isAfter(localOldRecordDate)) SimpleDateFormat(
                "MM/dd/yyyy",
                Locale.US
            ).format(Date()) else oldRecord.date

        // Progress is kept unless a new period of the list's frequency has started since the stored date
        if (localOldRecordDate.isEqual(ldt) ||
            actionlist!!.frequency == frequencies[0] ||
            (actionlist!!.frequency != frequencies[1] &&
                    !(actionlist!!.frequency == frequencies[2] && (ChronoUnit.DAYS.between(
                        localOldRecordDate,
                        ldt
                    ) > 6 || ldt.with(DayOfWeek.MONDAY).isAfter(localOldRecordDate))) &&
                    !(actionlist!!.frequency == frequencies[3] && (ChronoUnit.DAYS.between(
                        localOldRecordDate,
                        ldt
                    ) > 6 || (0 until ChronoUnit.DAYS.between(localOldRecordDate, ldt)).any { days ->
                        when (ldt.minusDays(days).dayOfWeek) {
                            // The days checked run from today back to the day after the stored
                            // date. For example, a gap of 3 days tests today, yesterday and the
                            // day before. A true weekday flag on any of these days resets
                            // progress.
                            DayOfWeek.MONDAY -> actionlist!!.hasMondayFrequency
                            DayOfWeek.TUESDAY -> actionlist!!.hasTuesdayFrequency
                            DayOfWeek.WEDNESDAY -> actionlist!!.hasWednesdayFrequency
                            DayOfWeek.THURSDAY -> actionlist!!.hasThursdayFrequency
                            DayOfWeek.FRIDAY -> actionlist!!.hasFridayFrequency
                            DayOfWeek.SATURDAY -> actionlist!!.hasSaturdayFrequency
                            DayOfWeek.SUNDAY -> actionlist!!.hasSundayFrequency
                            else -> false
                        }
                    })))
        ) {
            // Progress is kept when the stored date is today, when the frequency is
            // frequencies[0], or when it is any value other than entries 1 to 3. For
            // frequencies[1], any later day resets. For frequencies[2], progress resets after a
            // gap of more than 6 days or when the stored date is before this week's Monday: with
            // today a Wednesday and the Sunday before stored, it resets, but a stored Monday of
            // this week keeps it. For frequencies[3], a gap of more than 6 days resets, as does
            // any flagged weekday in the range checked below.
            newRecord.checkedItems.addAll(oldRecord.checkedItems)
            newRecord.question1 = oldRecord.question1
            newRecord.question2 = oldRecord.question2
            newRecord.question3 = oldRecord.question3
            newRecord.question4 = oldRecord.question4
            newRecord.question5 = oldRecord.question5
            newRecord.answer1 = oldRecord.answer1
            newRecord.answer2 = oldRecord.answer2
            newRecord.answer3 = oldRecord.answer3
            newRecord.answer4 = oldRecord.answer4
            newRecord.answer5 = oldRecord.answer5
        } else {
            // Reset: checked items and the five answers are emptied, and the questions are not
            // copied from the old record; saveActionlist fills them in on the next save.
            newRecord.checkedItems.clear()
            newRecord.answer1 = ""
            newRecord.answer2 = ""
            newRecord.answer3 = ""
            newRecord.answer4 = ""
            newRecord.answer5 = ""
        }

        // UpdatePolicy.ALL makes the copy overwrite an existing object with the same primary key
        // instead of failing, and the managed copy is returned.
        return write.copyToRealm(newRecord, updatePolicy = UpdatePolicy.ALL)
    }

    /** Save the actionlist questions and the answers on screen to Realm and confirm with a toast. */
    private suspend fun saveActionlist() {
        // realm.write suspends the IO coroutine until the commit, so the toast below only appears
        // after the data is stored.
        realm.write {
            query(ActionlistRecord::class, "ID == $0", actionlist!!.id).first().find()
                .let { backRecord ->
                    val position = archiveDayIndex
                    // -1 stands for the current day, any other value for an archived day
                    if (position == CURRENT_DAY_INDEX) {
                        // On the current day, the question texts from the list are saved along
                        // with the answers; with no stored record, the ?. calls write nothing.
                        backRecord?.question1 = actionlist!!.question1
                        backRecord?.question2 = actionlist!!.question2
                        backRecord?.question3 = actionlist!!.question3
                        backRecord?.question4 = actionlist!!.question4
                        backRecord?.question5 = actionlist!!.question5
                        backRecord?.answer1 = answer1EditText.text.toString()
                        backRecord?.answer2 = answer2EditText.text.toString()
                        backRecord?.answer3 = answer3EditText.text.toString()
                        backRecord?.answer4 = answer4EditText.text.toString()
                        backRecord?.answer5 = answer5EditText.text.toString()
                    } else {
                        // For an archived day, only its five answers change; its date, questions
                        // and items stay as archived. The index comes from navigation, which keeps
                        // it inside the archive.
                        val archiveItem = backRecord?.archive?.get(position)!!
                        archiveItem.answer1 = answer1EditText.text.toString()
                        archiveItem.answer2 = answer2EditText.text.toString()
                        archiveItem.answer3 = answer3EditText.text.toString()
                        archiveItem.answer4 = answer4EditText.text.toString()
                        archiveItem.answer5 = answer5EditText.text.toString()
                        backRecord!!.archive[position] = archiveItem
                    }
                }
        }
        withContext(Dispatchers.Main) {
            // The toast is skipped when the fragment was detached while the write ran.
            val context = context ?: return@withContext
            UtilMethods.showToast(context, context.getString(R.string.journal_saved))
        }
    }

    /*
    Function shows the current period of the Actionlist: call to action bar, navigation buttons,
    journal questions and answers and the action items.
     */
    internal fun updateUI() {
        // Current-day view: answers, the date and checkbox states come from the stored record,
        // while the title and questions come from actionlist. It runs after checkState and
        // whenever the next button returns the cursor to -1.
        clearListUI()
        //Retrieve record object from realm
        val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()

        val isReviewMode = UserPreferences.getBooleanPreference("review_mode_key")
        // Review mode hides the call to action bar before the enterprise and text checks are
        // considered.
        if(isReviewMode) {
            actionBarView.visibility = View.GONE
        }
        else if(UserPreferences.isEnterpriseMode() && actionlist!!.isEnterprise && actionlist!!.enterpriseApp.id.isNotEmpty()) {
            //overwrite regular call to action bar text with enterprise default
            if(actionlist!!.actionBarText.isEmpty()) {
                // In enterprise mode the bar text falls back to a default string when the list
                // supplies none.
                actionBarTextView.text = getString(R.string.enterprise_calltoaction_default_text)
            }
            else {
                actionBarTextView.text = actionlist!!.actionBarText
            }
        }
        else if (actionlist!!.actionBarText.isEmpty()) {
            actionBarView.visibility = View.GONE
        } else {
            //show and set text
            actionBarView.visibility = View.VISIBLE
            actionBarTextView.text = actionlist!!.actionBarText
        }

        //determine if action criteria reoccures and show nav buttons or not
        if(actionlist!!.frequency == frequencies[0]) {
            // Lists with frequencies[0] get no archive navigation, which matches checkStateWrite
            // never archiving them.
            previousBtn.visibility = View.GONE
            nextBtn.visibility = View.GONE
        }
        else {
            //Enable or disable prev/next buttons
            if (archiveDayIndex == actionlistRecord.archive.size - 1) {
                // At index -1 this test reads -1 == size - 1, which is true only for an empty
                // archive, so previous is disabled exactly when there is no earlier day to show.
                previousBtn.isEnabled = false
                previousBtn.alpha = .5.toFloat()
            } else {
                previousBtn.isEnabled = true
                previousBtn.alpha = 1.toFloat()
            }
            //Disable next button if present day
            nextBtn.isEnabled = false
            nextBtn.alpha = .5.toFloat()
        }

        //Update journal ui
        answer1EditText.setText(actionlistRecord.answer1)
        answer2EditText.setText(actionlistRecord.answer2)
        answer3EditText.setText(actionlistRecord.answer3)
        answer4EditText.setText(actionlistRecord.answer4)
        answer5EditText.setText(actionlistRecord.answer5)

        titleTextView.text = actionlist!!.title
        dateTextView.text = actionlistRecord.date

       //only show questions when questions exist
        if(actionlist!!.hasJournal) {
            //show journal, questions exist
            var questionExists = false
            // Each question row is shown only when its text is non-empty, and tapping its answer
            // field calls allowEditTextFocus.
            if(TextUtils.isEmpty(actionlist!!.question1)) {
                question1LL.visibility = View.GONE
            }else {
                question1LL.visibility = View.VISIBLE
                question1TextView.text = actionlist!!.question1
                answer1EditText.setOnClickListener { allowEditTextFocus(answer1EditText) }
                questionExists = true
            }

            if(TextUtils.isEmpty(actionlist!!.question2)) {
                question2LL.visibility = View.GONE
            }else {
                question2LL.visibility = View.VISIBLE
                question2TextView.text = actionlist!!.question2
                answer2EditText.setOnClickListener { allowEditTextFocus(answer2EditText) }
                questionExists = true
            }

            if(TextUtils.isEmpty(actionlist!!.question3)) {
                question3LL.visibility = View.GONE
            }else {
                question3LL.visibility = View.VISIBLE
                question3TextView.text = actionlist!!.question3
                answer3EditText.setOnClickListener { allowEditTextFocus(answer3EditText) }
                questionExists = true
            }

            if(TextUtils.isEmpty(actionlist!!.question4)) {
                question4LL.visibility = View.GONE
            }else {
                question4LL.visibility = View.VISIBLE
                question4TextView.text = actionlist!!.question4
                answer4EditText.setOnClickListener { allowEditTextFocus(answer4EditText) }
                questionExists = true
            }

            if(TextUtils.isEmpty(actionlist!!.question5)) {
                question5LL.visibility = View.GONE
            }else {
                question5LL.visibility = View.VISIBLE
                question5TextView.text = actionlist!!.question5
                answer5EditText.setOnClickListener { allowEditTextFocus(answer5EditText) }
                questionExists = true
            }

            //Only show journal view when a question exists
            if(!questionExists) {
                //No question supplied
                journalLL.visibility = View.GONE
            }
            else {
                //show journal
                journalLL.visibility = View.VISIBLE
            }
        } else {
            //No journal exists
            journalLL.visibility = View.GONE
        }

        //show actions associated with list
        if(actionlist!!.items.isNotEmpty()  ) {
            //show recycler view and content
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
            //Sort items by their natural order
            val actionItems = actionlist!!.items.sorted()
            // Every bind of these rows reads the record's checkedItems to set the row's checkbox.
            recyclerView.adapter = ActionlistItemAdapter(actionItems)
        }
        else {
            recyclerView.visibility = View.GONE
            emptyTextView.text = getString(R.string.no_actionlist_items_text)
            emptyTextView.visibility = View.VISIBLE
        }
    }

    /*
    Function updates User Interface and load data from archived record.
     */
    private fun updateArchiveUI() {
        //Clear the List
        clearListUI()
        //Retrieve record object from realm
        val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()
        // archiveDayIndex must be within 0 to archive.size - 1 here; the previous and next
        // handlers only call this with such values.
        val realmActionlistArchive = actionlistRecord.archive[archiveDayIndex]

        //Update UI
        dateTextView.text = realmActionlistArchive.date
        // Question texts are not reloaded from the archive, so the rows keep the texts from the
        // current list.
        answer1EditText.setText(realmActionlistArchive.answer1)
        answer2EditText.setText(realmActionlistArchive.answer2)
        answer3EditText.setText(realmActionlistArchive.answer3)
        answer4EditText.setText(realmActionlistArchive.answer4)
        answer5EditText.setText(realmActionlistArchive.answer5)

        //get checked item words from archive and transpose into ActionItems before displaying
        val actionlistArchiveItems = ArrayList<ActionItem>()
        for((index, item) in realmActionlistArchive.items.withIndex()) {
            // Archived items keep only their text, so each one becomes an ActionItem without
            // details, which hides its details button; the holder shows all of them checked and
            // disabled.
            val answerBlock = ActionItem()
            answerBlock.text = item
            answerBlock.hasDetails = false
            // index equals the list size at each step, so this insert is an append.
            actionlistArchiveItems.add(index, answerBlock)
        }

        if (actionlistArchiveItems.size > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
            recyclerView.adapter = ActionlistItemAdapter(actionlistArchiveItems)
        } else {
            recyclerView.visibility = View.GONE
            emptyTextView.text = getString(R.string.no_actionlist_archive_items_text)
            emptyTextView.visibility = View.VISIBLE
        }

        //always enable next
        nextBtn.isEnabled = true
        // Any archived day has a newer day after it, so next is always usable here.
        nextBtn.alpha = 1f
        // At the oldest entry, previous is disabled; with 4 entries that is index 3.
        if(archiveDayIndex == actionlistRecord.archive.size -1) {
            //disable previous
            previousBtn.isEnabled = false
            previousBtn.alpha = .5f
        }
        else {
            //enabled previous
            previousBtn.isEnabled = true
            previousBtn.alpha = 1f
        }
    }

    private fun clearListUI() {
        // updateUI and updateArchiveUI call this first, so each day's answers start blank before
        // the record's values are set.
        answer1EditText.setText("")
        answer2EditText.setText("")
        answer3EditText.setText("")
        answer4EditText.setText("")
        answer5EditText.setText("")
    }

    private fun allowEditTextFocus(et: EditText) {
        // scrollview_parent is looked up on every call; if the view is gone or the id is missing,
        // only the focus request runs.
        val nestedScrollView = this.view?.findViewById<ViewGroup>(R.id.scrollview_parent)
        // FOCUS_BEFORE_DESCENDANTS is a mode in which the fields inside the container can still
        // take focus, so the request below can reach the tapped field.
        nestedScrollView?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        et.requestFocus()
    }

    private fun unsubscribeToList() {
        //Perform Realm writes on a coroutine Dispatcher.IO background thread without blocking the Main thread
        CoroutineScope(Dispatchers.IO).launch {
            // writeBlocking runs synchronously on the IO thread. The local record is deleted
            // before the request is sent, so it stays deleted even if the backend call fails.
            realm.writeBlocking {
                val actionlistRecord = query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find()
                if (actionlistRecord != null) {
                    delete(actionlistRecord)
                }
            }
            withContext(Dispatchers.Main) {
                UserPreferences.removeFavorite(actionlist!!.id)
                //unsubscribe the user on the backend, the result arrives through actionlistLiveData
                UtilMethods.showLoading(requireContext())
                val params: MutableMap<String, String> = mutableMapOf()
                params["id"] = actionlist!!.id
                // The request carries only the list id, under the key id; the observer set up in
                // onViewCreated handles the result.
                actionlistDetailViewModel.unsubscribeToList(params)
            }
        }
    }

    private fun setFavoriteMenuItem(favoriteMenuItem: MenuItem) {
        // Checked favorites get the medium tint and unchecked ones the white tint; the menu item
        // must have an icon, because both branches dereference it.
        val icon = favoriteMenuItem.icon
        if (favoriteMenuItem.isChecked) {
            icon!!.setMediumTintList()
        } else {
            icon!!.setWhiteTintList()
        }
    }

    /**
     * Inner so that it can use the fragment's layoutInflater. It serves both the current items and
     * the archived item texts.
     */
    private inner class ActionlistItemAdapter(var items: List<ActionItem>) : RecyclerView.Adapter<ActionlistItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionlistItemHolder {
            val view = layoutInflater.inflate(R.layout.list_item_actionlist_item, parent, false)
            return ActionlistItemHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ActionlistItemHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    /**
     * Inner so that bind can read actionlist and archiveDayIndex from the fragment.
     */
    inner class ActionlistItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val itemCheckBox: CheckBox = itemView.findViewById(R.id.itemCK)
        private val detailButton: ImageButton = itemView.findViewById(R.id.detailsBtn)
        /**
         * Set in bind and read by the details click, so the listener opens whatever item the
         * recycled holder currently shows.
         */
        private lateinit var item: ActionItem

        fun bind(item: ActionItem) {
            this.item = item
            itemView.findViewById<View>(R.id.view_LL).setGradientBackground()
            setButtonMediumTintList(itemCheckBox)
            detailButton.setImageMediumTintList()
            //get realm db instance for record
            val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()
            itemCheckBox.text = item.text

            if(archiveDayIndex > -1) {
                //The archive screen is rendered  onscreen so we should not be able to check items.
                itemCheckBox.isChecked = true
                itemCheckBox.isEnabled = false
            }
            else {
                // For the current day, the checkbox shows whether the item's id appears in
                // checkedItems.
                itemCheckBox.isEnabled = true
                //Iterate over the ids in the record to determine if it matches the item being bound to the view
                var exists = false
                actionlistRecord.checkedItems.forEach {
                    if(it == item.id) {
                        itemCheckBox.isChecked = true
                        exists = true
                    }
                }
                if(!exists) {
                    itemCheckBox.isChecked = false
                }
            }

            // Tapping the details button requires the host activity to be ActionlistActivity.
            if(item.hasDetails) { detailButton.visibility = View.VISIBLE }
            else { detailButton.visibility = View.GONE }
            //On click of item details button, show the action item activity to display the detail
            detailButton.setOnClickListener { (this@ActionlistDetailFragment.activity as ActionlistActivity).showItem(this.item) }

            //When a checkbox is checked, we save the users selection in the DB.
            itemCheckBox.setOnClickListener {
                //Get the current record object from realm
                val actionlistRecord = realm.query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find() ?: ActionlistRecord()
                //... and determine if the id for this object exists in the list
                var exists = false
                var position = -1
                var index = 0
                // The position of the first matching ID is found here, and again inside the write
                // transaction from the stored record. The write then removes that position, or
                // appends the ID when no match was found.
                for (checkedItem in actionlistRecord.checkedItems) {
                    //Determine if we are operating on an object already in the list
                    if(checkedItem == item.id) {
                        //Item already exists
                        exists = true
                        position = index
                        break
                    }
                    index++
                }

                //Perform Realm writes on a coroutine Dispatcher.IO background thread without blocking the Main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // The write toggles membership: the first occurrence of the id is removed, or
                    // the id is appended when absent. With no stored record nothing is written,
                    // though the checkbox keeps its new look.
                    realm.write {
                        val record = query<ActionlistRecord>("ID == $0", actionlist!!.id).first().find()
                        if (record != null) {
                            position = record.checkedItems.indexOf(item.id)
                            exists = position != -1
                            if (exists) {
                                record.checkedItems.removeAt(position)
                            } else {
                                record.checkedItems.add(item.id)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The bundle should carry a Content parcelable under the key intent_actionlist, which
         * onViewCreated reads from the arguments.
         */
        fun newInstance(bundle: Bundle): ActionlistDetailFragment {
            val fragment = ActionlistDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
