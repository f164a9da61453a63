package co.alvivik.liveyourlist.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.Course
import co.alvivik.liveyourlist.data.CourseCategory
import co.alvivik.liveyourlist.ui.fragments.CourseCategoryListFragment
import co.alvivik.liveyourlist.ui.fragments.CourseHomeFragment
import co.alvivik.liveyourlist.ui.fragments.CourseInfoFragment
import co.alvivik.liveyourlist.ui.fragments.CourseInstructionsFragment
import co.alvivik.liveyourlist.ui.fragments.CourseLessonSectionListFragment
import co.alvivik.liveyourlist.ui.fragments.CourseListFragment
import co.alvivik.liveyourlist.viewmodels.ContentViewModel

/**
 * "intent_courses_type" 0 starts at the course catalogue (the categories), 1 at one course named by
 * "intent_options" {"intent_id"}, with "intent_content_type" 1 for a favorite and 2 for a push.
 * Category courses, course info or home, instructions and lessons are each pushed on the back
 * stack.
 */
class CourseActivity : BaseActivity(), CourseCategoryListFragment.Callbacks,
    CourseListFragment.Callbacks, CourseHomeFragment.Callbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentVisibility()
        // Skipped on recreation because the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            // A missing type counts as 0, the catalogue.
            val fragment = if (intent.getIntExtra("intent_courses_type", 0) == 1) {
                CourseListFragment.newInstance(intent.extras ?: Bundle())
            } else {
                CourseCategoryListFragment.newInstance()
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onCategorySelected(category: CourseCategory?) {
        // The course list fetches the category's courses when its options hold
        // course_category_id, and shows the category name as title.
        val options = Bundle()
        options.putString("course_category_id", category?.id ?: "")
        val bundle = Bundle()
        bundle.putBundle("intent_options", options)
        bundle.putString("intent_title", category?.name ?: "")
        val fragment = CourseListFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onCourseSelected(course: Course) {
        // The course goes through the activity-scoped ViewModel, set before the fragment reads
        // it. An enrolled course opens its home screen, any other its info screen.
        ViewModelProvider(this).get(ContentViewModel::class.java).setContent(course)
        val fragment = if (course.isEnrolled) {
            CourseHomeFragment.newInstance()
        } else {
            CourseInfoFragment.newInstance()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun showInstructions(bundle: Bundle) {
        val instruct = CourseInstructionsFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, instruct)
            .addToBackStack(null)
            .commit()
    }

    override fun onCourseStart(course: Course) {
        // Same layout as in CourseHomeActivity: options holds course_id, and extras holds options
        // under "intent_options" plus the whole course.
        val options = Bundle()
        options.putString("course_id", course.id)
        val extras = Bundle()
        extras.putBundle("intent_options", options)
        extras.putParcelable("intent_course", course)
        val newFragment = CourseLessonSectionListFragment.newInstance(extras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, newFragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CourseActivity::class.java)
        }
    }
}
