/*
 * Shows at most one message, built from the "title", "body" and "imageUrl" strings in the
 * fragment's arguments. It appears as a RecyclerView row, or the empty text shows when title and
 * body are both empty. onCreateView inflates the shared list layout and finds its views.
 * onViewCreated then sets the host activity's back button, analytics screen and title before
 * choosing between list and empty text. MessageAdapter inflates one row per message, and
 * MessageHolder binds title, body and optional image, reading UserPreferences for theme and
 * placeholder. The host must be a BaseActivity whose drawer is non-null.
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
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground

/**
 * Inbox for an enterprise push: shows the message that the push carried in its data extras
 * (title, body and imageUrl), handed on by MainActivity through EnterpriseMessageInboxActivity.
 */
class EnterpriseMessageInboxFragment : Fragment() {

    companion object {
        /**
         * The bundle holds the push extras and becomes the fragment's arguments.
         */
        fun newInstance(bundle: Bundle): EnterpriseMessageInboxFragment {
            val fragment = EnterpriseMessageInboxFragment()
            // The bundle is used as is. Later only its "title", "body" and "imageUrl" keys are
            // read, and any other extras are ignored.
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One message of the inbox, as the push data names its fields.
     */
    private class InboxMessage(val title: String, val body: String, val imageUrl: String)

    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle calls
     * afterwards.
     */
    private lateinit var emptyTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Reuses the shared list layout; its swipeContainer, recycler_view and empty views are
        // looked up next.
        val view = inflater.inflate(R.layout.fragment_base_list, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyTextView = view.findViewById(R.id.empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Set even when a message arrives, because onViewCreated decides later which of list and
        // text is visible.
        emptyTextView.text = getString(R.string.no_message_data_text)
        // The messages come with the push, so there is nothing to refresh.
        swipeRefreshLayout.isEnabled = false

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).drawer!!.showBackButton(true)
        (requireActivity() as BaseActivity).setCurrentScreenEventForAnalytics(getString(R.string.actionbar_message_list_text))
        (activity as BaseActivity).supportActionBar?.title = getString(R.string.actionbar_message_list_text)

        // With no arguments an empty Bundle is used instead. Every lookup below then returns its
        // "" default, and the empty text shows.
        val extras = arguments ?: Bundle()
        val messages = ArrayList<InboxMessage>()
        // getString with a default returns "" when the key is missing or maps to null, so title
        // and body are never null here.
        val title = extras.getString("title", "")
        val body = extras.getString("body", "")
        // Either part alone makes a row. Example: title "Sale" with no body gives one message,
        // while both empty gives none. The image URL may be empty either way.
        if (title.isNotEmpty() || body.isNotEmpty()) {
            messages.add(InboxMessage(title, body, extras.getString("imageUrl", "")))
        }

        // The list holds zero or one message, so exactly one of list and empty text ends up
        // visible.
        if (messages.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
            recyclerView.adapter = MessageAdapter(messages)
        } else {
            recyclerView.visibility = View.GONE
            emptyTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the row's three views once, when the holder is created, rather than on each bind.
     */
    private inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descrTextView: TextView = itemView.findViewById(R.id.descr)
        private val itemImage: ImageView = itemView.findViewById(R.id.image)

        fun bind(message: InboxMessage) {
            // Theme colours are applied only when "switch_app" is true.
            if (UserPreferences.getBooleanPreference("switch_app")) {
                // gradient_LL is looked up on every bind, unlike the three views cached in the
                // fields.
                itemView.findViewById<View>(R.id.gradient_LL).setGradientBackground()
                titleTextView.setDarkTextColor()
            }

            titleTextView.text = message.title
            descrTextView.text = message.body
            // Without an image URL the row keeps only its text.
            if (message.imageUrl.isNotEmpty()) {
                // Visibility is set on both branches because a recycled row may come from a
                // message with the other image state.
                itemImage.visibility = View.VISIBLE
                // The placeholder follows UserPreferences.isAppSwitched, a separate call from the
                // "switch_app" check above.
                itemImage.loadImageFromUrl(message.imageUrl.formatUrl(),
                    if (UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image)
            } else {
                itemImage.visibility = View.GONE
            }
        }
    }

    /**
     * Inner, so it can use the fragment's layoutInflater.
     */
    private inner class MessageAdapter(var messages: List<InboxMessage>) : RecyclerView.Adapter<MessageHolder>() {
        /**
         * Every row inflates list_item_three, whose title, descr and image ids MessageHolder
         * expects.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
            val view = layoutInflater.inflate(R.layout.list_item_three, parent, false)
            return MessageHolder(view)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * position stays within messages because getItemCount reports its size.
         */
        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            holder.bind(messages[position])
        }
    }
}
