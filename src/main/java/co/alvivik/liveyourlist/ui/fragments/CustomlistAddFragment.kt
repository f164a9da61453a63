/*
 * Runs a form for creating a custom list and saves it to Realm as a new CustomlistRecord.
 * onCreateView binds every view to a lateinit field, and onViewCreated applies the optional
 * styling and sets up the host activity's action bar. onStart fills the frequency spinner and
 * attaches the spinner, add-item and save listeners. When Save is tapped, the handler validates
 * the fields in order, stopping at the first failure. It then starts a coroutine that runs
 * saveCustomListJob, which writes the record and shows a dialog whose button finishes the host
 * activity.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.hideKeyboard
import co.alvivik.liveyourlist.utilities.setBorderBackground
import co.alvivik.liveyourlist.utilities.setButtonMediumTintList
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumButton
import co.alvivik.liveyourlist.utilities.thumbMediumTintList
import co.alvivik.liveyourlist.utilities.trackMediumTintList
import co.alvivik.liveyourlist.utilities.validate
import co.alvivik.liveyourlist.utilities.UserPreferences

import com.google.android.material.switchmaterial.SwitchMaterial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.UtilMethods

import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.realm
import co.alvivik.liveyourlist.utilities.AlertDialogHelper
import io.realm.kotlin.UpdatePolicy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.withContext

/**
 * Form for a new custom list: a name, a description, a frequency with optional weekdays, a journal
 * switch, and up to twenty list items, of which items 3 to 20 are revealed one per Add Item tap.
 */
class CustomlistAddFragment : Fragment() {

    companion object {
        /**
         * Journal prompts that saveCustomListJob writes into a new list with a journal, and the edit
         * form into a list whose journal it turns on.
         */
        internal const val JOURNAL_QUESTION1 = "How did you do today?"
        internal const val JOURNAL_QUESTION2 = "What can you do differently to make this list more impactful?"

        /**
         * Builds the fragment with no argument bundle, so the form always opens empty.
         */
        fun newInstance(): CustomlistAddFragment {
            return CustomlistAddFragment()
        }
    }

    // Layout Components
    private lateinit var nameEditText: EditText
    /**
     * Like nameEditText above, every view field is lateinit and is assigned only in onCreateView,
     * so touching one before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var frequencySpinner: Spinner
    private lateinit var descrEditText: EditText
    private lateinit var customFreqLL: View
    private lateinit var mondayCK: CheckBox
    private lateinit var tuesdayCK: CheckBox
    private lateinit var wednesdayCK: CheckBox
    private lateinit var thursdayCK: CheckBox
    private lateinit var fridayCK: CheckBox
    private lateinit var saturdayCK: CheckBox
    private lateinit var sundayCK: CheckBox
    private lateinit var journalSwitcher: SwitchMaterial
    private lateinit var listItem1EditText: EditText
    private lateinit var listItem2EditText: EditText
    private lateinit var listItem3EditText: EditText
    private lateinit var listItem4EditText: EditText
    private lateinit var listItem5EditText: EditText
    private lateinit var listItem6EditText: EditText
    private lateinit var listItem7EditText: EditText
    private lateinit var listItem8EditText: EditText
    private lateinit var listItem9EditText: EditText
    private lateinit var listItem10EditText: EditText
    private lateinit var listItem11EditText: EditText
    private lateinit var listItem12EditText: EditText
    private lateinit var listItem13EditText: EditText
    private lateinit var listItem14EditText: EditText
    private lateinit var listItem15EditText: EditText
    private lateinit var listItem16EditText: EditText
    private lateinit var listItem17EditText: EditText
    private lateinit var listItem18EditText: EditText
    private lateinit var listItem19EditText: EditText
    private lateinit var listItem20EditText: EditText
    private lateinit var addItemButton: Button
    private lateinit var saveButton: Button

    /**
     * Whitespace-only input fails, because the text is trimmed before the emptiness test; for
     * example "   " gives false.
     */
    private val nameValidator = { text: String -> text.trim().isNotEmpty() }

