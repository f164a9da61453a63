/*
 * Shows one stored custom list, whose items are up to twenty checkboxes plus two optional journal
 * questions, and lets the user tick items, save answers and page back through archived days.
 * onViewCreated reads the list ID from the arguments and calls checkState. On a background thread,
 * checkState archives and resets the stored record when its date is behind today, then calls
 * updateUI on the main thread. Checkbox clicks and the submit button write changes back in their
 * own IO coroutines. The previous and next buttons move archiveDayIndex, where -1 means the live
 * list and 0 the newest archived day. All view fields must be bound in onCreateView before
 * onViewCreated or onStart touch them.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.getRealm
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.data.CustomlistArchive
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.CustomlistInstructionsActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setButtonMediumTintList
import co.alvivik.liveyourlist.utilities.setDarkBackgroundColor
import co.alvivik.liveyourlist.utilities.setDarkButton
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setImageMediumTintList
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import unnamed.UtilMethods
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.fragment.app.Fragment

// Sentinel used to indicate we are showing the current day (not an archived entry)
private const val CURRENT_DAY_INDEX = -1

// Maximum number of days that archive navigation can move back
private const val MAX_ARCHIVE_DAYS = 30

/**
 * Fragment that displays a user's custom list.
 */
class CustomlistFragment : Fragment() {

    private lateinit var nextBtn: FloatingActionButton
    private lateinit var previousBtn: FloatingActionButton
    /**
     * -1 shows the live list; 0 up to archive.size - 1 selects an archived day, with 0 the newest
     * because checkStateWrite inserts new entries at the front. The previous button increments
     * this index toward older days and the next button decrements it.
     */
    var archiveDayIndex = -1
    private lateinit var submitButton: Button
    /**
     * Public because onStartSubmit reads the answer text through its fragment parameter rather
     * than through this.
     */
    lateinit var answer2EditText: EditText
    lateinit var answer1EditText: EditText
    private lateinit var question2TextView: TextView
    private lateinit var question1TextView: TextView
    private lateinit var question2LL: View
    private lateinit var question1LL: View
    /**
     * Public because each onStartItemN reads its checkbox's isChecked through the fragment
     * parameter.
     */
    lateinit var item20CheckBox: CheckBox
    lateinit var item19CheckBox: CheckBox
    lateinit var item18CheckBox: CheckBox
    lateinit var item17CheckBox: CheckBox
    lateinit var item16CheckBox: CheckBox
    lateinit var item15CheckBox: CheckBox
    lateinit var item14CheckBox: CheckBox
    lateinit var item13CheckBox: CheckBox
    lateinit var item12CheckBox: CheckBox
    lateinit var item11CheckBox: CheckBox
    lateinit var item10CheckBox: CheckBox
    lateinit var item9CheckBox: CheckBox
    lateinit var item8CheckBox: CheckBox
    lateinit var item7CheckBox: CheckBox
    lateinit var item6CheckBox: CheckBox
    lateinit var item5CheckBox: CheckBox
    lateinit var item4CheckBox: CheckBox
    lateinit var item3CheckBox: CheckBox
    lateinit var item2CheckBox: CheckBox
    lateinit var item1CheckBox: CheckBox
    private lateinit var descrTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var titleTextView: TextView
    /**
     * record.frequency is matched against this array by position. Index 0 never archives or resets
     * and hides navigation, 1 resets on any new date, 2 resets at week boundaries and 3 resets on
     * the selected weekdays.
     */
    lateinit var frequencies: Array<String>
    /**
     * Filled from the "intent_customlist_id" argument in onViewCreated. Every query matches ID
     * against it, and a query that finds nothing falls back to a new CustomlistRecord.
     */
    var customlistID = ""

