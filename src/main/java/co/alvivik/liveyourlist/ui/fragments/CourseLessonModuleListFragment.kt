/*
 * Lists the modules of the hosting CourseLessonNavigationActivity and lets the user pick one. The
 * adapter is built once in onCreateView from the activity's modules list, so the rows reflect that
 * list as it stood when the view was created. Tapping a row writes the module into the activity's
 * currentModule and then calls setLessonTab. The lesson list fragment reads currentModule again
 * each time it resumes.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.CourseModule
import co.alvivik.liveyourlist.ui.activities.CourseLessonNavigationActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setLightBackgroundColor
import co.alvivik.liveyourlist.utilities.UserPreferences

class CourseLessonModuleListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The modules are read here rather than on resume, so they must already be loaded on the
        // activity before this view is created.
        recyclerView.adapter =
            ModuleAdapter((requireActivity() as CourseLessonNavigationActivity).modules)
        (view.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout).isEnabled = false
        return view
    }

    private inner class ModuleHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        private val moduleTextView: TextView = itemView.findViewById(R.id.title)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)
        /**
         * Set by bind before the row can be tapped. A recycled holder carries the module of its
         * latest position.
         */
        private lateinit var module: CourseModule

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(module: CourseModule) {
            this.module = module

            // The card background and title colour are changed only when switch_app is on.
            // Otherwise the layout's own styling is left in place.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                setLightBackgroundColor(itemView.findViewById<View>(R.id.card_view))
                moduleTextView.setDarkTextColor()
            }

            moduleTextView.text = module.name

            itemImage.loadImageFromUrl(
                module.getFormatImageUrl(),
                R.drawable.default_not_available
            )
        }

        override fun onClick(v: View) {
            (requireActivity() as CourseLessonNavigationActivity).apply {
                currentModule = module
                setLessonTab()
            }
        }
    }

    private inner class ModuleAdapter(var modules: List<CourseModule>) :
        RecyclerView.Adapter<ModuleHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleHolder {
            val view =
                layoutInflater.inflate(R.layout.list_item_course_module, parent, false)
            return ModuleHolder(view)
        }

        override fun getItemCount() = modules.size
        override fun onBindViewHolder(holder: ModuleHolder, position: Int) {
            val module = modules[position]
            holder.bind(module)
        }
    }
}