    private val descrValidator = { text: String -> text.trim().isNotEmpty() }

    /**
     * Only the first list item is required; items 2 to 20 may stay blank and are skipped by the
     * uniqueness check.
     */
    private val listItem1Validator = { text: String -> text.trim().isNotEmpty() }


    /**
     * Only inflates the layout and caches view references; listeners are attached later in
     * onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_custom_list_form, container, false)

        // get references to components
        nameEditText = view.findViewById(R.id.nameET)
        frequencySpinner = view.findViewById(R.id.freqSP)
        descrEditText = view.findViewById(R.id.descrET)
        customFreqLL = view.findViewById(R.id.freqDaysLL)
        mondayCK = view.findViewById(R.id.monCK)
        tuesdayCK = view.findViewById(R.id.tueCK)
        wednesdayCK = view.findViewById(R.id.wedCK)
        thursdayCK = view.findViewById(R.id.thuCK)
        fridayCK = view.findViewById(R.id.friCK)
        saturdayCK = view.findViewById(R.id.satCK)
        sundayCK = view.findViewById(R.id.sunCK)
        journalSwitcher = view.findViewById(R.id.journalSWT)
        listItem1EditText = view.findViewById(R.id.item1ET)
        listItem2EditText = view.findViewById(R.id.item2ET)
        listItem3EditText = view.findViewById(R.id.item3ET)
        listItem4EditText = view.findViewById(R.id.item4ET)
        listItem5EditText = view.findViewById(R.id.item5ET)
        listItem6EditText = view.findViewById(R.id.item6ET)
        listItem7EditText = view.findViewById(R.id.item7ET)
        listItem8EditText = view.findViewById(R.id.item8ET)
        listItem9EditText = view.findViewById(R.id.item9ET)
        listItem10EditText = view.findViewById(R.id.item10ET)
        listItem11EditText = view.findViewById(R.id.item11ET)
        listItem12EditText = view.findViewById(R.id.item12ET)
        listItem13EditText = view.findViewById(R.id.item13ET)
        listItem14EditText = view.findViewById(R.id.item14ET)
        listItem15EditText = view.findViewById(R.id.item15ET)
        listItem16EditText = view.findViewById(R.id.item16ET)
        listItem17EditText = view.findViewById(R.id.item17ET)
        listItem18EditText = view.findViewById(R.id.item18ET)
        listItem19EditText = view.findViewById(R.id.item19ET)
        listItem20EditText = view.findViewById(R.id.item20ET)
        addItemButton = view.findViewById(R.id.addItemBTN)
        saveButton = view.findViewById(R.id.saveBTN)

        // Returned without attaching to container, since the third argument of inflate was false
        // and the fragment manager attaches it.
        return view
    }


    /**
     * called immediately after onCreateView has returned, but before any saved state has been restored in to the view. This gives us access to the parents activity
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() below is valid here because onCreateView has already returned the root
        // view.
        super.onViewCreated(view, savedInstanceState)

        // Mode related stuff //
        if (UserPreferences.getBooleanPreference("switch_app")) {
            // Runs only when the boolean preference "switch_app" is true; otherwise the layout's
            // own colours and backgrounds are kept.
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
            setBorderBackground(descrEditText)
            setButtonMediumTintList(mondayCK)
            setButtonMediumTintList(tuesdayCK)
            setButtonMediumTintList(wednesdayCK)
            setButtonMediumTintList(thursdayCK)
            setButtonMediumTintList(fridayCK)
            setButtonMediumTintList(saturdayCK)
            setButtonMediumTintList(sundayCK)
            // The switch's track and thumb are tinted with colours resolved from resources, so the
            // tint follows the current configuration's resource values.
            journalSwitcher.trackMediumTintList(ContextCompat.getColor(requireContext(), R.color.gray))
            journalSwitcher.thumbMediumTintList(ContextCompat.getColor(requireContext(), R.color.white))
            saveButton.setMediumButton()
        }
        // END Mode related stuff //


        // Activity-Parent related stuff //
        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_customlist_add_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_customlist_add_text)
        // END Activity-Parent related stuff //

    }

    /**
     * All listeners are attached here rather than in onViewCreated, so this block runs again on
     * every start. The adapter is rebuilt and the spinner reset to position 0 each time.
     */
    override fun onStart() {
        super.onStart()

        // Create an ArrayAdapter using the frequencies array and a simple Spinner layout
        ArrayAdapter.createFromResource(requireActivity(), R.array.custom_list_frequencies_text, android.R.layout.simple_spinner_item).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            frequencySpinner.adapter = adapter
            // Position 0 is the first entry of the custom_list_frequencies_text array.
            frequencySpinner.setSelection(0)
        }

