/*
 * Shows lessons. On first creation it tags the launching intent with the lessons endpoint and adds
 * a ContentListFragment, or a ContentFragment when the intent names a content type. Picking from
 * the list pushes a ContentFragment built from the chosen item onto the back stack.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Content
import co.alvivik.liveyourlist.ui.fragments.ContentFragment
import co.alvivik.liveyourlist.ui.fragments.ContentListFragment

class LessonActivity : BaseActivity(), ContentListFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {

            // Writing this extra makes intent.extras non-null, which the !! check below relies on,
            // and both fragment choices then receive the endpoint along with the other launch
            // extras.
            intent.putExtra("intent_endpoint", "lessons")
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
        // The detail bundle is built fresh, so the lessons endpoint from the launching intent is
        // not passed along to this fragment; type 4 and the parcelled item are what it gets
        // instead.
        bundle.putInt("intent_content_type", 4)
        bundle.putString("intent_title", getString(R.string.actionbar_lesson_selected_text))

        bundle.putBoolean("intent_list", true)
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
            return Intent(context, LessonActivity::class.java)
        }
    }
}
