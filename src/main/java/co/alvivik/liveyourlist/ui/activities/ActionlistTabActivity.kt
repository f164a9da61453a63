/*
 * Shows two swipeable tabs, actionlists and custom lists, in a ViewPager2 linked to a TabLayout.
 * onCreate sets the action bar title from a saved preference, fixes the orientation, and wires up
 * the pager adapter. It also adds a page-change listener that logs and reports the visible tab's
 * title, and attaches the TabLayoutMediator. Finally it selects a starting tab from the intent.
 * Tab titles are looked up by position in the actionlist_tab_text string array, so that array
 * needs at least TAB_NUMBER entries.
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
import co.alvivik.liveyourlist.ui.fragments.ActionlistListFragment
import co.alvivik.liveyourlist.ui.fragments.CustomlistListFragment
import co.alvivik.liveyourlist.utilities.UserPreferences

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import unnamed.UtilMethods

private const val TAG = "ActionistsActivity"

/**
 * This is the page count returned by the adapter, and it must match the cases in createFragment
 * and the length of actionlist_tab_text.
 */
private const val TAB_NUMBER = 2

/**
 * @class Name: ActionlistTabActivity
 * @super class: [BaseActivity](co.alvivik.liveyourlist.ui.activities.BaseActivity)
 *
 * @description This class creates the tabs for the [ActionlistListFragment](co.alvivik.liveyourlist.ui.fragments.ActionlistListFragment)
 * and the [CustomlistListFragment](co.alvivik.liveyourlist.ui.fragments.CustomlistListFragment)
 *
 * */

class ActionlistTabActivity : BaseActivity() {
    /**
     * Set from the "intent_featured" boolean extra, and stays false when the extra is missing or
     * the intent has no extras.
     */
    var isFeatured = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawer!!.showBackButton(true)

        //check preference and show selected Actionlist name if available
        if (UserPreferences.getPreference("actionlist_name_key").isNotEmpty()) {
            supportActionBar?.title =
                UserPreferences.getPreference("actionlist_name_key")
        } else {
            supportActionBar?.title = getString(R.string.actionbar_actionlists_text)
        }

        // NOSENSOR ignores the rotation sensor, so this screen does not rotate when the device is
        // turned.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

        binding.tabLayout.visibility = View.VISIBLE
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED
        val fm = supportFragmentManager
        val tabsPagerAdapter = TabsPagerAdapter(fm)
        binding.tabsViewpager.adapter = tabsPagerAdapter
        binding.tabsViewpager.isUserInputEnabled = true
        binding.tabsViewpager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                UtilMethods.printLogInfo(
                    TAG,
                    "Selected_Page ",
                    position.toString()
                )
                // The position indexes the same array the mediator uses for labels, so the
                // reported screen name matches the tab the user sees, for example position 1 gives
                // the second entry.
                val screenTitle = resources.getStringArray(R.array.actionlist_tab_text)[position]
                setCurrentScreenEventForAnalytics(screenTitle)
            }
        })
        // attach needs the adapter already set on the pager and creates one tab per adapter item.
        // The getTabAt call below depends on those tabs existing, so this must run first.
        TabLayoutMediator(
            binding.tabLayout, binding.tabsViewpager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text =
                resources.getStringArray(R.array.actionlist_tab_text)[position]
        }.attach()
        if (intent.extras != null) {
            isFeatured = intent.getBooleanExtra("intent_featured", false)
            // A missing "intent_tab" gives tab 0. A position outside 0 to 1 makes getTabAt return
            // null, and the !! then throws.
            val position = intent.extras!!.getInt("intent_tab", 0)
            val tab = binding.tabLayout.getTabAt(position)!!
            tab.select()
        }
    }

    /**
     * FragmentStateAdapter creates each page's fragment on demand by position and saves page state
     * as pages scroll out of view. It is tied to this activity's lifecycle.
     */
    private inner class TabsPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentStateAdapter(fm, lifecycle) {


        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> ActionlistListFragment()
                // The pager only requests positions below getItemCount, so the plain Fragment
                // branch only completes the when expression.
                1 -> CustomlistListFragment()
                else -> Fragment()
            }
        }

        override fun getItemCount(): Int {
            return TAB_NUMBER
        }
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ActionlistTabActivity::class.java)
        }


    }
}
