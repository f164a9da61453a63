/*
 * Hosts a directory list and opens topic lists from it. onCreate adds DirectoryListFragment with
 * the intent's extras, or with an empty Bundle if there are none. onDirectorySelected, the
 * fragment's callback, and onSearchSelected both replace it with DirectoryTopicListFragment on the
 * back stack; they differ only in the arguments they build.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Directory
import co.alvivik.liveyourlist.ui.fragments.DirectoryListFragment
import co.alvivik.liveyourlist.ui.fragments.DirectoryTopicListFragment

class DirectoryActivity : BaseActivity(), DirectoryListFragment.Callbacks {

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, DirectoryActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentVisibility()

        if (savedInstanceState == null) {
            val bundle: Bundle? = this.intent.extras
            val frag = DirectoryListFragment.newInstance(bundle ?: Bundle())
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, frag)
                .commit()
        }
    }

    override fun onDirectorySelected(directory: Directory, isEnterprise: Boolean) {

        // Options travel as a nested bundle, and enterprise is stored as the string "true" or
        // "false", not as a boolean. For example, a non-enterprise directory with id d1 and name N
        // gives args {directory: N, intent_options: {directory_id: d1, enterprise: "false"}} with
        // no intent_content_type key.
        val optionsBundle = Bundle()
        optionsBundle.putString("directory_id", directory.id)
        optionsBundle.putString("enterprise", isEnterprise.toString())

        val args = Bundle()
        if (isEnterprise) {
            args.putInt("intent_content_type", 6)
        }
        args.putString("directory", directory.name)
        args.putBundle("intent_options", optionsBundle)
        val frag = DirectoryTopicListFragment.newInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, frag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Unlike onDirectorySelected, this always sets content type 6, passes a fixed title under
     * intent_title and supplies no directory_id.
     */
    fun onSearchSelected() {
        val optionsBundle = Bundle()
        optionsBundle.putString("enterprise", "true")

        val args = Bundle()
        args.putInt("intent_content_type", 6)
        args.putString("intent_title", getString(R.string.actionbar_enterprise_directory_topic_list_text))
        args.putBundle("intent_options", optionsBundle)
        val frag = DirectoryTopicListFragment.newInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, frag)
            .addToBackStack(null)
            .commit()
    }
}
