/*
 * Lists questions or shows one under the same launch rule as the other content activities: with no
 * intent_content_type in the launch extras the list is added, otherwise a ContentFragment. A tap
 * pushes a ContentFragment for the chosen question onto the back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class QuestionActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {

            // Save the endpoint in the intent for the fragments
            intent.putExtra("intent_endpoint", "questions")

            // The putExtra just above makes intent.extras non-null, so the !! check holds on every
            // first creation.
            val fragment =
                    if (!intent.extras!!.containsKey("intent_content_type")) {
                        ContentListFragment.newInstance(intent.extras ?: Bundle())
                    } else {
                        ContentFragment.newInstance(intent.extras ?: Bundle())
                    }

            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()

        }
    }

    override fun onItemSelected(content: Content) {
        val bundle = Bundle()
        bundle.putInt("intent_content_type", 4)
        // Unlike the other detail bundles, this one repeats the questions endpoint, because the
        // fresh bundle would otherwise lack it.
        bundle.putString("intent_endpoint", "questions")
        bundle.putString("intent_title", getString(R.string.actionbar_question_selected_text))
        bundle.putParcelable("intent_content", content)
        val fragment = ContentFragment.newInstance(bundle)

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit()
    }

    companion object {

        /**
         * Static helper method to create the intent for the activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, QuestionActivity::class.java)
        }
    }
}
