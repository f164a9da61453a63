/*
 * Shows one journal record: a fragment that binds a title, up to five question and answer pairs
 * and an optional call-to-action bar to views, and lets the user share the entry as plain text.
 * onCreateView looks up every view into lateinit fields. onViewCreated applies the alternate
 * theme, sets the action bar title and analytics screen name, then observes the activity-scoped
 * ContentViewModel. Each value it delivers is stored in jRecord and drawn by updateUI. The click
 * listener set in onStart reads jRecord, and the share handler reads the views, so both depend on
 * a record having arrived first.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.JournalRecord
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumBackgroundColor
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

import unnamed.UtilMethods

class JournalEntryFragment : Fragment() {
    /**
     * The record last delivered by mContent. It stays unassigned until the observer first fires;
     * updateUI and the action bar click both read it.
     */
    private lateinit var jRecord : JournalRecord

    private lateinit var titleTextView: TextView
    /**
     * Row holding question 1 and its answer. Its visibility, set in updateUI, also decides whether
     * the share text includes that pair; the other four rows work the same way.
     */
    private lateinit var question1LL: View
    private lateinit var question1TextView : TextView
    private lateinit var answer1TextView : TextView
    private lateinit var question2LL: View
    private lateinit var question2TextView : TextView
    private lateinit var answer2TextView : TextView
    private lateinit var question3LL: View
    private lateinit var question3TextView : TextView
    private lateinit var answer3TextView : TextView
    private lateinit var question4LL: View
    private lateinit var question4TextView : TextView
    private lateinit var answer4TextView : TextView
    private lateinit var question5LL: View
    private lateinit var question5TextView : TextView
    private lateinit var answer5TextView : TextView

    /**
     * Clickable bar that opens jRecord.formatActionBarUrl; actionBarTextView shows its label.
     */
    private lateinit var actionBarView : View
    private lateinit var actionBarTextView : TextView

    companion object {
        /**
         * Takes no arguments because the content comes from the shared view model, not from
         * fragment arguments.
         */
        fun newInstance() = JournalEntryFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, so the share
        // item would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        var view = inflater.inflate(R.layout.fragment_journal_entry,
            container, false)

        // All lookups happen here so the lateinit fields are set before onViewCreated, the
        // observer or the menu handler use them.
        titleTextView = view.findViewById(R.id.title)

        question1TextView  = view.findViewById(R.id.question1) as TextView
        question2TextView  = view.findViewById(R.id.question2) as TextView
        question3TextView  = view.findViewById(R.id.question3) as TextView
        question4TextView  = view.findViewById(R.id.question4) as TextView
        question5TextView  = view.findViewById(R.id.question5) as TextView

        answer1TextView  = view.findViewById(R.id.answer1) as TextView
        answer2TextView  = view.findViewById(R.id.answer2) as TextView
        answer3TextView  = view.findViewById(R.id.answer3) as TextView
        answer4TextView  = view.findViewById(R.id.answer4) as TextView
        answer5TextView  = view.findViewById(R.id.answer5) as TextView

        question1LL = view.findViewById(R.id.question1LL)
        question2LL  = view.findViewById(R.id.question2LL)
        question3LL  = view.findViewById(R.id.question3LL)
        question4LL  = view.findViewById(R.id.question4LL)
        question5LL  = view.findViewById(R.id.question5LL)

        actionBarView = view.findViewById(R.id.callActionBar)
        actionBarTextView = view.findViewById(R.id.callActionBarText)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Themed colours apply only when the "switch_app" preference is true; otherwise the
        // layout's own colours remain.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            var scrollView : View = requireView().findViewById(R.id.scroll_view)
            scrollView.setGradientBackground()

            var titlebar : View = requireView().findViewById(R.id.titlebar)
            titlebar.setBottomBoarderBackground()

            titleTextView.setDarkTextColor()

            answer1TextView.setMediumTextColor()
            answer2TextView.setMediumTextColor()
            answer3TextView.setMediumTextColor()
            answer4TextView.setMediumTextColor()
            answer5TextView.setMediumTextColor()

            actionBarTextView.setMediumBackgroundColor()
        }

        val rootBaseActivity = requireActivity() as BaseActivity
        var theUserSelectedThisMenu: String? = null
        // Uses the stored "journal_entry_name_key" value when its string form is non-empty; for
        // example, a stored "" has length 0, so the default string resource is used instead.
        if (UserPreferences.getPreference("journal_entry_name_key").toString().length > 0) {
            theUserSelectedThisMenu = UserPreferences.getPreference("journal_entry_name_key")
        } else {
            theUserSelectedThisMenu = this.getString(R.string.actionbar_journal_entry_selected_text)
        }

        // The same string serves as both the analytics screen name and the action bar title.
        rootBaseActivity.setCurrentScreenEventForAnalytics(theUserSelectedThisMenu)
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.setTitle(theUserSelectedThisMenu)

        // Scoping to requireActivity() gives this fragment the same ContentViewModel instance as
        // the rest of the activity, so it shows whatever record was put into mContent there.
        val contentViewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)

        // Create the observer which updates the UI.
        val upDateEntry = Observer<Any> { journalRecord ->
            jRecord = journalRecord as JournalRecord
            // Each new value replaces jRecord and redraws every view from it.
            updateUI()
        }

        // viewLifecycleOwner ties the observation to this view's lifecycle, so it ends when the
        // view is destroyed and is not duplicated when the view is recreated.
        contentViewModel.mContent.observe(viewLifecycleOwner, upDateEntry)
    }



    override fun onStart() {
        super.onStart()
        // A tap opens BrowserActivity only when both formatActionBarUrl and actionBarText are
        // non-empty; otherwise it does nothing. jRecord is read at click time, so the tap uses the
        // latest record.
        actionBarView.setOnClickListener(View.OnClickListener
        {
            if (!TextUtils.isEmpty(jRecord.formatActionBarUrl)) {
                if (!TextUtils.isEmpty(jRecord.actionBarText)) {
                    val intent = BrowserActivity.newIntent(requireContext(), Uri.parse(jRecord.formatActionBarUrl))
                    startActivity(intent)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // opt_share supplies menu_item_share, which is handled below.
        inflater.inflate(R.menu.opt_share, menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_share -> {
                // The share text is built from what the views show rather than from jRecord, so it
                // matches the screen, including the customized question labels.
                var title : String = titleTextView.text.toString().trim()
                val emailSubject = getString(R.string.journal_email_subject)
                var text = title + "\n"

                val question = question1TextView.text.toString()
                // A pair is added only if its question is non-empty and its row is visible. Each
                // added pair wraps the text so far in newlines, then appends the question, a blank
                // line and the indented, trimmed answer. For title T and pair Q/A this gives
                // "\nT\n\nQ\n\n    A\n\n".
                if (question.length > 0 && question1LL.visibility == View.VISIBLE) {
                    text = "\n" + text + "\n"
                    text += question + "\n\n"
                    text += "    " + answer1TextView.text.toString().trim() + "\n\n"
                }

                // question1 holds the text of question 2; the later locals are offset the same
                // way.
                val question1 = question2TextView.text.toString()
                if (question1.length > 0 && question2LL.visibility == View.VISIBLE) {
                    text = "\n" + text + "\n"
                    text += question1 + "\n\n"
                    text += "    " + answer2TextView.text.toString().trim() + "\n\n"
                }

                val question2 = question3TextView.text.toString()
                if (question2.length > 0 && question3LL.visibility == View.VISIBLE) {
                    text = "\n" + text + "\n"
                    text += question2 + "\n\n"
                    text += "    " + answer3TextView.text.toString().trim() + "\n\n"
                }

                val question3 = question4TextView.text.toString()
                if (question3.length > 0 && question4LL.visibility == View.VISIBLE) {
                    text = "\n" + text + "\n"
                    text += question3 + "\n\n"
                    text += "    " + answer4TextView.text.toString().trim() + "\n\n"
                }

                val question4 = question5TextView.text.toString()
                if (question4.length > 0 && question5LL.visibility == View.VISIBLE) {
                    text = "\n" + text + "\n"
                    text += question4 + "\n\n"
                    text += "    " + answer5TextView.text.toString().trim() + "\n\n"
                }

                // Plain-text ACTION_SEND. The subject is also passed as EXTRA_TITLE.
                var sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND

                    putExtra(Intent.EXTRA_TITLE, emailSubject)
                    putExtra(Intent.EXTRA_SUBJECT, emailSubject)

                    // trimStart removes the leading newlines that each included pair prefixed. In
                    // the example above, the result becomes "T\n\nQ\n\n    A\n\n".
                    putExtra(Intent.EXTRA_TEXT, text.trimStart().toString())
                    type = "text/plain"
                }

                // A null title gives the system chooser its default heading.
                var shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)

                // Returning true marks the share item as handled; any other item goes to the
                // superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Writes jRecord into the views and is called only from the observer, after jRecord has been
     * assigned.
     */
    private fun updateUI() {
        titleTextView.setText(jRecord.title)
        // When review_mode_key is set, the bar is hidden whatever the record holds. Otherwise it
        // shows only when actionBarText is non-empty.
        if (UserPreferences.getBooleanPreference("review_mode_key")) {
            actionBarView.visibility = View.GONE
        } else {
            if (jRecord.actionBarText.length == 0) {
                actionBarView.visibility = View.GONE
            } else {
                actionBarView.visibility = View.VISIBLE
                actionBarTextView.setText(jRecord.actionBarText)
            }
        }

        // A hidden row keeps the text from an earlier record, which is why the share handler also
        // checks visibility and not just the question text.
        if (TextUtils.isEmpty(jRecord.question1)) {
            question1LL.visibility = View.GONE
        } else {
            question1LL.visibility = View.VISIBLE
            // The displayed question is whatever customizeJournalQuestion returns for the
            // journal_question_label string and the raw question.
            question1TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), jRecord.question1)
            answer1TextView.text = jRecord.answer1
        }

        if (TextUtils.isEmpty(jRecord.question2)) {
            question2LL.visibility = View.GONE
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), jRecord.question2)
            answer2TextView.text = jRecord.answer2
        }

        if (TextUtils.isEmpty(jRecord.question3)) {
            question3LL.visibility = View.GONE
        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), jRecord.question3)
            answer3TextView.text = jRecord.answer3
        }

        if (TextUtils.isEmpty(jRecord.question4)) {
            question4LL.visibility = View.GONE
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), jRecord.question4)
            answer4TextView.text = jRecord.answer4
        }

        if (TextUtils.isEmpty(jRecord.question5)) {
            question5LL.visibility = View.GONE
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(requireContext(), getString(R.string.journal_question_label), jRecord.question5)
            answer5TextView.text = jRecord.answer5
        }
    }


}
