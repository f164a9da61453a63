/*
 * Backs a two-level expandable list in which each Topic is a parent row and each SubTopic is a
 * child row shown under it. The parent bind loads the topic image and title and shows a favorite
 * toggle that writes to UserPreferences. Clicking a parent rotates its arrow, and clicking a child
 * picks an activity from the subtopic's name or from the content attached to it. Both bind methods
 * read the "switch_app" preference on every bind to choose between two styling paths. The two
 * constructor flags are copied into private fields: one forces expansion when parent holders are
 * created, and the other sets the favorite type.
 */
package co.alvivik.liveyourlist.ui.adapters

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import co.alvivik.liveyourlist.CreatorApplication
import co.alvivik.liveyourlist.R
import co.alvivik.liveyourlist.data.EnterpriseApp
import co.alvivik.liveyourlist.data.FAVORITETYPES
import co.alvivik.liveyourlist.data.FavoriteContent
import co.alvivik.liveyourlist.data.SubTopic
import co.alvivik.liveyourlist.data.Topic
import co.alvivik.liveyourlist.ui.activities.ActionlistActivity
import co.alvivik.liveyourlist.ui.activities.ActionlistListActivity
import co.alvivik.liveyourlist.ui.activities.ArticleActivity
import co.alvivik.liveyourlist.ui.activities.AudioActivity
import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.BrowserActivity
import co.alvivik.liveyourlist.ui.activities.DocumentActivity
import co.alvivik.liveyourlist.ui.activities.GalleryActivity
import co.alvivik.liveyourlist.ui.activities.JournalActivity
import co.alvivik.liveyourlist.ui.activities.LessonActivity
import co.alvivik.liveyourlist.ui.activities.PodcastActivity
import co.alvivik.liveyourlist.ui.activities.ProductActivity
import co.alvivik.liveyourlist.ui.activities.ProfileActivity
import co.alvivik.liveyourlist.ui.activities.QuestionActivity
import co.alvivik.liveyourlist.ui.activities.ResourceActivity
import co.alvivik.liveyourlist.ui.activities.TipActivity
import co.alvivik.liveyourlist.ui.activities.VideoActivity
import co.alvivik.liveyourlist.utilities.AppType
import co.alvivik.liveyourlist.utilities.UserPreferences
import co.alvivik.liveyourlist.utilities.loadImageFromUrl
import co.alvivik.liveyourlist.utilities.setColorFilter
import co.alvivik.liveyourlist.utilities.setDarkTextColor
import co.alvivik.liveyourlist.utilities.setGradientBackground
import co.alvivik.liveyourlist.utilities.setImageBlackBackgroundTintList
import co.alvivik.liveyourlist.utilities.setImageMediumBackgroundTintList

import java.util.ArrayList

import unnamed.UtilMethods

/**
 * The parents list goes to the base adapter with vertical expansion. isExpaned and isDirectory
 * only seed the two private fields below, so changing them later needs a new adapter.
 */
class TopicAdapter(parents: ArrayList<Topic>,isExpaned:Boolean =false,isDirectory:Boolean = false) : ExpandableRecyclerViewAdapter<SubTopic, Topic, TopicAdapter.PViewHolder, TopicAdapter.CViewHolder>(parents, ExpandingDirection.VERTICAL) {

    /**
     * Neither holder keeps view references, so every bind looks up its views by id with
     * findViewById.
     */
    class PViewHolder(v: View) : ExpandableViewHolder(v)
    class CViewHolder(v: View) : ExpandedViewHolder(v)

    /**
     * When true, setExpanded(true) is called each time a parent holder is created, not just once.
     */
    private var expandlist = false
    /**
     * Read only when a favorite is added, to choose FAVORITETYPES.DIRECTORY instead of
     * FAVORITETYPES.TOPIC.
     */
    private var isDirectoryListing = false

    init {
        expandlist = isExpaned
        isDirectoryListing = isDirectory
    }


