/*
 * Edits one stored custom list: it loads a CustomlistRecord from Realm by the ID in the fragment
 * arguments, copies it into a form, checks the edits and writes them back to the same record.
 * onCreateView binds every view field. onViewCreated applies optional theming, sets up the action
 * bar, loads the record into customList, reads the frequency texts into frequencies and calls
 * updateUI to fill the form. onStart then installs the spinner, add-item and save listeners, which
 * read those same fields, so onViewCreated must have run first. Saving runs a chain of checks;
 * only when all pass does a background Realm write update the record, after which the host
 * activity is finished on the main thread.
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

import co.alvivik.liveyourlist.getRealm
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CustomlistRecord
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.*

import com.google.android.material.switchmaterial.SwitchMaterial

import io.realm.kotlin.ext.query

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.UtilMethods

/**
 * The form has a fixed layout: one name, one description, a frequency spinner, seven weekday
 * boxes, a journal switch and twenty item fields, each matching a field of CustomlistRecord
 * one-to-one.
 */
class CustomlistEditFragment : Fragment() {
    /**
     * Every lateinit view field is assigned in onCreateView; reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var nameEditText: EditText
    internal lateinit var frequencySpinner: Spinner
    internal lateinit var descrEditText: EditText
    internal lateinit var mondayCK : CheckBox
    internal lateinit var tuesdayCK : CheckBox
    internal lateinit var wednesdayCK : CheckBox
    internal lateinit var thursdayCK : CheckBox
    internal lateinit var fridayCK : CheckBox
    internal lateinit var saturdayCK : CheckBox
    internal lateinit var sundayCK : CheckBox
    internal lateinit var journalSwitcher : SwitchMaterial
    /**
     * Item fields 1 and 2 are never shown or hidden by this code; fields 3 to 20 are the ones that
     * updateUI and the add button switch to VISIBLE, and the uniqueness check only reads those
     * when they are visible.
     */
    internal lateinit var listItem1EditText : EditText
    internal lateinit var listItem2EditText : EditText
    internal lateinit var listItem3EditText : EditText
    internal lateinit var listItem4EditText : EditText
    internal lateinit var listItem5EditText : EditText
    internal lateinit var listItem6EditText : EditText
    internal lateinit var listItem7EditText : EditText
    internal lateinit var listItem8EditText : EditText
    internal lateinit var listItem9EditText : EditText
    internal lateinit var listItem10EditText : EditText
    internal lateinit var listItem11EditText : EditText
    internal lateinit var listItem12EditText : EditText
    internal lateinit var listItem13EditText : EditText
    internal lateinit var listItem14EditText : EditText
    internal lateinit var listItem15EditText : EditText
    internal lateinit var listItem16EditText : EditText
    internal lateinit var listItem17EditText : EditText
    internal lateinit var listItem18EditText : EditText
    internal lateinit var listItem19EditText : EditText
    internal lateinit var listItem20EditText : EditText
    private lateinit var addItemButton : Button
    private lateinit var saveButton : Button

    /**
     * Filled from the same array resource that backs the spinner adapter in updateUI, so spinner
     * position i and frequencies[i] name the same entry; position 3 is the one that shows the
     * weekday row.
     */
    private lateinit var frequencies : Array<String>
    /**
     * Set once in onViewCreated, either to the stored record or to a new CustomlistRecord;
     * updateUI reads it, and the save listener passes it to findLatest to reach the live copy.
     */
    internal lateinit var customList : CustomlistRecord
    /**
     * Container of the seven weekday checkboxes; it is visible only while the spinner is at
     * position 3.
     */
    private lateinit var customFreqLL : View

