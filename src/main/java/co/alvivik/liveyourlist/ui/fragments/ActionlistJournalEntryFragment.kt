/*
 * Shows one action-list journal record read-only and lets the user share it as plain text.
 * onCreateView binds the title, date and description views plus five question rows, and
 * onViewCreated restyles them when a preference is on. It then observes the activity-scoped
 * ContentViewModel. Each emitted record is cast to ActionlistJournalRecord, stored in jRecord and
 * rendered by updateUI, which shows or hides each row. The share menu item builds its text from
 * what the views currently show rather than from jRecord.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.content.Intent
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
import co.alvivik.liveyourlist.data.ActionlistJournalRecord
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkBackgroundColor
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import unnamed.UtilMethods

/**
 * The fragment takes no arguments; its content always comes from the ContentViewModel shared with
 * the hosting activity.
 */
class ActionlistJournalEntryFragment : Fragment() {
    companion object {
        /**
         * Takes no parameters because the record is not passed in a Bundle; the activity must
         * already have put it, or will put it, into ContentViewModel.mContent.
         */
        fun newInstance(): ActionlistJournalEntryFragment {
            return ActionlistJournalEntryFragment()
        }
    }

    /**
     * All view fields are lateinit and assigned in onCreateView, so reading any of them before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var dateTextView: TextView
    private lateinit var descrTextView: TextView
    private lateinit var question1TextView: TextView
    private lateinit var question2TextView: TextView
    private lateinit var question3TextView: TextView
    private lateinit var question4TextView: TextView
    private lateinit var question5TextView: TextView
    private lateinit var answer1TextView: TextView
    private lateinit var answer2TextView: TextView
    private lateinit var answer3TextView: TextView
    private lateinit var answer4TextView: TextView
    private lateinit var answer5TextView: TextView
    /**
     * Containers for each question/answer pair; updateUI toggles their visibility, and the share
     * builder reads it to decide which pairs to include.
     */
    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View

