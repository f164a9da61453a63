/*
 * Hosts a two-tab pager for moving around a course: tab 0 is CourseLessonModuleListFragment and
 * tab 1 is CourseLessonListFragment. onCreate first copies the current module, the current lesson,
 * the module list, the lesson list and the drip flag from the launching intent into fields. It
 * then shows the tab strip, attaches a FragmentStateAdapter to the pager and links the two with
 * TabLayoutMediator. setLessonTab switches to the lesson tab and works only after onCreate has
 * attached the mediator.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CourseLesson
import co.alvivik.liveyourlist.data.CourseLessonList
import co.alvivik.liveyourlist.data.CourseModule
import co.alvivik.liveyourlist.ui.fragments.CourseLessonListFragment
import co.alvivik.liveyourlist.ui.fragments.CourseLessonModuleListFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.UtilMethods

class CourseLessonNavigationActivity : BaseActivity() {

    lateinit var currentModule : CourseModule
    private var currentLesson: CourseLesson? = null
    lateinit var modules: List<CourseModule>
    lateinit var lessons: List<CourseLessonList>
    var isDrip = false

    companion object {
        fun newIntent(context : Context): Intent {
            return Intent(context, CourseLessonNavigationActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        drawer!!.showBackButton(true)

        supportActionBar?.title = getString(R.string.actionbar_course_navigation_text)

        // Android 13 (TIRAMISU) and later use the type-checked getParcelableExtra overload; older
        // releases use the untyped generic form. Each `?: return` ends onCreate when its extra is
        // missing, so the tab setup never runs and any lateinit field not yet assigned throws on
        // access.
        currentModule = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("intent_module", CourseModule::class.java) ?: return
        } else {
            intent.getParcelableExtra<CourseModule>("intent_module") ?: return
        }

        // currentLesson is nullable, yet a missing intent_lesson extra still ends onCreate here.
        currentLesson = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("intent_lesson", CourseLesson::class.java) ?: return
        } else {
            intent.getParcelableExtra<CourseLesson>("intent_lesson") ?: return
        }

        modules = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("intent_modules", CourseModule::class.java) ?: return
        } else {
            intent.getParcelableArrayListExtra<CourseModule>("intent_modules") ?: return
        }

        lessons = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("intent_lessons", CourseLessonList::class.java) ?: return
        } else {
            intent.getParcelableArrayListExtra<CourseLessonList>("intent_lessons") ?: return
        }

        // Defaults to false when the launching intent did not set drip_system.
        isDrip = intent.getBooleanExtra("drip_system", false)

        binding.tabLayout.visibility = View.VISIBLE
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED

        val fm: FragmentManager = this@CourseLessonNavigationActivity.supportFragmentManager
        val tabsPagerAdapter = TabsPagerAdapter(fm)

        binding.tabsViewpager.adapter = tabsPagerAdapter
        binding.tabsViewpager.isUserInputEnabled = true

        binding.tabsViewpager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                UtilMethods.printLogInfo(TAG, "Selected_Page", position.toString())
            }
        })

        // Tab titles are looked up in course_navigation_tab_text by position, so the array needs
        // at least TAB_NUMBER entries or the lookup throws ArrayIndexOutOfBoundsException.
        TabLayoutMediator(binding.tabLayout, binding.tabsViewpager) { tab, position ->
            tab.text = resources.getStringArray(R.array.course_navigation_tab_text)[position]
        }.attach()

    }

    fun setLessonTab(){
        // Index 1 is the CourseLessonListFragment page; the `!!` throws if this is called before
        // onCreate has attached the mediator and created the tabs.
        binding.tabLayout.getTabAt(1)!!.select()
    }

    /**
     * Declared inner so that `lifecycle` is the activity's own, which ties the fragments' state to
     * the activity.
     */
    private inner class TabsPagerAdapter(fm: FragmentManager) : FragmentStateAdapter(fm, lifecycle) {

        /**
         * Positions past 1 would get an empty Fragment, but getItemCount limits the pager to
         * TAB_NUMBER pages, so only 0 and 1 are requested.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> CourseLessonModuleListFragment()
            1 -> CourseLessonListFragment()
            else -> Fragment()
        }

        override fun getItemCount(): Int = TAB_NUMBER

    }

}

private const val TAG = "CourseLessonNavigationActivity"

private const val TAB_NUMBER = 2