    companion object {

        // newInstance constructor for creating fragment with argument
        fun newInstance(bundle: Bundle): CustomlistFragment {
            // The bundle should carry "intent_customlist_id"; if the key is missing, customlistID
            // stays empty and queries find no record.
            val fragment = CustomlistFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the fragment_customlist layout for this fragment
        val view = inflater.inflate(R.layout.fragment_customlist, container, false)

        titleTextView = view.findViewById(R.id.title)
        dateTextView = view.findViewById(R.id.dateTV)
        descrTextView = view.findViewById(R.id.descr)
        item1CheckBox = view.findViewById(R.id.item1CK)
        item2CheckBox = view.findViewById(R.id.item2CK)
        item3CheckBox = view.findViewById(R.id.item3CK)
        item4CheckBox = view.findViewById(R.id.item4CK)
        item5CheckBox = view.findViewById(R.id.item5CK)
        item6CheckBox = view.findViewById(R.id.item6CK)
        item7CheckBox = view.findViewById(R.id.item7CK)
        item8CheckBox = view.findViewById(R.id.item8CK)
        item9CheckBox = view.findViewById(R.id.item9CK)
        item10CheckBox = view.findViewById(R.id.item10CK)
        item11CheckBox = view.findViewById(R.id.item11CK)
        item12CheckBox = view.findViewById(R.id.item12CK)
        item13CheckBox = view.findViewById(R.id.item13CK)
        item14CheckBox = view.findViewById(R.id.item14CK)
        item15CheckBox = view.findViewById(R.id.item15CK)
        item16CheckBox = view.findViewById(R.id.item16CK)
        item17CheckBox = view.findViewById(R.id.item17CK)
        item18CheckBox = view.findViewById(R.id.item18CK)
        item19CheckBox = view.findViewById(R.id.item19CK)
        item20CheckBox = view.findViewById(R.id.item20CK)
        question1TextView = view.findViewById(R.id.question1)
        question2TextView = view.findViewById(R.id.question2)
        answer1EditText = view.findViewById(R.id.answer1)
        answer2EditText = view.findViewById(R.id.answer2)
        question1LL = view.findViewById(R.id.question1LL)
        question2LL = view.findViewById(R.id.question2LL)
        submitButton = view.findViewById(R.id.submitBTN)
        previousBtn = view.findViewById(R.id.previous_lesson_fab)
        nextBtn = view.findViewById(R.id.next_lesson_fab)
        // Loaded here so it is set before onViewCreated calls checkState, whose background write
        // compares frequencies against it.
        frequencies = resources.getStringArray(R.array.custom_list_frequencies_text)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the "switch_app" preference is on, the alternate look is applied to backgrounds,
        // the title, all twenty checkboxes, both answer fields and the buttons.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            val viewLL = requireView().findViewById<View>(R.id.view_LL)
            setLightBackgroundColor(viewLL)
            val titlebar = requireView().findViewById<View>(R.id.titlebar)
            titlebar.setBottomBoarderBackground()
            val bannerLL = requireView().findViewById<View>(R.id.banner_LL)
            setDarkBackgroundColor(bannerLL)
            titleTextView.setDarkTextColor()
            setButtonMediumTintList(item1CheckBox)
            setButtonMediumTintList(item2CheckBox)
            setButtonMediumTintList(item3CheckBox)
            setButtonMediumTintList(item4CheckBox)
            setButtonMediumTintList(item5CheckBox)
            setButtonMediumTintList(item6CheckBox)
            setButtonMediumTintList(item7CheckBox)
            setButtonMediumTintList(item8CheckBox)
            setButtonMediumTintList(item9CheckBox)
            setButtonMediumTintList(item10CheckBox)
            setButtonMediumTintList(item11CheckBox)
            setButtonMediumTintList(item12CheckBox)
            setButtonMediumTintList(item13CheckBox)
            setButtonMediumTintList(item14CheckBox)
            setButtonMediumTintList(item15CheckBox)
            setButtonMediumTintList(item16CheckBox)
            setButtonMediumTintList(item17CheckBox)
            setButtonMediumTintList(item18CheckBox)
            setButtonMediumTintList(item19CheckBox)
            setButtonMediumTintList(item20CheckBox)

            // Style journaling fields
            setBorderBackground(answer1EditText)
            setBorderBackground(answer2EditText)
            submitButton.setDarkButton()
            previousBtn.setImageMediumTintList()
            nextBtn.setImageMediumTintList()
        }
        // The host activity must be a BaseActivity whose drawer is non-null, or the cast or the !!
        // throws.
        val drawer = (activity as BaseActivity).drawer!!
        drawer.showBackButton(true)
        val activity = requireActivity() as BaseActivity
        activity.setCurrentScreenEventForAnalytics(getString(R.string.actionbar_customlist__text))
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.actionbar_customlist__text))
        // Must be set before checkState, which looks the record up by this ID.
        customlistID = requireArguments().getString("intent_customlist_id", "")
        checkState()
    }

    override fun onStart() {
        super.onStart()
        // When a click listener runs, the checkbox has already toggled, so the coroutine stores
        // the new isChecked value. Listeners are set in onStart and so are reattached each time
        // the fragment starts.
        item1CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem1(this@CustomlistFragment)
            }
        }
        item2CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem2(this@CustomlistFragment)
            }
        }
        item3CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem3(this@CustomlistFragment)
            }
        }
        item4CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem4(this@CustomlistFragment)
            }
        }
        item5CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem5(this@CustomlistFragment)
            }
        }
        item6CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem6(this@CustomlistFragment)
            }
        }
        item7CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem7(this@CustomlistFragment)
            }
        }
        item8CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem8(this@CustomlistFragment)
            }
        }
        item9CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem9(this@CustomlistFragment)
            }
        }
        item10CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem10(this@CustomlistFragment)
            }
        }
        item11CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem11(this@CustomlistFragment)
            }
        }
        item12CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem12(this@CustomlistFragment)
            }
        }
        item13CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem13(this@CustomlistFragment)
            }
        }
        item14CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem14(this@CustomlistFragment)
            }
        }
        item15CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem15(this@CustomlistFragment)
            }
        }
        item16CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem16(this@CustomlistFragment)
            }
        }
        item17CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem17(this@CustomlistFragment)
            }
        }
        item18CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem18(this@CustomlistFragment)
            }
        }
        item19CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem19(this@CustomlistFragment)
            }
        }
        item20CheckBox.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                onStartItem20(this@CustomlistFragment)
            }
        }

        // Submit button
        submitButton.setOnClickListener {
            val activity = requireActivity()
            // The keyboard is hidden on the main thread before the save coroutine starts.
            hideKeyboard(activity)
            CoroutineScope(Dispatchers.IO).launch {
                onStartSubmit(this@CustomlistFragment)
            }
        }
        previousBtn.setOnClickListener {
            // The record is re-read on every click so that the archive size reflects the latest
            // background writes.
            val realm = getRealm()
            val customlistRecord = realm.query<CustomlistRecord>("ID == $0", customlistID).first().find()
                ?: CustomlistRecord()

            // Prevent unwanted clicks: check that the archive has entries
            if (customlistRecord.archive.size > 0) {
                // Don't go past the last entry of the archive
                if (archiveDayIndex != customlistRecord.archive.size - 1) {
                    // Moves one day older. For example, from the live list (-1) this goes to 0,
                    // the newest archived day.
                    archiveDayIndex++
                    updateArchiveUI()
                }
            }
        }
        nextBtn.setOnClickListener {
            val realm = getRealm()
            val customlistRecord = realm.query<CustomlistRecord>("ID == $0", customlistID).first().find()
                ?: CustomlistRecord()

            // Prevent unwanted clicks: check that the archive has entries and an archived day is being shown
            if (customlistRecord.archive.size > 0 && archiveDayIndex != -1) {
                // Moves one day newer. Reaching -1 returns to the live list, which updateUI draws
                // from the record's own fields, not from the archive.
                archiveDayIndex--
                if (archiveDayIndex == -1) updateUI()
                else updateArchiveUI()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_customlist, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The instructions item opens CustomlistInstructionsActivity; any other item goes to the
        // default handling.
        if (item.itemId == R.id.menu_instructions) {
            val activity = requireActivity()
            hideKeyboard(activity)
            val intent = CustomlistInstructionsActivity.newIntent(requireActivity())
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun checkState() {
        val realm = getRealm()
        // This read happens on the main thread, before the background write, so the checked flags
        // in this object are the values from before any archiving or reset.
        val customlistRecord = realm.query<CustomlistRecord>("ID == $0", customlistID).first().find()
            ?: CustomlistRecord()
        val todayDate = LocalDate.now()
        // record.date must be in MM/dd/yyyy form, otherwise LocalDate.parse throws
        // DateTimeParseException.
        val currentDate = LocalDate.parse(
            customlistRecord.date,
            DateTimeFormatter.ofPattern(
                "MM/dd/yyyy",
                Locale.US
            )
        )

        // The write finishes before the switch to Main, so updateUI reads the record after
        // archiving, the date change and any reset have been applied.
        CoroutineScope(Dispatchers.IO).launch {
            val realmw = getRealm()
            realmw.write {
                checkStateWrite(this@CustomlistFragment, todayDate, currentDate, customlistRecord)
            }
            withContext(Dispatchers.Main) {
                checkStateMain(this@CustomlistFragment)
            }
        }
    }

    fun updateUI() {
        // Clearing first hides every checkbox, so only items with non-empty text become visible
        // again below.
        clearListUI()
        val realm = getRealm()
        val customlistRecord = realm.query<CustomlistRecord>("ID == $0", customlistID).first().find()
            ?: CustomlistRecord()

        // Check frequency
        val frequency = customlistRecord.frequency
        // A frequency at index 0 never builds an archive, so both navigation buttons are hidden.
        if (frequency == frequencies[0]) {
            previousBtn.visibility = View.GONE
            nextBtn.visibility = View.GONE
        } else {
            // If the user is viewing the last item in the archive, disable the previous button
            if (archiveDayIndex == customlistRecord.archive.size - 1) {
                // With an empty archive, size - 1 is -1, which equals the live index, so previous
                // is disabled. With 3 entries at index -1, it stays enabled.
                previousBtn.isEnabled = false
                previousBtn.alpha = 0.5f
            } else {
                // Re-enable the button if needed
                previousBtn.isEnabled = true
                previousBtn.alpha = 1f
            }
            // Disable the next button but do not hide it
            nextBtn.isEnabled = false
            nextBtn.alpha = 0.5f
        }
        titleTextView.text = customlistRecord.name
        dateTextView.text = customlistRecord.date
        descrTextView.text = customlistRecord.descr
        item1CheckBox.isChecked = customlistRecord.listItem1CK
        item2CheckBox.isChecked = customlistRecord.listItem2CK
        item3CheckBox.isChecked = customlistRecord.listItem3CK
        item4CheckBox.isChecked = customlistRecord.listItem4CK
        item5CheckBox.isChecked = customlistRecord.listItem5CK
        item6CheckBox.isChecked = customlistRecord.listItem6CK
        item7CheckBox.isChecked = customlistRecord.listItem7CK
        item8CheckBox.isChecked = customlistRecord.listItem8CK
        item9CheckBox.isChecked = customlistRecord.listItem9CK
        item10CheckBox.isChecked = customlistRecord.listItem10CK
        item11CheckBox.isChecked = customlistRecord.listItem11CK
        item12CheckBox.isChecked = customlistRecord.listItem12CK
        item13CheckBox.isChecked = customlistRecord.listItem13CK
        item14CheckBox.isChecked = customlistRecord.listItem14CK
        item15CheckBox.isChecked = customlistRecord.listItem15CK
        item16CheckBox.isChecked = customlistRecord.listItem16CK
        item17CheckBox.isChecked = customlistRecord.listItem17CK
        item18CheckBox.isChecked = customlistRecord.listItem18CK
        item19CheckBox.isChecked = customlistRecord.listItem19CK
        item20CheckBox.isChecked = customlistRecord.listItem20CK
        item1CheckBox.text = customlistRecord.listItem1
        // Item 1 is always shown, even when its text is empty; items 2 to 20 appear only when
        // their text is non-empty.
        item1CheckBox.visibility = View.VISIBLE
        if (customlistRecord.listItem2.isNotEmpty()) {
            item2CheckBox.visibility = View.VISIBLE
            item2CheckBox.text = customlistRecord.listItem2
        }
        if (customlistRecord.listItem3.isNotEmpty()) {
            item3CheckBox.visibility = View.VISIBLE
            item3CheckBox.text = customlistRecord.listItem3
        }
        if (customlistRecord.listItem4.isNotEmpty()) {
            item4CheckBox.visibility = View.VISIBLE
            item4CheckBox.text = customlistRecord.listItem4
        }
        if (customlistRecord.listItem5.isNotEmpty()) {
            item5CheckBox.visibility = View.VISIBLE
            item5CheckBox.text = customlistRecord.listItem5
        }
        if (customlistRecord.listItem6.isNotEmpty()) {
            item6CheckBox.visibility = View.VISIBLE
            item6CheckBox.text = customlistRecord.listItem6
        }
        if (customlistRecord.listItem7.isNotEmpty()) {
            item7CheckBox.visibility = View.VISIBLE
            item7CheckBox.text = customlistRecord.listItem7
        }
        if (customlistRecord.listItem8.isNotEmpty()) {
            item8CheckBox.visibility = View.VISIBLE
            item8CheckBox.text = customlistRecord.listItem8
        }
        if (customlistRecord.listItem9.isNotEmpty()) {
            item9CheckBox.visibility = View.VISIBLE
            item9CheckBox.text = customlistRecord.listItem9
        }
        if (customlistRecord.listItem10.isNotEmpty()) {
            item10CheckBox.visibility = View.VISIBLE
            item10CheckBox.text = customlistRecord.listItem10
        }
        if (customlistRecord.listItem11.isNotEmpty()) {
            item11CheckBox.visibility = View.VISIBLE
            item11CheckBox.text = customlistRecord.listItem11
        }
        if (customlistRecord.listItem12.isNotEmpty()) {
            item12CheckBox.visibility = View.VISIBLE
            item12CheckBox.text = customlistRecord.listItem12
        }
        if (customlistRecord.listItem13.isNotEmpty()) {
            item13CheckBox.visibility = View.VISIBLE
            item13CheckBox.text = customlistRecord.listItem13
        }
        if (customlistRecord.listItem14.isNotEmpty()) {
            item14CheckBox.visibility = View.VISIBLE
            item14CheckBox.text = customlistRecord.listItem14
        }
        if (customlistRecord.listItem15.isNotEmpty()) {
            item15CheckBox.visibility = View.VISIBLE
            item15CheckBox.text = customlistRecord.listItem15
        }
        if (customlistRecord.listItem16.isNotEmpty()) {
            item16CheckBox.visibility = View.VISIBLE
            item16CheckBox.text = customlistRecord.listItem16
        }
        if (customlistRecord.listItem17.isNotEmpty()) {
            item17CheckBox.visibility = View.VISIBLE
            item17CheckBox.text = customlistRecord.listItem17
        }
        if (customlistRecord.listItem18.isNotEmpty()) {
            item18CheckBox.visibility = View.VISIBLE
            item18CheckBox.text = customlistRecord.listItem18
        }
        if (customlistRecord.listItem19.isNotEmpty()) {
            item19CheckBox.visibility = View.VISIBLE
            item19CheckBox.text = customlistRecord.listItem19
        }
        if (customlistRecord.listItem20.isNotEmpty()) {
            item20CheckBox.visibility = View.VISIBLE
            item20CheckBox.text = customlistRecord.listItem20
        }
        if (customlistRecord.hasJournal) {
            // The question rows and the submit button appear only when the record has hasJournal
            // set.
            question1LL.visibility = View.VISIBLE
            question2LL.visibility = View.VISIBLE
            question1TextView.text = customlistRecord.question1
            answer1EditText.setText(customlistRecord.answer1)
            // Clicking an answer field runs allowEditTextFocus so that the field can take focus
            // inside the scroll parent.
            answer1EditText.setOnClickListener { allowEditTextFocus(answer1EditText) }
            question2TextView.text = customlistRecord.question2
            answer2EditText.setText(customlistRecord.answer2)
            answer2EditText.setOnClickListener { allowEditTextFocus(answer2EditText) }
            submitButton.visibility = View.VISIBLE
        } else {
            question1LL.visibility = View.GONE
            question2LL.visibility = View.GONE
            submitButton.visibility = View.GONE
        }
    }

    private fun updateArchiveUI() {
        // The question rows and the submit button keep whatever visibility the last updateUI gave
        // them, because clearListUI does not touch them.
        clearListUI()
        val realm = getRealm()
        val customlistRecord = realm.query<CustomlistRecord>("ID == $0", customlistID).first().find()
            ?: CustomlistRecord()
        // archiveDayIndex must be within 0 and archive.size - 1; the navigation buttons keep it in
        // that range before calling this.
        val archiveRecord = customlistRecord.archive[archiveDayIndex]
        dateTextView.text = archiveRecord.date
        answer1EditText.setText(archiveRecord.answer1)
        answer2EditText.setText(archiveRecord.answer2)
        // An archive entry holds only the texts of items that were checked that day, so they fill
        // the checkboxes from the top. For example, archived items that were originally 2, 5 and 9
        // show in checkboxes 1 to 3. Entries past the twentieth match no branch and are not shown.
        for (i in archiveRecord.items.indices) {
            val item = archiveRecord.items[i]
            when (i) {
                0 -> setCheckBox(item1CheckBox, item)
                1 -> setCheckBox(item2CheckBox, item)
                2 -> setCheckBox(item3CheckBox, item)
                3 -> setCheckBox(item4CheckBox, item)
                4 -> setCheckBox(item5CheckBox, item)
                5 -> setCheckBox(item6CheckBox, item)
                6 -> setCheckBox(item7CheckBox, item)
                7 -> setCheckBox(item8CheckBox, item)
                8 -> setCheckBox(item9CheckBox, item)
                9 -> setCheckBox(item10CheckBox, item)
                10 -> setCheckBox(item11CheckBox, item)
                11 -> setCheckBox(item12CheckBox, item)
                12 -> setCheckBox(item13CheckBox, item)
                13 -> setCheckBox(item14CheckBox, item)
                14 -> setCheckBox(item15CheckBox, item)
                15 -> setCheckBox(item16CheckBox, item)
                16 -> setCheckBox(item17CheckBox, item)
                17 -> setCheckBox(item18CheckBox, item)
                18 -> setCheckBox(item19CheckBox, item)
                19 -> setCheckBox(item20CheckBox, item)
            }
        }
        // In the archive view a newer day or the live list always exists, so next is enabled.
        nextBtn.isEnabled = true
        nextBtn.alpha = 1f

        // If the user is viewing the last item in the archive, disable the previous button
        if (archiveDayIndex == customlistRecord.archive.size - 1) {
            previousBtn.isEnabled = false
            previousBtn.alpha = 0.5f
        } else {
            previousBtn.isEnabled = true
            previousBtn.alpha = 1f
        }
    }

    /**
     * Clear the list data in the database on a background thread
     */
    fun clearListDB() {
        // Returns without waiting for the write, and it does not redraw the UI.
        CoroutineScope(Dispatchers.IO).launch {
            val realm = getRealm()
            realm.write {
                clearListWrite(this@CustomlistFragment)
            }
        }
    }

    /**
     * Hide and reset all the list items in the fragment layout and clear the journaling EditTexts
     */
    private fun clearListUI() {
        item1CheckBox.visibility = View.GONE
        item1CheckBox.isChecked = false
        // Re-enabling is needed because setCheckBox disables the checkboxes used for an archived
        // day.
        item1CheckBox.isEnabled = true
        item2CheckBox.visibility = View.GONE
        item2CheckBox.isChecked = false
        item2CheckBox.isEnabled = true
        item3CheckBox.visibility = View.GONE
        item3CheckBox.isChecked = false
        item3CheckBox.isEnabled = true
        item4CheckBox.visibility = View.GONE
        item4CheckBox.isChecked = false
        item4CheckBox.isEnabled = true
        item5CheckBox.visibility = View.GONE
        item5CheckBox.isChecked = false
        item5CheckBox.isEnabled = true
        item6CheckBox.visibility = View.GONE
        item6CheckBox.isChecked = false
        item6CheckBox.isEnabled = true
        item7CheckBox.visibility = View.GONE
        item7CheckBox.isChecked = false
        item7CheckBox.isEnabled = true
        item8CheckBox.visibility = View.GONE
        item8CheckBox.isChecked = false
        item8CheckBox.isEnabled = true
        item9CheckBox.visibility = View.GONE
        item9CheckBox.isChecked = false
        item9CheckBox.isEnabled = true
        item10CheckBox.visibility = View.GONE
        item10CheckBox.isChecked = false
        item10CheckBox.isEnabled = true
        item11CheckBox.visibility = View.GONE
        item11CheckBox.isChecked = false
        item11CheckBox.isEnabled = true
        item12CheckBox.visibility = View.GONE
        item12CheckBox.isChecked = false
        item12CheckBox.isEnabled = true
        item13CheckBox.visibility = View.GONE
        item13CheckBox.isChecked = false
        item13CheckBox.isEnabled = true
        item14CheckBox.visibility = View.GONE
        item14CheckBox.isChecked = false
        item14CheckBox.isEnabled = true
        item15CheckBox.visibility = View.GONE
        item15CheckBox.isChecked = false
        item15CheckBox.isEnabled = true
        item16CheckBox.visibility = View.GONE
        item16CheckBox.isChecked = false
        item16CheckBox.isEnabled = true
        item17CheckBox.visibility = View.GONE
        item17CheckBox.isChecked = false
        item17CheckBox.isEnabled = true
        item18CheckBox.visibility = View.GONE
        item18CheckBox.isChecked = false
        item18CheckBox.isEnabled = true
        item19CheckBox.visibility = View.GONE
        item19CheckBox.isChecked = false
        item19CheckBox.isEnabled = true
        item20CheckBox.visibility = View.GONE
        item20CheckBox.isChecked = false
        item20CheckBox.isEnabled = true
        answer1EditText.setText("")
        answer2EditText.setText("")
    }

    private fun setCheckBox(checkBox: CheckBox, item: String) {
        checkBox.visibility = View.VISIBLE
        checkBox.text = item
        // Archived items are shown checked and disabled, so they cannot be toggled or written
        // back.
        checkBox.isChecked = true
        checkBox.isEnabled = false
    }

    /**
     * Set the ScrollView focus so the EditText can obtain it when clicked
     */
    private fun allowEditTextFocus(et: EditText) {
        // If the fragment has no view, parent is null and only requestFocus runs.
        val parent = view?.findViewById<ViewGroup>(R.id.scrollview_parent)
        parent?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        et.requestFocus()
    }

    private suspend fun onStartItem1(fragment: CustomlistFragment) {
        // The query runs inside the write transaction, so a found record is live and its change is
        // committed when the block ends; if no record matches, nothing is written. onStartItem2 to
        // onStartItem20 follow the same steps for their own checkbox and field.
        realm.write {
            query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()?.apply {
                listItem1CK = fragment.item1CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem2(fragment: CustomlistFragment) {
        // Uses getRealm() and the query form that takes a class argument, but has the same effect
        // as onStartItem1.
        getRealm().write {
            query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
                ?.let {
                    it.listItem2CK = fragment.item2CheckBox.isChecked
                }
        }
    }

    private suspend fun onStartItem3(fragment: CustomlistFragment) {
        realm.write {
            // The spread args array passes customlistID as the $0 parameter, the same as the plain
            // vararg form used elsewhere.
            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem3CK = fragment.item3CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem4(fragment: CustomlistFragment) {
        realm.write {

            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem4CK = fragment.item4CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem5(fragment: CustomlistFragment) {
        realm.write {
            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem5CK = fragment.item5CheckBox.isChecked
            }
        }

    }

    private suspend fun onStartItem6(fragment: CustomlistFragment) {
        realm.write {

            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem6CK = fragment.item6CheckBox.isChecked
            }

        }
    }

    private suspend fun onStartItem7(fragment: CustomlistFragment) {
        realm.write {
            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem7CK = fragment.item7CheckBox.isChecked
            }
        }

    }

    private suspend fun onStartItem8(fragment: CustomlistFragment) {
        val realm = getRealm()
        // The update runs inside a Realm write transaction.
        realm.write {
            // Query through the write transaction so the found record is live and can be modified
            query<CustomlistRecord>("ID == $0", args = *arrayOf(fragment.customlistID)).first().find()?.apply {

                this.listItem8CK = fragment.item8CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem9(fragment: CustomlistFragment) {
        val realm = getRealm()
        realm.write {
            // Checks for null explicitly instead of using a safe call; a missing record leaves the
            // transaction without changes.
            val record = query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
            if (record != null) {
                record.listItem9CK = fragment.item9CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem10(fragment: CustomlistFragment) {
        realm.write {
            query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()?.apply {
                listItem10CK = fragment.item10CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem11(fragment: CustomlistFragment) {
        realm.write {
            query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()?.apply {
                listItem11CK = fragment.item11CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem12(fragment: CustomlistFragment) {
        realm.write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem12CK = fragment.item12CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem13(fragment: CustomlistFragment) {
        realm.write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem13CK = fragment.item13CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem14(fragment: CustomlistFragment) {
        realm.write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem14CK = fragment.item14CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem15(fragment: CustomlistFragment) {
        realm.write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem15CK = fragment.item15CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem16(fragment: CustomlistFragment) {
        realm.write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem16CK = fragment.item16CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem17(fragment: CustomlistFragment) {
        getRealm().write {
            val customlistDB =
                query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()

            customlistDB?.apply {
                listItem17CK = fragment.item17CheckBox.isChecked
            }
        }
    }

    private suspend fun onStartItem18(fragment: CustomlistFragment) {
        getRealm().write {
            query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
                ?.let {
                    it.listItem18CK = fragment.item18CheckBox.isChecked
                }
        }
    }

    private suspend fun onStartItem19(fragment: CustomlistFragment) {
        getRealm().write {
            query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
                ?.let {
                    it.listItem19CK = fragment.item19CheckBox.isChecked

                }
        }
    }

    private suspend fun onStartItem20(fragment: CustomlistFragment) {
        getRealm().write {
            query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
                ?.let {
                    it.listItem20CK = fragment.item20CheckBox.isChecked

                }
        }
    }

    private suspend fun onStartSubmit(fragment: CustomlistFragment) {
        realm.write {
            // Runs on IO, reading the answer texts from the fragment's EditTexts at the time of
            // the write.
            val customlist = query(CustomlistRecord::class, "ID == $0", fragment.customlistID).first().find()
            // -1: the answers belong to the list itself, not to an archived day
            if (fragment.archiveDayIndex == -1) {
                customlist?.answer1 = fragment.answer1EditText.text.toString()
                customlist?.answer2 = fragment.answer2EditText.text.toString()
            } else {
                // The answers overwrite the archived day that is currently shown, chosen by
                // archiveDayIndex.
                val archive = customlist?.archive?.get(fragment.archiveDayIndex)
                archive!!.answer1 = fragment.answer1EditText.text.toString()
                archive.answer2 = fragment.answer2EditText.text.toString()
                // Stores the edited entry back at the same archive position.
                customlist!!.archive.set(fragment.archiveDayIndex, archive)
            }
        }
        // The toast is shown on the main thread, and only after the write transaction has
        // returned.
        withContext(Dispatchers.Main) {
            // No toast is shown if the fragment is no longer attached.
            val context = fragment.context ?: return@withContext
            UtilMethods.showToast(context, fragment.getString(R.string.journal_saved))
        }
    }

    /**
     * Rolls the list over to a new day. Item texts and answers come from the live record, while
     * the checked flags come from customList, the snapshot read in checkState. It then stamps
     * today's date and clears flags and answers according to frequency.
     */
    private fun MutableRealm.checkStateWrite(
        fragment: CustomlistFragment,
        todayDate: LocalDate,
        currentDate: LocalDate,
        customList: CustomlistRecord
    ) {
        // Queried inside the transaction so that changes to record are persisted.
        val record = query<CustomlistRecord>("ID == $0", fragment.customlistID)
            .first()
            .find() ?: CustomlistRecord()

        // This block only runs when the stored date is before today. A stored date later than
        // today skips archiving and the date update, but it can still reach the reset below.
        if (todayDate.isAfter(currentDate)) {

            if (customList.frequency != fragment.frequencies[0]) {
                // Checked state comes from the passed-in list, item texts from the stored record
                val archivedList = CustomlistArchive().apply {
                    date = record.date
                    if (customList.listItem1CK) items.add(record.listItem1)
                    if (customList.listItem2CK) items.add(record.listItem2)
                    if (customList.listItem3CK) items.add(record.listItem3)
                    if (customList.listItem4CK) items.add(record.listItem4)
                    if (customList.listItem5CK) items.add(record.listItem5)
                    if (customList.listItem6CK) items.add(record.listItem6)
                    if (customList.listItem7CK) items.add(record.listItem7)
                    if (customList.listItem8CK) items.add(record.listItem8)
                    if (customList.listItem9CK) items.add(record.listItem9)
                    if (customList.listItem10CK) items.add(record.listItem10)
                    if (customList.listItem11CK) items.add(record.listItem11)
                    if (customList.listItem12CK) items.add(record.listItem12)
                    if (customList.listItem13CK) items.add(record.listItem13)
                    if (customList.listItem14CK) items.add(record.listItem14)
                    if (customList.listItem15CK) items.add(record.listItem15)
                    if (customList.listItem16CK) items.add(record.listItem16)
                    if (customList.listItem17CK) items.add(record.listItem17)
                    if (customList.listItem18CK) items.add(record.listItem18)
                    if (customList.listItem19CK) items.add(record.listItem19)
                    if (customList.listItem20CK) items.add(record.listItem20)
                    answer1 = record.answer1
                    answer2 = record.answer2
                }

                // Keep at most 30 archived entries, newest first
                if (record.archive.size == 30) {
                    record.archive.removeLast()
                }
                record.apply {
                    archive.add(0, archivedList)
                }
            }
        }

        if (todayDate.isAfter(currentDate)) {
            record.apply {
                // Written after archiving, so the archived entry keeps the previous date.
                // currentDate is still the old date for the reset checks below.
                date = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
            }
        }

        // Any date other than today triggers the reset rules. Index 0 does nothing and index 1
        // always clears.
        if (!(currentDate.isEqual(todayDate))) {
            when (record.frequency) {
                fragment.frequencies[0] -> Unit
                fragment.frequencies[1] -> clearListWrite(fragment)
                fragment.frequencies[2] -> kotlin.run {
                    // Clears after more than six days, or once a Monday has come since the last
                    // date. For example, last date Friday and today Monday is a three-day gap, but
                    // it still clears.
                    if ((ChronoUnit.DAYS.between(
                            currentDate,
                            todayDate
                        ) > 6) || todayDate.with(DayOfWeek.MONDAY).isAfter(currentDate)
                    ) {
                        clearListWrite(fragment)
                    }
                }

                fragment.frequencies[3] -> kotlin.run {
                    // A gap of seven or more days clears the list without checking which weekdays
                    // are selected.
                    if (ChronoUnit.DAYS.between(
                            currentDate,
                            todayDate
                        ) > 6
                    ) {
                        clearListWrite(fragment)
                    } else {
                        // Clear as soon as a selected weekday lies after the last date, up to today
                        for (i in 0 until ChronoUnit.DAYS.between(currentDate, todayDate)) {
                            val selectedDay = when (todayDate.minusDays(i).dayOfWeek) {
                                DayOfWeek.MONDAY -> record.freqMon
                                DayOfWeek.TUESDAY -> record.freqTue
                                DayOfWeek.WEDNESDAY -> record.freqWed
                                DayOfWeek.THURSDAY -> record.freqThu
                                DayOfWeek.FRIDAY -> record.freqFri
                                DayOfWeek.SATURDAY -> record.freqSat
                                DayOfWeek.SUNDAY -> record.freqSun
                                else -> false
                            }
                            if (selectedDay) {
                                clearListWrite(fragment)
                                // Leaving the run block keeps clearListWrite to one call even if
                                // several selected days match.
                                return@run
                            }
                        }
                    }
                }
            }

        }

    }

    private suspend fun checkStateMain(fragment: CustomlistFragment) {
        // Runs on the main thread after the write, so the redraw reads the updated record.
        fragment.updateUI()
    }

    /**
     * Resets all twenty checked flags and both answers but leaves item texts, date, frequency and
     * archive unchanged. If no record matches, the fields of a new unmanaged CustomlistRecord are
     * changed and nothing is stored.
     */
    private fun MutableRealm.clearListWrite(fragment: CustomlistFragment) {
        val customList = query<CustomlistRecord>("ID == $0", fragment.customlistID).first().find()
            ?: CustomlistRecord()
        customList.apply {
            listItem1CK = false
            listItem2CK = false
            listItem3CK = false
            listItem4CK = false
            listItem5CK = false
            listItem6CK = false
            listItem7CK = false
            listItem8CK = false
            listItem9CK = false
            listItem10CK = false
            listItem11CK = false
            listItem12CK = false
            listItem13CK = false
            listItem14CK = false
            listItem15CK = false
            listItem16CK = false
            listItem17CK = false
            listItem18CK = false
            listItem19CK = false
            listItem20CK = false
            answer1 = ""
            answer2 = ""
        }
    }
}