    private lateinit var titleTextView: TextView
    /**
     * Assigned only by the mContent observer, so updateUI must never run before the first
     * emission.
     */
    private lateinit var jRecord: ActionlistJournalRecord

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked, and the share item would never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_customlist_journal_entry, container, false)
        titleTextView = rootView.findViewById(R.id.title)
        dateTextView = rootView.findViewById(R.id.date)
        descrTextView = rootView.findViewById(R.id.descr)
        question1TextView = rootView.findViewById(R.id.question1)
        question2TextView = rootView.findViewById(R.id.question2)
        question3TextView = rootView.findViewById(R.id.question3)
        question4TextView = rootView.findViewById(R.id.question4)
        question5TextView = rootView.findViewById(R.id.question5)
        answer1TextView = rootView.findViewById(R.id.answer1)
        answer2TextView = rootView.findViewById(R.id.answer2)
        answer3TextView = rootView.findViewById(R.id.answer3)
        answer4TextView = rootView.findViewById(R.id.answer4)
        answer5TextView = rootView.findViewById(R.id.answer5)
        question1LL = rootView.findViewById(R.id.question1LL)
        question2LL = rootView.findViewById(R.id.question2LL)
        question3LL = rootView.findViewById(R.id.question3LL)
        question4LL = rootView.findViewById(R.id.question4LL)
        question5LL = rootView.findViewById(R.id.question5LL)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Switch backgrounds and text colors when the switch_app preference is set
        val isWorkApp = UserPreferences.getBooleanPreference("switch_app")
        // Only titles, answers and backgrounds are restyled; question texts and the date keep
        // their layout colors in both modes.
        if (isWorkApp) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            setDarkBackgroundColor(requireView().findViewById(R.id.banner_LL))
            titleTextView.setDarkTextColor()
            answer1TextView.setMediumTextColor()
            answer2TextView.setMediumTextColor()
            answer3TextView.setMediumTextColor()
            answer4TextView.setMediumTextColor()
            answer5TextView.setMediumTextColor()
        }

        // Report the screen and customize action bar
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_journal_entry_selected_text))
        (activity as BaseActivity).supportActionBar?.setTitle(getString(R.string.actionbar_journal_entry_selected_text))

        // Get journal entry record
        val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed; a
        // recreated view registers a new observer, and LiveData hands it the latest value, so
        // updateUI runs again. The cast throws ClassCastException if mContent holds any other
        // record type.
        viewModel.mContent.observe(viewLifecycleOwner, Observer { cRecordObj ->
            jRecord = cRecordObj as ActionlistJournalRecord
            updateUI()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the menu item handled in onOptionsItemSelected; it appears only because
        // setHasOptionsMenu(true) was called in onCreate.
        inflater.inflate(R.menu.opt_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_item_share) {
            // Example with title "T", date "D", description "X" and only question 1 ("Q", answer "
            // A ") visible: the body becomes "\nT\n\nD\n\nX\n\n\nQ\n\n    A\n\n", and trimStart at
            // send time removes the leading newline.
            var emailBody: String
            // Only the title is trimmed here; the date and description are copied exactly as
            // displayed.
            val title = titleTextView.text.toString().trim()
            val subject = getString(R.string.action_list_journal_email_subject)
            val date = dateTextView.text.toString()
            val descr = descrTextView.text.toString()
            emailBody = title + "\n\n" + date + "\n\n" + descr + "\n\n"
            // The share text is built from what the views currently show, not from jRecord, so it
            // reflects whatever updateUI last set. Hidden rows keep their old text and are skipped.
            if (question1TextView.text.toString().length > 0 && question1LL.visibility == View.VISIBLE) {
                // Each included pair adds a leading newline to the whole body, so after n pairs
                // there are n leading newlines, all stripped by trimStart below. The answer is
                // trimmed and then indented by four spaces.
                val q = question1TextView.text.toString()
                val a = answer1TextView.text.toString().trim()
                emailBody = "\n" + emailBody + "\n" + q + "\n\n" + "    " + a + "\n\n"
            }
            if (question2TextView.text.toString().length > 0 && question2LL.visibility == View.VISIBLE) {
                val q = question2TextView.text.toString()
                val a = answer2TextView.text.toString().trim()
                emailBody = "\n" + emailBody + "\n" + q + "\n\n" + "    " + a + "\n\n"
            }
            if (question3TextView.text.toString().length > 0 && question3LL.visibility == View.VISIBLE) {
                val q = question3TextView.text.toString()
                val a = answer3TextView.text.toString().trim()
                emailBody = "\n" + emailBody + "\n" + q + "\n\n" + "    " + a + "\n\n"
            }
            if (question4TextView.text.toString().length > 0 && question4LL.visibility == View.VISIBLE) {
                val q = question4TextView.text.toString()
                val a = answer4TextView.text.toString().trim()
                emailBody = "\n" + emailBody + "\n" + q + "\n\n" + "    " + a + "\n\n"
            }
            if (question5TextView.text.toString().length > 0 && question5LL.visibility == View.VISIBLE) {
                val q = question5TextView.text.toString()
                val a = answer5TextView.text.toString().trim()
                emailBody = "\n" + emailBody + "\n" + q + "\n\n" + "    " + a + "\n\n"
            }

            // A plain-text ACTION_SEND, with the same subject string placed in both EXTRA_TITLE
            // and EXTRA_SUBJECT.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TITLE, subject)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, emailBody.trimStart())
            intent.type = "text/plain"
            // Wrapping in createChooser shows the app picker every time instead of using a
            // remembered default target; a null chooser title is passed.
            startActivity(Intent.createChooser(intent, null))

            // Returning true consumes the share click; any other item falls through to the
            // superclass.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies jRecord into the views. Each of the five rows is handled the same way:
     * TextUtils.isEmpty treats null and "" alike, and hides the row; otherwise the row is shown
     * with the question formatted by UtilMethods.customizeJournalQuestion and the raw answer.
     */
    private fun updateUI() {
        titleTextView.text = jRecord.name
        dateTextView.text = jRecord.date
        descrTextView.text = jRecord.descr
        // Hiding a row does not clear its old question and answer text, which is why the share
        // builder checks visibility as well as text length.
        if (TextUtils.isEmpty(jRecord.question1)) {
            question1LL.visibility = View.GONE
        } else {
            question1LL.visibility = View.VISIBLE
            question1TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(), getString(R.string.journal_question_label),
                jRecord.question1)
            // The answer is set only when the question is non-empty, so an answer without a
            // question is never displayed or shared.
            answer1TextView.text = jRecord.answer1
        }
        if (TextUtils.isEmpty(jRecord.question2)) {
            question2LL.visibility = View.GONE
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(), getString(R.string.journal_question_label),
                jRecord.question2)
            answer2TextView.text = jRecord.answer2
        }
        if (TextUtils.isEmpty(jRecord.question3)) {
            question3LL.visibility = View.GONE
        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(), getString(R.string.journal_question_label),
                jRecord.question3)
            answer3TextView.text = jRecord.answer3
        }
        if (TextUtils.isEmpty(jRecord.question4)) {
            question4LL.visibility = View.GONE
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(), getString(R.string.journal_question_label),
                jRecord.question4)
            answer4TextView.text = jRecord.answer4
        }
        if (TextUtils.isEmpty(jRecord.question5)) {
            question5LL.visibility = View.GONE
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(), getString(R.string.journal_question_label),
                jRecord.question5)
            // The fifth row follows the same rule; a record with all five questions empty shows
            // only the title, date and description.
            answer5TextView.text = jRecord.answer5
        }
    }
}