    /**
     * Inflates with attachToRoot set to false, because the fragment manager attaches the returned
     * view itself; the only other step is binding the view fields that every later callback uses.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_custom_list_form, container, false)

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

        return view
    }

    /**
     * The order here matters: frequencies and customList must be set before updateUI, which
     * compares the stored frequency against frequencies and copies customList into the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Extra tinting is applied only when the "switch_app" preference is true; otherwise the
        // colours from the layout stay as they are.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            // requireView does not throw here, because onCreateView has already returned the root
            // view.
            val basicLL = requireView().findViewById<View>(R.id.view_LL)

            setLightBackgroundColor(basicLL)
            setBorderBackground(descrEditText)
            setButtonMediumTintList(mondayCK)
            setButtonMediumTintList(tuesdayCK)
            setButtonMediumTintList(wednesdayCK)
            setButtonMediumTintList(thursdayCK)
            setButtonMediumTintList(fridayCK)
            setButtonMediumTintList(saturdayCK)
            setButtonMediumTintList(sundayCK)

            // The switch track is tinted gray and its thumb white, both resolved through
            // ContextCompat against the current context.
            journalSwitcher.trackMediumTintList(ContextCompat.getColor(requireContext(), R.color.gray))
            journalSwitcher.thumbMediumTintList(ContextCompat.getColor(requireContext(), R.color.white))
            saveButton.setMediumButton()
        }

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_customlist_edit_text))

        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_customlist_edit_text)

        // Loaded before updateUI runs at the end of this method, because updateUI's when block
        // indexes frequencies[0] to frequencies[3].
        frequencies = resources.getStringArray(R.array.custom_list_frequencies_text)

        // getString returns null when the argument is missing, and the query then looks for a null
        // ID; first().find() returns null when nothing matches, and the fallback
        // CustomlistRecord() lets updateUI read default field values instead of failing on null.
        val listID = requireArguments().getString("intent_customlist_id")
        customList = getRealm().query<CustomlistRecord>("ID == $0", listID).first().find() ?: CustomlistRecord()

        updateUI()
    }

    /**
     * The listeners are set on each start; each setter replaces the one set before, so a second
     * start does not stack duplicate handlers.
     */
    override fun onStart() {
        super.onStart()

        // When the user picks any position other than 3, all seven weekday boxes are cleared, so a
        // fixed frequency is never saved together with days left over from a custom choice.
        frequencySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 3)
                    customFreqLL.visibility = View.VISIBLE
                else {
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

            // Nothing needs resetting when the selection is cleared, so this handler is empty.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Reveal the next hidden list item field, or warn once all are shown
        addItemButton.setOnClickListener {
            // Checks run in order from field 3 to field 20, and only the first field that is not
            // visible is shown per tap; for example, if updateUI showed fields 3 and 5 but not 4,
            // the next tap shows 4, and the one after that shows 6.
            when {
                listItem3EditText.visibility != View.VISIBLE -> listItem3EditText.visibility = View.VISIBLE
                listItem4EditText.visibility != View.VISIBLE -> listItem4EditText.visibility = View.VISIBLE
                listItem5EditText.visibility != View.VISIBLE -> listItem5EditText.visibility = View.VISIBLE
                listItem6EditText.visibility != View.VISIBLE -> listItem6EditText.visibility = View.VISIBLE
                listItem7EditText.visibility != View.VISIBLE -> listItem7EditText.visibility = View.VISIBLE
                listItem8EditText.visibility != View.VISIBLE -> listItem8EditText.visibility = View.VISIBLE
                listItem9EditText.visibility != View.VISIBLE -> listItem9EditText.visibility = View.VISIBLE
                listItem10EditText.visibility != View.VISIBLE -> listItem10EditText.visibility = View.VISIBLE
                listItem11EditText.visibility != View.VISIBLE -> listItem11EditText.visibility = View.VISIBLE
                listItem12EditText.visibility != View.VISIBLE -> listItem12EditText.visibility = View.VISIBLE
                listItem13EditText.visibility != View.VISIBLE -> listItem13EditText.visibility = View.VISIBLE
                listItem14EditText.visibility != View.VISIBLE -> listItem14EditText.visibility = View.VISIBLE
                listItem15EditText.visibility != View.VISIBLE -> listItem15EditText.visibility = View.VISIBLE
                listItem16EditText.visibility != View.VISIBLE -> listItem16EditText.visibility = View.VISIBLE
                listItem17EditText.visibility != View.VISIBLE -> listItem17EditText.visibility = View.VISIBLE
                listItem18EditText.visibility != View.VISIBLE -> listItem18EditText.visibility = View.VISIBLE
                listItem19EditText.visibility != View.VISIBLE -> listItem19EditText.visibility = View.VISIBLE
                listItem20EditText.visibility != View.VISIBLE -> listItem20EditText.visibility = View.VISIBLE
                else -> UtilMethods.showLongToast(requireContext(), getString(R.string.custom_list_add_max_list_items))
            }
        }

        // Save runs four gates in order: non-blank name, description and first item; at least one
        // weekday when position 3 is chosen; no duplicate items; and finally the Realm write,
        // which leads to closing the screen.
        saveButton.setOnClickListener {
            hideKeyboard(requireActivity())

            // The keyboard is hidden first so the field errors and toasts below are not covered by
            // it.
            // Each check is true only if the text has a non-whitespace character, so "  " fails.
            nameEditText.validate(getString(R.string.custom_list_add_no_name)) { it.trim().isNotEmpty() }
            descrEditText.validate(getString(R.string.custom_list_add_no_descr)) { it.trim().isNotEmpty() }
            listItem1EditText.validate(getString(R.string.custom_list_add_no_listitem)) { it.trim().isNotEmpty() }

            // Saving continues only when the name, the description and the first item carry no
            // error after the validate calls above.
            if (nameEditText.error == null && descrEditText.error == null && listItem1EditText.error == null) {
                // With position 3 chosen and no weekday checked, a toast is shown and the handler
                // returns before anything is written.
                if (frequencySpinner.selectedItemPosition == 3 && (!mondayCK.isChecked && !tuesdayCK.isChecked && !wednesdayCK.isChecked && !thursdayCK.isChecked && !fridayCK.isChecked && !saturdayCK.isChecked && !sundayCK.isChecked)) {
                    UtilMethods.showLongToast(requireContext(), getString(R.string.custom_list_add_no_day_custom_frequency))

                    return@setOnClickListener
                }

                // Used only to detect duplicates and never saved; add returns false when the
                // trimmed text is already present. The comparison is case-sensitive, so "Milk" and
                // "Milk " collide but "Milk" and "milk" do not.
                val items = LinkedHashSet<String>()

                // Item 1 is added without a blank check, since the validation above already
                // required it to hold a non-whitespace character.
                items.add(listItem1EditText.text.toString().trim())

                // Unlike fields 3 to 20, field 2 is checked whatever its visibility; a blank field
                // is skipped, so any number of blank items may exist side by side.
                if (listItem2EditText.text.toString().trim() != "") {
                    if (!items.add(listItem2EditText.text.toString().trim())) {
                        // The error goes on the later of the two equal fields and the handler
                        // stops at the first duplicate, so a second pair of duplicates is only
                        // reported on the next tap.
                        listItem2EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                // Fields 3 to 20 take part only when visible and non-blank; for example, items
                // "a", "b", "a" in fields 1, 2 and 3 mark field 3 and nothing is saved.
                if (listItem3EditText.visibility == View.VISIBLE && listItem3EditText.text.toString().trim() != "") {
                    if (!items.add(listItem3EditText.text.toString().trim())) {
                        listItem3EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem4EditText.visibility == View.VISIBLE && listItem4EditText.text.toString().trim() != "") {
                    if (!items.add(listItem4EditText.text.toString().trim())) {
                        listItem4EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem5EditText.visibility == View.VISIBLE && listItem5EditText.text.toString().trim() != "") {
                    if (!items.add(listItem5EditText.text.toString().trim())) {
                        listItem5EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem6EditText.visibility == View.VISIBLE && listItem6EditText.text.toString().trim() != "") {
                    if (!items.add(listItem6EditText.text.toString().trim())) {
                        listItem6EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem7EditText.visibility == View.VISIBLE && listItem7EditText.text.toString().trim() != "") {
                    if (!items.add(listItem7EditText.text.toString().trim())) {
                        listItem7EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem8EditText.visibility == View.VISIBLE && listItem8EditText.text.toString().trim() != "") {
                    if (!items.add(listItem8EditText.text.toString().trim())) {
                        listItem8EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem9EditText.visibility == View.VISIBLE && listItem9EditText.text.toString().trim() != "") {
                    if (!items.add(listItem9EditText.text.toString().trim())) {
                        listItem9EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem10EditText.visibility == View.VISIBLE && listItem10EditText.text.toString().trim() != "") {
                    if (!items.add(listItem10EditText.text.toString().trim())) {
                        listItem10EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem11EditText.visibility == View.VISIBLE && listItem11EditText.text.toString().trim() != "") {
                    if (!items.add(listItem11EditText.text.toString().trim())) {
                        listItem11EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem12EditText.visibility == View.VISIBLE && listItem12EditText.text.toString().trim() != "") {
                    if (!items.add(listItem12EditText.text.toString().trim())) {
                        listItem12EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem13EditText.visibility == View.VISIBLE && listItem13EditText.text.toString().trim() != "") {
                    if (!items.add(listItem13EditText.text.toString().trim())) {
                        listItem13EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem14EditText.visibility == View.VISIBLE && listItem14EditText.text.toString().trim() != "") {
                    if (!items.add(listItem14EditText.text.toString().trim())) {
                        listItem14EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem15EditText.visibility == View.VISIBLE && listItem15EditText.text.toString().trim() != "") {
                    if (!items.add(listItem15EditText.text.toString().trim())) {
                        listItem15EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem16EditText.visibility == View.VISIBLE && listItem16EditText.text.toString().trim() != "") {
                    if (!items.add(listItem16EditText.text.toString().trim())) {
                        listItem16EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem17EditText.visibility == View.VISIBLE && listItem17EditText.text.toString().trim() != "") {
                    if (!items.add(listItem17EditText.text.toString().trim())) {
                        listItem17EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem18EditText.visibility == View.VISIBLE && listItem18EditText.text.toString().trim() != "") {
                    if (!items.add(listItem18EditText.text.toString().trim())) {
                        listItem18EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem19EditText.visibility == View.VISIBLE && listItem19EditText.text.toString().trim() != "") {
                    if (!items.add(listItem19EditText.text.toString().trim())) {
                        listItem19EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                if (listItem20EditText.visibility == View.VISIBLE && listItem20EditText.text.toString().trim() != "") {
                    if (!items.add(listItem20EditText.text.toString().trim())) {
                        listItem20EditText.error = "List Items Must be Unique!"
                        return@setOnClickListener
                    }
                }

                // Persist the edited list in the background, then leave the form
                CoroutineScope(Dispatchers.IO).launch {
                    // write runs a Realm write transaction on this IO coroutine; findLatest
                    // returns the live copy of customList inside it, and if that is null the
                    // ?.apply block is skipped, so nothing changes but the activity is still
                    // finished below.
                    getRealm().write {
                        findLatest(customList)?.apply {
                            name = nameEditText.text.toString().trim()
                            descr = descrEditText.text.toString().trim()
                            // The stored frequency is the resource text at the chosen position,
                            // which is exactly the text updateUI matches against when the list is
                            // opened again.
                            frequency = frequencies[frequencySpinner.selectedItemPosition]
                            freqMon = mondayCK.isChecked
                            freqTue = tuesdayCK.isChecked
                            freqWed = wednesdayCK.isChecked
                            freqThu = thursdayCK.isChecked
                            freqFri = fridayCK.isChecked
                            freqSat = saturdayCK.isChecked
                            freqSun = sundayCK.isChecked
                            hasJournal = journalSwitcher.isChecked
                            // The journal questions are only written when the switch is on;
                            // turning it off leaves any earlier question values in the record as
                            // they were.
                            if (hasJournal) {
                                question1 = CustomlistAddFragment.JOURNAL_QUESTION1
                                question2 = CustomlistAddFragment.JOURNAL_QUESTION2
                            }
                            // All twenty items are written trimmed, whatever their visibility, and
                            // blank fields are stored as empty strings; on the next load updateUI
                            // shows fields 3 to 20 only for non-empty values.
                            listItem1 = listItem1EditText.text.toString().trim()
                            listItem2 = listItem2EditText.text.toString().trim()
                            listItem3 = listItem3EditText.text.toString().trim()
                            listItem4 = listItem4EditText.text.toString().trim()
                            listItem5 = listItem5EditText.text.toString().trim()
                            listItem6 = listItem6EditText.text.toString().trim()
                            listItem7 = listItem7EditText.text.toString().trim()
                            listItem8 = listItem8EditText.text.toString().trim()
                            listItem9 = listItem9EditText.text.toString().trim()
                            listItem10 = listItem10EditText.text.toString().trim()
                            listItem11 = listItem11EditText.text.toString().trim()
                            listItem12 = listItem12EditText.text.toString().trim()
                            listItem13 = listItem13EditText.text.toString().trim()
                            listItem14 = listItem14EditText.text.toString().trim()
                            listItem15 = listItem15EditText.text.toString().trim()
                            listItem16 = listItem16EditText.text.toString().trim()
                            listItem17 = listItem17EditText.text.toString().trim()
                            listItem18 = listItem18EditText.text.toString().trim()
                            listItem19 = listItem19EditText.text.toString().trim()
                            listItem20 = listItem20EditText.text.toString().trim()
                        }
                    }

                    // Leaving the form has to run on the main thread, and only after the write
                    // block has finished. The host activity holds no back stack, so it is closed, if
                    // the fragment is still attached to it.
                    withContext(Dispatchers.Main) {
                        activity?.finish()
                    }
                }
            }
        }
    }

    /**
     * Copies customList into the form; it needs the views bound, frequencies loaded and customList
     * set, all of which happen before onViewCreated calls it.
     */
    private fun updateUI() {
        nameEditText.setText(customList.name)

        // The adapter reads the same array resource as frequencies, which keeps spinner positions
        // and frequency indexes in step.
        ArrayAdapter.createFromResource(requireActivity(), R.array.custom_list_frequencies_text, android.R.layout.simple_spinner_item)
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                frequencySpinner.adapter = adapter

                // The stored text is matched against the first four entries only. If none match,
                // as with an empty fallback record, no branch runs, the spinner keeps its first
                // entry and the weekday row keeps the visibility set in the layout.
                when {
                    customList.frequency == frequencies[0] -> {
                        // Passing false as the second argument to setSelection turns off the
                        // selection animation; the spinner listener is not installed yet at this
                        // point, because onStart runs after this.
                        frequencySpinner.setSelection(0, false)
                        customFreqLL.visibility = View.GONE
                    }
                    customList.frequency == frequencies[1] -> {
                        frequencySpinner.setSelection(1, false)
                        customFreqLL.visibility = View.GONE
                    }
                    customList.frequency == frequencies[2] -> {
                        frequencySpinner.setSelection(2, false)
                        customFreqLL.visibility = View.GONE
                    }
                    customList.frequency == frequencies[3] -> {
                        frequencySpinner.setSelection(3, false)
                        customFreqLL.visibility = View.VISIBLE
                    }
                }
            }

        // The weekday boxes are loaded from the record whatever its frequency, so a record saved
        // by this form shows them all unchecked unless its frequency is the one at position 3.
        mondayCK.isChecked = customList.freqMon
        tuesdayCK.isChecked = customList.freqTue
        wednesdayCK.isChecked = customList.freqWed
        thursdayCK.isChecked = customList.freqThu
        fridayCK.isChecked = customList.freqFri
        saturdayCK.isChecked = customList.freqSat
        sundayCK.isChecked = customList.freqSun

        descrEditText.setText(customList.descr)

        journalSwitcher.isChecked = customList.hasJournal

        // Items 1 and 2 are always copied, even when empty; fields 3 to 20 are filled and shown
        // only when their stored value is non-empty.
        listItem1EditText.setText(customList.listItem1)
        listItem2EditText.setText(customList.listItem2)

        // For example, with listItem3 "x", listItem4 "" and listItem5 "y", fields 3 and 5 become
        // visible and field 4 keeps its layout visibility, so the add button reveals field 4
        // first.
        if (customList.listItem3.isNotEmpty()) {
            listItem3EditText.setText(customList.listItem3)
            listItem3EditText.visibility = View.VISIBLE
        }

        if (customList.listItem4.isNotEmpty()) {
            listItem4EditText.setText(customList.listItem4)
            listItem4EditText.visibility = View.VISIBLE
        }

        if (customList.listItem5.isNotEmpty()) {
            listItem5EditText.setText(customList.listItem5)
            listItem5EditText.visibility = View.VISIBLE
        }

        if (customList.listItem6.isNotEmpty()) {
            listItem6EditText.setText(customList.listItem6)
            listItem6EditText.visibility = View.VISIBLE
        }

        if (customList.listItem7.isNotEmpty()) {
            listItem7EditText.setText(customList.listItem7)
            listItem7EditText.visibility = View.VISIBLE
        }

        if (customList.listItem8.isNotEmpty()) {
            listItem8EditText.setText(customList.listItem8)
            listItem8EditText.visibility = View.VISIBLE
        }

        if (customList.listItem9.isNotEmpty()) {
            listItem9EditText.setText(customList.listItem9)
            listItem9EditText.visibility = View.VISIBLE
        }

        if (customList.listItem10.isNotEmpty()) {
            listItem10EditText.setText(customList.listItem10)
            listItem10EditText.visibility = View.VISIBLE
        }

        if (customList.listItem11.isNotEmpty()) {
            listItem11EditText.setText(customList.listItem11)
            listItem11EditText.visibility = View.VISIBLE
        }

        if (customList.listItem12.isNotEmpty()) {
            listItem12EditText.setText(customList.listItem12)
            listItem12EditText.visibility = View.VISIBLE
        }

        if (customList.listItem13.isNotEmpty()) {
            listItem13EditText.setText(customList.listItem13)
            listItem13EditText.visibility = View.VISIBLE
        }

        if (customList.listItem14.isNotEmpty()) {
            listItem14EditText.setText(customList.listItem14)
            listItem14EditText.visibility = View.VISIBLE
        }

        if (customList.listItem15.isNotEmpty()) {
            listItem15EditText.setText(customList.listItem15)
            listItem15EditText.visibility = View.VISIBLE
        }

        if (customList.listItem16.isNotEmpty()) {
            listItem16EditText.setText(customList.listItem16)
            listItem16EditText.visibility = View.VISIBLE
        }

        if (customList.listItem17.isNotEmpty()) {
            listItem17EditText.setText(customList.listItem17)
            listItem17EditText.visibility = View.VISIBLE
        }

        if (customList.listItem18.isNotEmpty()) {
            listItem18EditText.setText(customList.listItem18)
            listItem18EditText.visibility = View.VISIBLE
        }

        if (customList.listItem19.isNotEmpty()) {
            listItem19EditText.setText(customList.listItem19)
            listItem19EditText.visibility = View.VISIBLE
        }

        if (customList.listItem20.isNotEmpty()) {
            listItem20EditText.setText(customList.listItem20)
            listItem20EditText.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments unchanged; onViewCreated reads the record ID
         * from its "intent_customlist_id" key, so a bundle without that key loads no stored
         * record.
         */
        fun newInstance(bundle: Bundle): CustomlistEditFragment {
            val customlistEditFragment = CustomlistEditFragment()
            customlistEditFragment.arguments = bundle

            return customlistEditFragment
        }
    }
}
