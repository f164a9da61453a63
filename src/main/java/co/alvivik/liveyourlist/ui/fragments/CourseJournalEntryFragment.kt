/*
 * Shows one course journal entry and lets the user share it as plain text. The view is inflated
 * and its views are cached in onCreateView, restyled in onViewCreated, and then filled by updateUI
 * whenever the activity-scoped ContentViewModel publishes new content. Each of the five question
 * rows is shown or hidden on its own, depending on whether that question text is empty. The share
 * action builds its message from the text views rather than from journalEntry, so it depends on
 * updateUI having run first and having cleared the rows it hid.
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
import androidx.lifecycle.ViewModelProvider

import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.JournalEntry
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.setBottomBoarderBackground
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setMediumTextColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

import unnamed.UtilMethods

/**
 * Fragment to display a journal entry
 */
class CourseJournalEntryFragment : Fragment() {

    /**
     * Assigned only in the content observer, right before updateUI, which is the only method that
     * reads it, so it is never read before it is set.
     */
    private lateinit var journalEntry: JournalEntry

    //UI
    private lateinit var titleTextView: TextView
    /**
     * Index N in each of these view groups belongs to question N, and the same index is used
     * across the question, answer and container groups.
     */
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
     * The container for each question and its answer; updateUI hides it with GONE when that
     * question is empty.
     */
    private lateinit var question1LL: View
    private lateinit var question2LL: View
    private lateinit var question3LL: View
    private lateinit var question4LL: View
    private lateinit var question5LL: View

    /**
     * Takes no arguments, because the entry to show comes from the shared view model and not from
     * fragment arguments.
     */
    companion object {
        /**
         * @return A new instance of fragment CourseJournalEntryFragment.
         */
        fun newInstance() = CourseJournalEntryFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not called, and the share item
        // never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_course_journal_entry, container, false)
        // These lookups must finish before onViewCreated and updateUI use the lateinit views, or
        // those views would throw on access.
        titleTextView = v.findViewById(R.id.title)
        question1TextView = v.findViewById(R.id.question1)
        question2TextView = v.findViewById(R.id.question2)
        question3TextView = v.findViewById(R.id.question3)
        question4TextView = v.findViewById(R.id.question4)
        question5TextView = v.findViewById(R.id.question5)

        answer1TextView = v.findViewById(R.id.answer1)
        answer2TextView = v.findViewById(R.id.answer2)
        answer3TextView = v.findViewById(R.id.answer3)
        answer4TextView = v.findViewById(R.id.answer4)
        answer5TextView = v.findViewById(R.id.answer5)

        question1LL = v.findViewById(R.id.question1LL)
        question2LL = v.findViewById(R.id.question2LL)
        question3LL = v.findViewById(R.id.question3LL)
        question4LL = v.findViewById(R.id.question4LL)
        question5LL = v.findViewById(R.id.question5LL)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When this preference is true, an alternate background and text colours are applied; when
        // it is false or not set, the layout keeps its own styling.
        if (UserPreferences.getBooleanPreference("switch_app")) {
            requireView().findViewById<View>(R.id.scroll_view).setGradientBackground()
            requireView().findViewById<View>(R.id.titlebar).setBottomBoarderBackground()
            titleTextView.setDarkTextColor()
            answer1TextView.setMediumTextColor()
            answer2TextView.setMediumTextColor()
            answer3TextView.setMediumTextColor()
            answer4TextView.setMediumTextColor()
            answer5TextView.setMediumTextColor()
        }
        //Setup analytics screen event
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(
            getString(
                R.string.actionbar_course_journal_entry_selected_text
            )
        )

        (activity as BaseActivity).apply {
            // getString here resolves against the activity because of apply; the action bar title
            // matches the analytics screen name.
            supportActionBar?.title =
                getString(R.string.actionbar_course_journal_entry_selected_text)
        }

        // The view model is scoped to the activity, so its content is shared with whatever else in
        // that activity sets it. The observer is tied to viewLifecycleOwner, so it stops when the
        // view is destroyed. The cast throws if the content is not a JournalEntry.
        ViewModelProvider(requireActivity())[ContentViewModel::class.java].mContent.observe(
            viewLifecycleOwner,
            { it ->
                journalEntry = it as JournalEntry
                updateUI()
            }
        )
    }