        // Show or hide the days of the week depending on the selected frequency
        frequencySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Every change of selection unticks all seven day boxes in both branches. Switching
            // away from position 3 and back therefore starts with no day chosen.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 3 shows the days of the week, the other positions hide them
                if (position == 3) {
                    // Position 3 is the only index that reveals the weekday row; the save handler
                    // and saveCustomListJob test the same index, so all three must change
                    // together.
                    customFreqLL.visibility = View.VISIBLE
                    mondayCK.isChecked = false
                    tuesdayCK.isChecked = false
                    wednesdayCK.isChecked = false
                    thursdayCK.isChecked = false
                    fridayCK.isChecked = false
                    saturdayCK.isChecked = false
                    sundayCK.isChecked = false
                } else {
                    // GONE rather than INVISIBLE, so the hidden weekday row takes no space in the
                    // layout.
                    customFreqLL.visibility = View.GONE
                    mondayCK.isChecked = false
                    tuesdayCK.isChecked = false
                    wednesdayCK.isChecked = false
                    thursdayCK.isChecked = false
                    fridayCK.isChecked = false
                    saturdayCK.isChecked = false
                    sundayCK.isChecked = false
                }
            }
            // Left empty: with no selection the weekday row keeps whatever visibility it last had.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }



        // Click on Add Item button: show the first list item that is not visible yet
        addItemButton.setOnClickListener {
            // The branches are tested in order from item 3 to item 20, so each tap reveals only
            // the lowest-numbered hidden item. Items 1 and 2 are never revealed by this button.
            when {
                listItem3EditText.visibility != View.VISIBLE -> {
                    listItem3EditText.visibility = View.VISIBLE
                }
                listItem4EditText.visibility != View.VISIBLE -> {
                    listItem4EditText.visibility = View.VISIBLE
                }
                listItem5EditText.visibility != View.VISIBLE -> {
                    listItem5EditText.visibility = View.VISIBLE
                }
                listItem6EditText.visibility != View.VISIBLE -> {
                    listItem6EditText.visibility = View.VISIBLE
                }
                listItem7EditText.visibility != View.VISIBLE -> {
                    listItem7EditText.visibility = View.VISIBLE
                }
                listItem8EditText.visibility != View.VISIBLE -> {
                    listItem8EditText.visibility = View.VISIBLE
                }
                listItem9EditText.visibility != View.VISIBLE -> {
                    listItem9EditText.visibility = View.VISIBLE
                }
                listItem10EditText.visibility != View.VISIBLE -> {
                    listItem10EditText.visibility = View.VISIBLE
                }
                listItem11EditText.visibility != View.VISIBLE -> {
                    listItem11EditText.visibility = View.VISIBLE
                }
                listItem12EditText.visibility != View.VISIBLE -> {
                    listItem12EditText.visibility = View.VISIBLE
                }
                listItem13EditText.visibility != View.VISIBLE -> {
                    listItem13EditText.visibility = View.VISIBLE
                }
                listItem14EditText.visibility != View.VISIBLE -> {
                    listItem14EditText.visibility = View.VISIBLE
                }
                listItem15EditText.visibility != View.VISIBLE -> {
                    listItem15EditText.visibility = View.VISIBLE
                }
                listItem16EditText.visibility != View.VISIBLE -> {
                    listItem16EditText.visibility = View.VISIBLE
                }
                listItem17EditText.visibility != View.VISIBLE -> {
                    listItem17EditText.visibility = View.VISIBLE
                }
                listItem18EditText.visibility != View.VISIBLE -> {
                    listItem18EditText.visibility = View.VISIBLE
                }
                listItem19EditText.visibility != View.VISIBLE -> {
                    listItem19EditText.visibility = View.VISIBLE
                }
                listItem20EditText.visibility != View.VISIBLE -> {
                    listItem20EditText.visibility = View.VISIBLE
                }
                else -> {
                    // Reached once items 3 to 20 are all visible, which is the nineteenth tap at
                    // the earliest. Nothing is hidden again, so every later tap shows the same
                    // toast.
                    UtilMethods.showLongToast(requireContext(), getString(R.string.custom_list_add_max_list_items))
                }
            }

        }


        // Click on Save button
        saveButton.setOnClickListener {

            // hide the keyboard if visible
            hideKeyboard(requireActivity())


            // setup validation
            nameEditText.validate(getString(R.string.custom_list_add_no_name)) { s -> nameValidator(s) }
            descrEditText.validate(getString(R.string.custom_list_add_no_descr)) { s -> descrValidator(s) }
            // All three validate calls run before any check, so every empty required field shows
            // its error at once. The check below reads each field's error property, so validate's
            // result reaches it only through that property.
            listItem1EditText.validate(getString(R.string.custom_list_add_no_listitem)) { s -> listItem1Validator(s) }


            // validate
            if (nameEditText.error == null && descrEditText.error == null && listItem1EditText.error == null) {
                // The weekday rule applies only when position 3 is selected, and it is checked
                // only after the three text fields have passed.
                if (frequencySpinner.selectedItemPosition == 3) {
                    // At least one day must be ticked. For example, with position 3 and all boxes
                    // clear, a toast is shown and nothing is saved.
                    if (!mondayCK.isChecked && !tuesdayCK.isChecked && !wednesdayCK.isChecked && !thursdayCK.isChecked && !fridayCK.isChecked && !saturdayCK.isChecked && !sundayCK.isChecked) {
                        UtilMethods.showLongToast(requireContext(), getString(R.string.custom_list_add_no_day_custom_frequency))
                        return@setOnClickListener
                    }
                }


                // list items must be unique; the first duplicate gets an error
                val uniqueListItems: MutableSet<String> = mutableSetOf()
                // Item 1 is added without a blank test because it has just passed
                // listItem1Validator. Comparison uses trimmed text and is case-sensitive, so "Run"
                // and " Run " clash but "Run" and "run" do not.
                uniqueListItems.add(listItem1EditText.text.toString().trim())

                // Item 2 is checked whenever it is non-blank, with no visibility test. Items 3 to
                // 20 below are checked only while visible. Blank items are never added to the set,
                // so any number of blanks is allowed.
                if (listItem2EditText.text.toString().trim() != "") {
                    if (!uniqueListItems.add(listItem2EditText.text.toString().trim())) {
                        listItem2EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }
                // Set.add returns false for text already present. The first clashing field gets
                // the error and the handler returns, so later fields are not checked in that tap.
                // For example, with items "Walk", "Read" and "walk " trimmed to "walk", nothing
                // clashes; if item 3 were "Read ", item 3 would get the error.
                if (listItem3EditText.visibility == View.VISIBLE) {
                    if (listItem3EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem3EditText.text.toString().trim())) {
                            listItem3EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem4EditText.visibility == View.VISIBLE) {
                    if (listItem4EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem4EditText.text.toString().trim())) {
                            listItem4EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem5EditText.visibility == View.VISIBLE) {
                    if (listItem5EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem5EditText.text.toString().trim())) {
                            listItem5EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem6EditText.visibility == View.VISIBLE) {
                    if (listItem6EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem6EditText.text.toString().trim())) {
                            listItem6EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem7EditText.visibility == View.VISIBLE) {
                    if (listItem7EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem7EditText.text.toString().trim())) {
                            listItem7EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem8EditText.visibility == View.VISIBLE) {
                    if (listItem8EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem8EditText.text.toString().trim())) {
                            listItem8EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem9EditText.visibility == View.VISIBLE) {
                    if (listItem9EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem9EditText.text.toString().trim())) {
                            listItem9EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem10EditText.visibility == View.VISIBLE) {
                    if (listItem10EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem10EditText.text.toString().trim())) {
                            listItem10EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem11EditText.visibility == View.VISIBLE) {
                    if (listItem11EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem11EditText.text.toString().trim())) {
                            listItem11EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem12EditText.visibility == View.VISIBLE) {
                    if (listItem12EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem12EditText.text.toString().trim())) {
                            listItem12EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem13EditText.visibility == View.VISIBLE) {
                    if (listItem13EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem13EditText.text.toString().trim())) {
                            listItem13EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem14EditText.visibility == View.VISIBLE) {
                    if (listItem14EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem14EditText.text.toString().trim())) {
                            listItem14EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem15EditText.visibility == View.VISIBLE) {
                    if (listItem15EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem15EditText.text.toString().trim())) {
                            listItem15EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem16EditText.visibility == View.VISIBLE) {
                    if (listItem16EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem16EditText.text.toString().trim())) {
                            listItem16EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem17EditText.visibility == View.VISIBLE) {
                    if (listItem17EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem17EditText.text.toString().trim())) {
                            listItem17EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem18EditText.visibility == View.VISIBLE) {
                    if (listItem18EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem18EditText.text.toString().trim())) {
                            listItem18EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem19EditText.visibility == View.VISIBLE) {
                    if (listItem19EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem19EditText.text.toString().trim())) {
                            listItem19EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }
                if (listItem20EditText.visibility == View.VISIBLE) {
                    if (listItem20EditText.text.toString().trim() != "")
                        if (!uniqueListItems.add(listItem20EditText.text.toString().trim())) {
                            listItem20EditText.error = "List Items Must be Unique!"
                            return@setOnClickListener
                        }
                }

                // Reached only when every check above passed. The scope is created here and is not
                // tied to the fragment's lifecycle, which is why saveCustomListJob checks isAdded
                // before touching the UI.
                CoroutineScope(Dispatchers.IO).launch {
                    saveCustomListJob(this@CustomlistAddFragment)
                }


            }

        }
    }

    /**
     * Builds one CustomlistRecord from the fragment's current view contents, writes it inside a
     * Realm write transaction, then switches to the main thread to show the saved dialog.
     */
    private suspend fun saveCustomListJob(fragment: CustomlistAddFragment) {
        // realm.write runs the block as a single transaction, so the record is stored with all its
        // fields or not at all.
        realm.write {
            // With UpdatePolicy.ALL, if CustomlistRecord has a primary key, copyToRealm updates an
            // existing object with the same key instead of failing.
            copyToRealm(
                CustomlistRecord().apply {
                    // Name and description are stored as typed, untrimmed, while list items are
                    // trimmed. Surrounding spaces therefore survive in the name but not in the
                    // items.
                    name = fragment.nameEditText.text.toString()
                    // Two timestamps of the same moment are stored in different patterns:
                    // year-first for create_date and month-first for date. Locale.US keeps the
                    // digits and separators the same whatever the device locale is.
                    create_date =
                        SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
                    date =
                        SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date())
                    descr = fragment.descrEditText.text.toString()
                    // Stores the displayed text of the chosen entry rather than its index, so the
                    // saved value depends on the string array's wording for the current locale.
                    frequency = fragment.frequencySpinner.selectedItem.toString()
                    // Save custom day selection
                    if (fragment.frequencySpinner.selectedItemPosition == 3) {
                        // The ticks are copied only for position 3. Any other position stores all
                        // seven days as false, whatever the boxes show.
                        freqMon = fragment.mondayCK.isChecked
                        freqTue = fragment.tuesdayCK.isChecked
                        freqWed = fragment.wednesdayCK.isChecked
                        freqThu = fragment.thursdayCK.isChecked
                        freqFri = fragment.fridayCK.isChecked
                        freqSat = fragment.saturdayCK.isChecked
                        freqSun = fragment.sundayCK.isChecked
                    } else {
                        freqMon = false
                        freqTue = false
                        freqWed = false
                        freqThu = false
                        freqFri = false
                        freqSat = false
                        freqSun = false
                    }
                    // Save journal questions
                    if (fragment.journalSwitcher.isChecked) {
                        // This branch runs only when the switch is on, so it always stores true.
                        // When the switch is off, hasJournal and both questions are not assigned
                        // and keep whatever CustomlistRecord starts them with.
                        hasJournal = fragment.journalSwitcher.isChecked
                        question1 = JOURNAL_QUESTION1
                        question2 = JOURNAL_QUESTION2
                    }
                    //List Items
                    listItem1 = fragment.listItem1EditText.text.toString().trim()
                    // All twenty items are copied whether or not their fields are visible, each
                    // trimmed. Items that were left blank or never revealed are stored as empty
                    // strings.
                    listItem2 = fragment.listItem2EditText.text.toString().trim()
                    listItem3 = fragment.listItem3EditText.text.toString().trim()
                    listItem4 = fragment.listItem4EditText.text.toString().trim()
                    listItem5 = fragment.listItem5EditText.text.toString().trim()
                    listItem6 = fragment.listItem6EditText.text.toString().trim()
                    listItem7 = fragment.listItem7EditText.text.toString().trim()
                    listItem8 = fragment.listItem8EditText.text.toString().trim()
                    listItem9 = fragment.listItem9EditText.text.toString().trim()
                    listItem10 = fragment.listItem10EditText.text.toString().trim()
                    listItem11 = fragment.listItem11EditText.text.toString().trim()
                    listItem12 = fragment.listItem12EditText.text.toString().trim()
                    listItem13 = fragment.listItem13EditText.text.toString().trim()
                    listItem14 = fragment.listItem14EditText.text.toString().trim()
                    listItem15 = fragment.listItem15EditText.text.toString().trim()
                    listItem16 = fragment.listItem16EditText.text.toString().trim()
                    listItem17 = fragment.listItem17EditText.text.toString().trim()
                    listItem18 = fragment.listItem18EditText.text.toString().trim()
                    listItem19 = fragment.listItem19EditText.text.toString().trim()
                    listItem20 = fragment.listItem20EditText.text.toString().trim()
                },
                updatePolicy = UpdatePolicy.ALL
            )
        }
        // The dialog must be built on the main thread, so the job switches to Dispatchers.Main
        // after the transaction has committed.
        withContext(Dispatchers.Main) {
            // If the fragment has been detached by the time the write finishes, the record stays
            // saved, but no dialog appears and the activity is not finished.
            if (!fragment.isAdded) return@withContext
            val context = fragment.requireContext()
            val titleResId = R.string.custom_list_add_saved_title
            val messageResId = R.string.custom_list_add_saved
            // AlertDialogHelper receives resolved strings, with a null title or message when the
            // matching resource id is 0.
            val helper = AlertDialogHelper(
                context,
                if (titleResId == 0) null else context.getString(titleResId),
                if (messageResId != 0) context.getString(messageResId) else null
            )
            // Tapping Ok finishes the host activity rather than popping this fragment, so the user
            // returns to whatever screen launched that activity.
            helper.positiveButton("Ok") { fragment.requireActivity().finish() }
            helper.create().show()
        }
    }


} // END of CustomlistAddFragment
