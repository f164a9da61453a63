/*
 * Shows a fixed list of VirtualEventDetail items taken from the fragment arguments in a
 * RecyclerView, with pull-to-refresh turned off. The host must be a BaseActivity: onCreateView
 * sets the title and the analytics screen and builds the empty list view. onViewCreated then reads
 * the parcelable list and attaches DetailAdapter, whose holders show info, descr and an image,
 * styled differently when the app switch preference is on.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.os.Build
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
import co.alvivik.liveyourlist.data.VirtualEventDetail
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.UserPreferences

class VirtualEventDetailListFragment : Fragment() {
    /**
     * Assigned in onViewCreated and never reloaded; it is empty when the arguments hold no list.
     */
    private lateinit var detailList: List<VirtualEventDetail>
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout


    companion object {
        /**
         * The bundle must carry the list under the key read in onViewCreated, otherwise no rows
         * are shown.
         */
        fun newInstance(bundle: Bundle) = VirtualEventDetailListFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_virtual_event_detail_list_text))
        // This cast and the one on the line above throw if the host is not a BaseActivity.
        val baseActivity = activity as BaseActivity

        baseActivity.supportActionBar?.apply {
            title = getString(R.string.actionbar_virtual_event_detail_list_text)
        }

        val view = inflater.inflate(R.layout.fragment_base_list, container, false)
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)


        swipeRefreshLayout = view.findViewById(R.id.swipeContainer) as SwipeRefreshLayout
        // The list comes only from the arguments, so the swipe gesture is turned off rather than
        // left with nothing to reload.
        swipeRefreshLayout.isEnabled=false

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the typed API 33 overload where available; a missing key gives an empty list and an
        // empty screen.
        detailList = if (Build.VERSION.SDK_INT >= 33)
            requireArguments().getParcelableArrayList(
                "intent_virtual_event_details",
                VirtualEventDetail::class.java
            ) ?: ArrayList()
         else
             requireArguments().getParcelableArrayList("intent_virtual_event_details") ?: ArrayList()

        recyclerView.adapter = DetailAdapter(detailList)
    }
    private inner class DetailHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Last item bound here; it is replaced on each bind as RecyclerView recycles the holder.
         */
        private var detail: VirtualEventDetail? = null

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }
        fun bind(detail: VirtualEventDetail) {
            this.detail = detail

            // The gradient background and dark title are applied only when the switch_app
            // preference is true.
            if( UserPreferences.getBooleanPreference("switch_app") ) {
                val gradientLinearLayout = itemView.findViewById<View>(R.id.gradient_LL)
                gradientLinearLayout.setGradientBackground()
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = detail.info
            descrTextView.text = detail.descr

            // The placeholder image follows isAppSwitched: the switched default when true, the
            // normal default otherwise.
            itemImage.loadImageFromUrl(
                detail.formatImageUrl,
                if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        }

        override fun onClick(view: View?) {
        }
    }

    /**
     * getItemCount comes from this list's size, so onBindViewHolder only gets positions from 0 to
     * size minus 1.
     */
    private inner class DetailAdapter(var details: List<VirtualEventDetail>) : RecyclerView.Adapter<DetailHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailHolder {
            // Inflates with the fragment's own layoutInflater, attaching to parent only for layout
            // parameters.
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return DetailHolder(view)
        }

        override fun getItemCount() = details.size

        override fun onBindViewHolder(holder: DetailHolder, position: Int) {
            val detail = details[position]
            holder.bind(detail)
        }
    }
}
