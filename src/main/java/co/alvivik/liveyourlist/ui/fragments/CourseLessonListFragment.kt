/*
 * Shows the lessons of the hosting CourseLessonNavigationActivity's current module as a list and
 * returns the tapped lesson to whoever started that activity. onCreateView binds the views once.
 * Each onResume calls populateFields, which reads lessons, currentModule and isDrip from the
 * activity, filters and orders the lessons, and installs a new LessonAdapter. Each LessonHolder
 * fills one row and, on tap, sets the lesson id as the activity result and finishes the activity.
 * Because the list is rebuilt on every resume, a currentModule changed elsewhere in the activity
 * shows here the next time this fragment resumes.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CourseLessonList
import co.alvivik.liveyourlist.ui.activities.CourseLessonNavigationActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setColorFilter
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.UserPreferences
import java.util.stream.Collectors

class CourseLessonListFragment : Fragment() {
    /**
     * These views are bound in onCreateView, and populateFields depends on them, so it can only
     * run once the view exists, as it does from onResume.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var moduleImage: ImageView
    private lateinit var emptyTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_course_lesson_list, container, false)
        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
        moduleImage = view.findViewById<View>(R.id.module_image) as ImageView
        emptyTextView = view.findViewById<View>(R.id.empty) as TextView
        recyclerView.layoutManager = LinearLayoutManager(context)
        emptyTextView.text = getString(R.string.no_course_module_lesson_list_text)
        // Pull-to-refresh is off, so the list is only rebuilt when the fragment resumes.
        swipeRefreshLayout.isEnabled = false
        return view
    }

    override fun onResume() {
        super.onResume()
        // The light background is applied on each resume, so it follows the switch_app preference
        // as it stands when the user comes back.
        if(UserPreferences.getBooleanPreference("switch_app")){
            setLightBackgroundColor(requireView().findViewById<View>(R.id.view_LL))
        }
        populateFields()
    }

    private inner class LessonHolder(view: View)
        : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        private val completeImage: ImageView = itemView.findViewById(R.id.checkedIV)
        /**
         * Assigned in bind, so onClick reads the lesson last bound to this recycled row.
         */
        private lateinit var lesson: CourseLessonList

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(lesson: CourseLessonList) {
            this.lesson = lesson

            if(UserPreferences.getBooleanPreference("switch_app")){
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = lesson.title
            descrTextView.text = lesson.descr
            // The fallback drawable depends on UserPreferences.isAppSwitched(), which is a
            // separate call from the switch_app preference read above.
            itemImage.loadImageFromUrl(lesson.getFormatImageUrl(), if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image)

            // Holders are recycled, so each branch sets the checkmark visibility explicitly. The
            // tint goes onto the checkmark's background drawable.
            if (lesson.isCompleted){
                val checkedImage: Drawable = completeImage.background
                checkedImage.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.medium))
                completeImage.visibility = View.VISIBLE
            }

            else completeImage.visibility = View.GONE
        }

        /**
         * Sends the lesson id back under the key intent_lesson_id with RESULT_OK, then closes the
         * activity, so the caller receives the chosen lesson in its result.
         */
        override fun onClick(v: View) {
            val data = Intent()
            data.putExtra("intent_lesson_id", lesson.id)
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        }

    }

    /**
     * The list is fixed for this adapter. populateFields builds a new adapter each time instead of
     * updating this one.
     */
    private inner class LessonAdapter(var lessons: List<CourseLessonList>)
        : RecyclerView.Adapter<LessonHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonHolder {
            val view =
                layoutInflater.inflate(R.layout.list_item_course_lesson, parent, false)
            return LessonHolder(view)
        }

        override fun getItemCount() = lessons.size

        override fun onBindViewHolder(holder: LessonHolder, position: Int) {
            val lesson = lessons[position]
            holder.bind(lesson)
        }
    }

    private fun populateFields(){
        moduleImage.loadImageFromUrl((requireActivity() as CourseLessonNavigationActivity).currentModule.getFormatImageUrl(), R.drawable.default_not_available)

        val lessons = (requireActivity() as CourseLessonNavigationActivity).lessons
        val modID = (requireActivity() as CourseLessonNavigationActivity).currentModule.id

        // First filter with 'moduleId'
        val ml = lessons.stream()
            .filter { l -> l.moduleId == modID }
            .sorted()
            .collect(Collectors.toList()) // <-- We need this so we can sort again

        // The sorted() call above needs CourseLessonList to be Comparable and yields its natural
        // order. The list is then re-sorted by dripSequence for drip courses, or by order
        // otherwise. Kotlin's sortBy is stable, so two lessons that both have dripSequence 3 stay
        // in the order sorted() gave them.
        if((requireActivity() as CourseLessonNavigationActivity).isDrip) {
            if(ml.size > 1)
                ml.sortBy { l -> l.dripSequence }
        } else {
            if(ml.size > 1)
                ml.sortBy { l -> l.order }
        }

        recyclerView.adapter = LessonAdapter(ml)

        // If no lesson matches the module id, the list is hidden and the no-lessons text is shown
        // instead.
        if(ml.isEmpty()){
            recyclerView.visibility = View.GONE
            emptyTextView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
        }
    }
}