    /**
     * Calling setExpanded here comes before inflation, so the expanded state is set before the
     * holder exists.
     */
    override fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): PViewHolder {
        if (expandlist) {
            setExpanded(true)
        }
        return  parent.let {
            // attachToRoot is false because the RecyclerView attaches the returned row itself;
            // passing the parent still lets the layout params resolve.
            LayoutInflater.from(it.context).inflate(R.layout.list_item_topic,it,false)
        }.let {
            PViewHolder(it)
        }
    }

    override fun onCreateChildViewHolder(child: ViewGroup, viewType: Int): CViewHolder {
        return  child.let {
            LayoutInflater.from(it.context).inflate(R.layout.list_item_subtopic,it,false)
        }.let {
            CViewHolder(it)
        }
    }

    override fun onBindParentViewHolder(parentViewHolder: PViewHolder, expandableType: Topic, position: Int) {

        // The placeholder drawable depends on isAppSwitched(), while the styling below checks the
        // "switch_app" preference directly.
        parentViewHolder.itemView.findViewById<View>(R.id.image).let { topicImage ->
            (topicImage as ImageView).loadImageFromUrl(
                expandableType.getFormatImageUrl(),
                if(UserPreferences.isAppSwitched()) R.drawable.default_switched_image else R.drawable.default_image
            )
        }

        // Only switched mode changes the gradient and text colour. Otherwise nothing is reset, and
        // the row keeps what its layout or a previous bind set.
        if(UserPreferences.getBooleanPreference("switch_app")) {
            parentViewHolder.itemView.findViewById<View>(R.id.gradient_LL).let {
                it.setGradientBackground()
            }
            parentViewHolder.itemView.findViewById<View>(R.id.topic).let {
                (it as TextView).setDarkTextColor()
            }
        }
        // The title is set on every bind, so a recycled row never shows the previous topic's name.
        parentViewHolder.itemView.findViewById<TextView>(R.id.topic).text =expandableType.topic

        // set favorite
        if(UserPreferences.isFavorite(expandableType.id) == true){
            if(UserPreferences.getBooleanPreference("switch_app")) {
                parentViewHolder.itemView.findViewById<View>(R.id.favorite).let {
                    setImageMediumBackgroundTintList(it as ImageView)
                }
            }else{
                // Outside switched mode the tint comes from the application context's resources
                // and theme rather than the row's own context.
                parentViewHolder.itemView.findViewById<ImageButton>(R.id.favorite).backgroundTintList =
                    CreatorApplication.applicationContext().resources.getColorStateList(R.color.medium, CreatorApplication.applicationContext().theme)
            }
        }else{
            if(UserPreferences.getBooleanPreference("switch_app")) {
                parentViewHolder.itemView.findViewById<View>(R.id.favorite).let {
                    setImageBlackBackgroundTintList(it as ImageView)
                }
            }else{
                parentViewHolder.itemView.findViewById<ImageButton>(R.id.favorite).backgroundTintList =
                    CreatorApplication.applicationContext().resources.getColorStateList(R.color.black, CreatorApplication.applicationContext().theme)
            }
        }
        // set click listner
        parentViewHolder.itemView.findViewById<ImageButton>(R.id.favorite).setOnClickListener {
            if(UserPreferences.isFavorite(expandableType.id) == true){
                UserPreferences.removeFavorite(expandableType.id)
                if(UserPreferences.getBooleanPreference("switch_app")) {
                    parentViewHolder.itemView.findViewById<View>(R.id.favorite).let {
                        setImageBlackBackgroundTintList(it as ImageView)
                    }
                }else{
                    parentViewHolder.itemView.findViewById<ImageButton>(R.id.favorite).backgroundTintList =
                        CreatorApplication.applicationContext().resources.getColorStateList(R.color.black, CreatorApplication.applicationContext().theme)
                }
            }else{
                // The stored favorite holds the server app id, the topic id, its type, its title
                // and its image URL, so a favorites screen can show it without the Topic object.
                UserPreferences.addFavorite(
                    FavoriteContent(AppType.APPSERVER.appId,
                    expandableType.id,
                        if(isDirectoryListing) FAVORITETYPES.DIRECTORY else FAVORITETYPES.TOPIC,
                    expandableType.topic,
                    expandableType.getFormatImageUrl())
                )
                // After storing, the tint moves to medium on the same branch rule used at bind
                // time, so the button matches without a rebind.
                if(UserPreferences.getBooleanPreference("switch_app")) {
                    parentViewHolder.itemView.findViewById<View>(R.id.favorite).let {
                        setImageMediumBackgroundTintList(it as ImageView)
                    }
                }else{
                    parentViewHolder.itemView.findViewById<ImageButton>(R.id.favorite).backgroundTintList =
                        CreatorApplication.applicationContext().resources.getColorStateList(R.color.medium, CreatorApplication.applicationContext().theme)
                }
            }
        }


    }

    /**
     * Child rows get the same two-way styling as parents, then the subtopic name. The parent Topic
     * is passed in but not used here.
     */
    override fun onBindChildViewHolder(
        childViewHolder: CViewHolder,
        expandedType: SubTopic,
        expandableType: Topic,
        position: Int
    ) {
        if(UserPreferences.getBooleanPreference("switch_app")) {
            childViewHolder.itemView.findViewById<View>(R.id.sideway_arrow).let {
                setImageBlackBackgroundTintList(it as ImageView)
            }
            childViewHolder.itemView.findViewById<View>(R.id.subtopic_name).let {
                (it as TextView).setDarkTextColor()
            }
        }else{
            // In normal mode the arrow's background drawable gets a colour filter from
            // R.color.dark instead of a tint list.
            val colorFilter = ContextCompat.getColor(
                CreatorApplication.applicationContext(),
                R.color.dark
            )
            childViewHolder.itemView.findViewById<ImageView>(R.id.sideway_arrow).background.setColorFilter(
                colorFilter
            )
        }
        childViewHolder.itemView.findViewById<TextView>(R.id.subtopic_name).text =
            expandedType.name
    }

    /**
     * The result is one startActivity call, unless a branch returns early. The topic_id bundle is
     * built before the name match, and each name-based list screen gets it as "intent_options"
     * with the topic name as "intent_title".
     */
    override fun onExpandedClick(
        expandableViewHolder: PViewHolder,
        expandedViewHolder: CViewHolder,
        expandedType: SubTopic,
        expandableType: Topic
    ) {
        var intent: Intent? = null
        val bundle = Bundle()
        bundle.putString("topic_id", expandableType.id)

        // The match is an exact, case-sensitive string comparison. For example "Videos" opens
        // VideoActivity, but "videos" falls through to the else branch and is handled by its
        // attached content.
        expandedType.name.let { subtopic ->
            when(subtopic) {
                "Galleries" ->{
                    intent = GalleryActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Videos" -> {
                    intent = VideoActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Audios" -> {
                    intent = AudioActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }

                "Articles" -> {
                    intent = ArticleActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Blog Posts" -> {
                    // The name "Blog Posts" leads to TipActivity, not to an activity with a
                    // matching name.
                    intent = TipActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Questions" -> {
                    intent = QuestionActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Resources" -> {
                    intent = ResourceActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Lessons" -> {
                    intent = LessonActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Journals" -> {
                    intent = JournalActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Documents" -> {
                    intent = DocumentActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Products" -> {
                    intent = ProductActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Action Lists" -> {
                    // "Action Lists" opens the list screen ActionlistListActivity. A single
                    // attached action list is handled in the else branch by ActionlistActivity.
                    intent = ActionlistListActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title",expandableType.topic)
                }
                "Podcasts" -> {
                    intent = PodcastActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title", expandableType.topic)
                }
                "Profile" -> {
                    intent = ProfileActivity.newIntent(expandableViewHolder.containerView.context)
                    intent?.putExtra("intent_options", bundle)
                    intent?.putExtra("intent_title", expandableType.topic)
                }
                "Launch Our App" ->{
                    // The launch needs the row's context cast to BaseActivity, and the cast throws
                    // ClassCastException if the context is anything else. No intent is built, so
                    // the method returns before startActivity.
                    UtilMethods.launchApp(expandableViewHolder.containerView.context as BaseActivity, EnterpriseApp(expandedType.appName, expandedType.uuid))
                    return
                }
                "App Coming Soon" ->{
                    // This is a placeholder entry: the click does nothing.
                    return
                }
                else -> {
                    // Attached content is checked in a fixed order: video, article, lesson,
                    // resource, then action list. The first non-null one wins, so a subtopic with
                    // both a video and an article opens the video. These screens get the item
                    // itself with content type 4 and a generic title string instead of the topic
                    // bundle.
                    if(expandedType.video != null){
                        intent = VideoActivity.newIntent(expandableViewHolder.containerView.context)
                        intent?.putExtra("intent_content", expandedType.video)
                        intent?.putExtra("intent_content_type", 4)
                        intent?.putExtra("intent_title", expandableViewHolder.containerView.context.getString(R.string.actionbar_video_selected_text))
                    }else if(expandedType.article != null){
                        intent = ArticleActivity.newIntent(expandableViewHolder.containerView.context)
                        intent?.putExtra("intent_content", expandedType.article)
                        intent?.putExtra("intent_content_type", 4)
                        intent?.putExtra("intent_title", expandableViewHolder.containerView.context.getString(R.string.actionbar_article_selected_text))
                    }else if(expandedType.lesson != null){
                        intent = LessonActivity.newIntent(expandableViewHolder.containerView.context)
                        intent?.putExtra("intent_content", expandedType.lesson)
                        intent?.putExtra("intent_content_type", 4)
                        intent?.putExtra("intent_title", expandableViewHolder.containerView.context.getString(R.string.actionbar_lesson_selected_text))
                        // Of the single-item screens, only the lesson one also gets "intent_list"
                        // set to true.
                        intent?.putExtra("intent_list",true)
                    }else if(expandedType.resource != null){
                        intent = ResourceActivity.newIntent(expandableViewHolder.containerView.context)
                        intent?.putExtra("intent_content", expandedType.resource)
                        intent?.putExtra("intent_content_type", 4)
                        intent?.putExtra("intent_title", expandableViewHolder.containerView.context.getString(R.string.actionbar_resource_selected_text))
                    }else if(expandedType.actionlist != null){
                        intent = ActionlistActivity.newIntent(expandableViewHolder.containerView.context)
                        intent?.putExtra("intent_actionlist", expandedType.actionlist)
                        // The subscription flag becomes an int extra: 1 when subscribed, 0 when
                        // not.
                        expandedType.actionlist!!.isSubscribed.let {
                            if(it){
                                intent?.putExtra("intent_actionlist_type", 1)
                            }else{
                                intent?.putExtra("intent_actionlist_type", 0)
                            }
                        }
                    }else if(!expandedType.isUrl){
                        // A subtopic with no known name, no attached content and isUrl false has
                        // nowhere to go, so a toast is shown and no activity starts.
                        Toast.makeText(expandableViewHolder.containerView.context,"This is an incorrect subtopic, Please select another...",Toast.LENGTH_SHORT).show()
                        return
                    }else if(TextUtils.isEmpty(expandedType.url)) {
                        // TextUtils.isEmpty is true for both null and empty strings, so a URL-type
                        // subtopic with no link stops here.
                        Toast.makeText(expandableViewHolder.containerView.context,"This link is not setup...",Toast.LENGTH_SHORT).show()
                        return
                    }
                    else
                        expandedType.url?.let {
                            // This line is reached only with a non-empty URL, because the check
                            // above already returned for null or empty.
                            intent = BrowserActivity.newIntent(expandableViewHolder.containerView.context,Uri.parse(it))
                        }
                }
            }
        }


        // Every branch that does not return has assigned the intent by this point. The activity is
        // started from the parent row's context.
        expandableViewHolder.containerView.context.startActivity(intent)

    }

    /**
     * Only the arrow animation happens here. A topic with no children returns at once, so its
     * arrow never turns.
     */
    override fun onExpandableClick(
        expandableViewHolder: PViewHolder,
        expandableType: Topic,
        isExpanded: Boolean
    ) {
        if(expandableType.getExpandingItems().isEmpty()){
            return
        }
        // With isExpanded true the arrow turns 360° to 180°; otherwise it turns 180° to 360°. So
        // each click flips it by half a turn around the image centre (pivot 0.5, 0.5 relative to
        // itself).
        val rotate = RotateAnimation(if(isExpanded) 360F else 180F, if(isExpanded) 180F else 360F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.duration = 300
        // fillAfter keeps the final angle after the 300 ms run. Without it the arrow would snap
        // back to its layout orientation when the animation ends.
        rotate.fillAfter = true
        expandableViewHolder.itemView.findViewById<ImageView>(R.id.list_item_arrow).startAnimation(rotate)
    }


}