    /**
     * Adds the share item from opt_share; its clicks are handled by onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.opt_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        return when (item.itemId) {
            // Only rows whose question view holds text are included. This works because updateUI
            // blanks the question view of any row it hides.
            R.id.menu_item_share -> {

                val title = titleTextView.text.toString().trim()
                val subject = getString(R.string.course_journal_email_subject)

                // Each included question adds a newline to the front of the text so far, and
                // trimStart later removes all of them. For example, title "T", one question "Q"
                // and answer "A" build "\nT\n\nQ\n\n    A\n\n", which is sent as "T\n\nQ\n\n
                // A\n\n".
                var text = title + "\n"

                if (question1TextView.text.toString().isNotEmpty()) {
                    val q = question1TextView.text.toString()
                    val a = answer1TextView.text.toString().trim()
                    // The answer is trimmed and indented by four spaces under its question, with a
                    // blank line on each side.
                    text = "\n$text" + "\n$q\n\n    ${a}\n\n"
                }

                if (question2TextView.text.toString().isNotEmpty()) {
                    val q = question2TextView.text.toString()
                    val a = answer2TextView.text.toString().trim()
                    text = "\n$text" + "\n$q\n\n    ${a}\n\n"
                }

                if (question3TextView.text.toString().isNotEmpty()) {
                    val q = question3TextView.text.toString()
                    val a = answer3TextView.text.toString().trim()
                    text = "\n$text" + "\n$q\n\n    ${a}\n\n"
                }

                if (question4TextView.text.toString().isNotEmpty()) {
                    val q = question4TextView.text.toString()
                    val a = answer4TextView.text.toString().trim()
                    text = "\n$text" + "\n$q\n\n    ${a}\n\n"
                }

                if (question5TextView.text.toString().isNotEmpty()) {
                    val q = question5TextView.text.toString()
                    val a = answer5TextView.text.toString().trim()
                    text = "\n$text" + "\n$q\n\n    ${a}\n\n"
                }


                // ACTION_SEND with the text/plain type lets any app that accepts plain text
                // receive the message. The same subject goes in both the title and the subject
                // extras.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TITLE, subject)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, text.trimStart())
                intent.type = "text/plain"
                // A chooser with a null title always lets the user pick the target app, even if a
                // default app is set.
                startActivity(
                    Intent.createChooser(
                        intent,
                        null
                    )
                )
                // Returning true marks the share item as handled, so it is not passed on to the
                // superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    /**
     * The five rows repeat the same pattern. A null or empty question hides its row and blanks
     * both of its text views, and that blanking is what the share builder relies on. A non-empty
     * question shows its row with the labelled question text and the matching answer. The !! on
     * lessonSectionQuestions throws if the entry has no questions object.
     */
    private fun updateUI() {

        titleTextView.text = journalEntry.lessonTitle

        if (TextUtils.isEmpty(journalEntry.lessonSectionQuestions!!.question1)) {
            question1LL.visibility = View.GONE
            question1TextView.text = ""
            answer1TextView.text = ""
        } else {
            question1LL.visibility = View.VISIBLE
            // The question label and the raw question text are passed together to
            // UtilMethods.customizeJournalQuestion, and its result is displayed as is.
            question1TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(),
                getString(R.string.journal_question_label),
                journalEntry.lessonSectionQuestions!!.question1
            )
            answer1TextView.text = journalEntry.answer1
        }

        if (TextUtils.isEmpty(journalEntry.lessonSectionQuestions!!.question2)) {
            question2LL.visibility = View.GONE
            question2TextView.text = ""
            answer2TextView.text = ""
        } else {
            question2LL.visibility = View.VISIBLE
            question2TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(),
                getString(R.string.journal_question_label),
                journalEntry.lessonSectionQuestions!!.question2
            )
            answer2TextView.text = journalEntry.answer2
        }

        if (TextUtils.isEmpty(journalEntry.lessonSectionQuestions!!.question3)) {
            question3LL.visibility = View.GONE
            question3TextView.text = ""
            answer3TextView.text = ""
        } else {
            question3LL.visibility = View.VISIBLE
            question3TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(),
                getString(R.string.journal_question_label),
                journalEntry.lessonSectionQuestions!!.question3
            )
            answer3TextView.text = journalEntry.answer3
        }

        if (TextUtils.isEmpty(journalEntry.lessonSectionQuestions!!.question4)) {
            question4LL.visibility = View.GONE
            question4TextView.text = ""
            answer4TextView.text = ""
        } else {
            question4LL.visibility = View.VISIBLE
            question4TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(),
                getString(R.string.journal_question_label),
                journalEntry.lessonSectionQuestions!!.question4
            )
            answer4TextView.text = journalEntry.answer4
        }

        // This last row follows the same rule as the other four, so any number of rows from zero
        // to five may be visible at once.
        if (TextUtils.isEmpty(journalEntry.lessonSectionQuestions!!.question5)) {
            question5LL.visibility = View.GONE
            question5TextView.text = ""
            answer5TextView.text = ""
        } else {
            question5LL.visibility = View.VISIBLE
            question5TextView.text = UtilMethods.customizeJournalQuestion(
                requireContext(),
                getString(R.string.journal_question_label),
                journalEntry.lessonSectionQuestions!!.question5
            )
            answer5TextView.text = journalEntry.answer5
        }

    }
}
