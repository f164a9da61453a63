/*
 * Shows events in two swipeable tabs, each an EventListFragment filtered by a category option.
 * onCreate picks the action bar title from the intent, then a stored preference, then a string
 * resource, and locks the orientation. It connects a ViewPager2 adapter to the TabLayout through
 * TabLayoutMediator and logs each page change and reports it to analytics. Last, it selects the
 * tab the intent asks for. Tab labels are read from the event_tab_text array by position, so that
 * array needs at least TAB_NUMBER entries.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.ui.fragments.EventListFragment
import co.alvivik.liveyourlist.utilities.UserPreferences
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.UtilMethods

private const val TAG = "EventsActivity"
private const val TAB_NUMBER = 2

class EventTabActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This throws if drawer is still null after super.onCreate.
        drawer!!.showBackButton(true)

        var title: String
        // The intent must carry extras, or the !! assertion throws here.
        if (intent.extras!!.containsKey("intent_title")) {
            title = intent.extras!!.getString("intent_title", "")
        } else {
            // An empty preference value falls back to the built-in calendar events string.
            title = UserPreferences.getPreference("event_name_key")
            if (title.isEmpty()) {
                title = getString(R.string.actionbar_calendar_event_text)
            }
        }

        supportActionBar?.title = title

        // NOSENSOR keeps the screen from rotating with the orientation sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

        binding.tabLayout.visibility = View.VISIBLE
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        val tabsAdapter = TabsPagerAdapter(supportFragmentManager)
        binding.tabsViewpager.adapter = tabsAdapter
        binding.tabsViewpager.isUserInputEnabled = true
        binding.tabsViewpager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            // The selected tab's label is read from the same array index used for the tab text,
            // then sent as the analytics screen name.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                UtilMethods.printLogInfo(TAG, "Selected_Page ", position.toString())
                setCurrentScreenEventForAnalytics(resources.getStringArray(R.array.event_tab_text)[position])
            }
        })
        //link tabLayout to viewpager
        TabLayoutMediator(binding.tabLayout, binding.tabsViewpager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = resources.getStringArray(R.array.event_tab_text)[position] }).attach()

        // Tabs exist only after the mediator is attached, so selection has to come last. A missing
        // intent_tab reads as 0, the first tab, and a value outside 0..1 makes getTabAt return
        // null, so the !! assertion throws.
        if (intent.extras!= null) {
            val position = intent.extras!!.getInt("intent_tab", 0)
            binding.tabLayout.getTabAt(position)!!.select()
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EventTabActivity::class.java)
        }
    }

    /**
     * getItemCount fixes the pages at TAB_NUMBER, so ViewPager2 asks only for positions 0 and 1,
     * and each page gets a new fragment.
     */
    private inner class TabsPagerAdapter(fm: FragmentManager) : FragmentStateAdapter(fm, lifecycle) {

        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment
            val args = Bundle()
            val options = Bundle()
            // The category is nested in an inner Bundle; for example, page 1 gets arguments
            // {intent_options: {category: "Live"}}.
            when (position) {
                0 -> {
                    fragment = EventListFragment()
                    options.putString("category", "Online")
                }

                1 -> {
                    fragment = EventListFragment()
                    options.putString("category", "Live")
                }
                else -> fragment = Fragment()
            }
            args.putBundle("intent_options", options)
            fragment.arguments = args

            return fragment
        }

        override fun getItemCount(): Int {
            return TAB_NUMBER
        }
    }
}
