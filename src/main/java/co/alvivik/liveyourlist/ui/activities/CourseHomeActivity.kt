/*
 * Shows a course's home screen, then its instructions or lesson sections, as fragments stacked in
 * the base container. The course arrives as the intent_course parcelable and is put into the
 * activity-scoped ContentViewModel before any fragment is added. The home fragment reports a start
 * through Callbacks.onCourseStart.
 */
package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.ui.fragments.CourseHomeFragment
import co.alvivik.liveyourlist.ui.fragments.CourseInstructionsFragment
import co.alvivik.liveyourlist.ui.fragments.CourseLessonSectionListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel
import androidx.lifecycle.ViewModelProvider

class CourseHomeActivity : BaseActivity(),
    CourseHomeFragment.Callbacks {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // API 33 and later use the typed getParcelableExtra; older versions use the untyped
        // overload. A missing extra yields an empty Course(). An intent from newIntent alone gives
        // that empty Course, since newIntent adds no extra.
        val course = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("intent_course", Course::class.java)?: Course()
        else intent.getParcelableExtra<Course>("intent_course")?: Course()
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(course)
        if (savedInstanceState == null) {
            val fragment = CourseHomeFragment.Companion.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment).commit()
        }
    }

    /**
     * Replaces the current fragment and adds it to the back stack, so a back press returns to the
     * previous screen rather than finishing.
     */
    fun showInstructions(bundle :Bundle){

        val instruct = CourseInstructionsFragment.newInstance(bundle)

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, instruct).addToBackStack(null).commit()

    }

    override fun onCourseStart(course: Course) {
        // The lesson list gets the course id nested under intent_options and the full course under
        // intent_course.
        val options = Bundle()
        options.putString("course_id", course.id)
        val extras = Bundle()
        extras.putBundle("intent_options", options)
        extras.putParcelable("intent_course", course)
        val newFragment = CourseLessonSectionListFragment.newInstance(extras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container,newFragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CourseHomeActivity::class.java)
        }
    }
}
