/*
 * Shows the topic list fragment, passing it the launching intent's extras, or an empty bundle when
 * there are none.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.TopicListFragment

class TopicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // The fragment is added only on first creation, since on recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            val fragment = TopicListFragment.newInstance(intent.extras ?: Bundle())
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, TopicActivity::class.java)
    }
}
