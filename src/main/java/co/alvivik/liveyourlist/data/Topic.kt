/*
 * Models a topic deserialized by Gson under the snake_case keys below and expands it into the
 * child rows of an expandable RecyclerView group. Each call to getExpandingItems builds a fresh
 * list in a fixed order: an optional enterprise app row, one row per content kind present, the
 * plain subtopic names, and then the URL links. Topics sort by sort order first and then by name.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.ui.adapters.ExpandableRecyclerViewAdapter
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

private const val KEY_TOPIC_NAME = "name"

private const val KEY_TOPIC_CUSTOM_VIDEO_TEXT = "custom_video_text"

private const val KEY_TOPIC_CUSTOM_ARTICLE_TEXT = "custom_article_text"

private const val KEY_TOPIC_CUSTOM_LESSON_TEXT = "custom_lesson_text"

private const val KEY_TOPIC_CUSTOM_RESOURCE_TEXT = "custom_resource_text"

private const val KEY_TOPIC_CUSTOM_ACTIONLIST_TEXT = "custom_action_list_text"

private const val KEY_TOPIC_SUBTOPIC = "sub_topics"

private const val KEY_TOPIC_SUBTOPIC_URLS = "url_subtopics"

private const val KEY_TOPIC_ACTION_LIST = "action_list"

/**
 * Compared against trimmed subtopic names. A match is dropped unless the topic is a directory
 * listing.
 */
private const val EXCLUDED_SUBTOPIC = "Profile"

data class Topic(
    var id: String = "",
    @SerializedName(KEY_TOPIC_NAME) var topic: String = "",
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("sort_order") var order: Int = 1,
    @SerializedName("listing") var isDirectoryListing: Boolean = false,
    @SerializedName("enterprise") var isEnterpriseDirectory: Boolean = false,
    @SerializedName(KEY_TOPIC_CUSTOM_VIDEO_TEXT) var customVideoTxt: String = "",
    var video: Content? = null,
    @SerializedName(KEY_TOPIC_CUSTOM_ARTICLE_TEXT) var customArticleTxt: String = "",
    var article: Content? = null,
    @SerializedName(KEY_TOPIC_CUSTOM_LESSON_TEXT) var customLessonTxt: String = "",
    var lesson: Content? = null,
    @SerializedName(KEY_TOPIC_CUSTOM_RESOURCE_TEXT) var customResourceTxt: String = "",
    var resource: Content? = null,
    @SerializedName(KEY_TOPIC_CUSTOM_ACTIONLIST_TEXT) var customActionlistTxt: String = "",
    @SerializedName(KEY_TOPIC_ACTION_LIST) var actionList: Content? = null,
    @SerializedName(KEY_TOPIC_SUBTOPIC) var subTopics: List<String> = listOf(),
    @SerializedName(KEY_TOPIC_SUBTOPIC_URLS) var urlList: List<SubtopicUrl> = listOf(),
    @SerializedName("enterprise_app") var enterpriseApp: EnterpriseApp = EnterpriseApp()
) : ExpandableRecyclerViewAdapter.ExpandableGroup<SubTopic>(), Comparable<Topic> {

    /**
     * Yields the formatted image URL only when imageUrl is non-empty and its formatted form passes
     * isValidURL. Otherwise it returns an empty string, so callers test for emptiness rather than
     * null.
     */
    fun getFormatImageUrl(): String {
        return if (!TextUtils.isEmpty(imageUrl)
            && imageUrl.formatUrl().isValidURL()
        ) imageUrl.formatUrl() else ""
    }

    override fun getExpandingItems(): MutableList<SubTopic> = mutableListOf<SubTopic>().apply {
        // An enterprise app id takes precedence over the enterprise-directory flag. At most one of
        // these two rows is added, and it always comes first.
        if (enterpriseApp.id.isNotEmpty()) {
            add(
                SubTopic(
                    name = "Launch Our App",
                    url = "",
                    appName = enterpriseApp.name,
                    uuid = enterpriseApp.id
                )
            )
        } else if (isEnterpriseDirectory) {
            add(
                SubTopic(
                    name = "App Coming Soon",
                    url = "",
                    appName = "",
                    uuid = ""
                )
            )
        }

        // A row appears when either a custom label or the content exists, so a label without
        // content still yields a row with null video. An empty label falls back to the default
        // text.
        if (!TextUtils.isEmpty(customVideoTxt) || video != null) {
            add(
                SubTopic(
                    name = customVideoTxt.ifEmpty { "Watch Video" },
                    video = video
                )
            )
        }
        if (!TextUtils.isEmpty(customArticleTxt) || article != null) {
            add(
                SubTopic(
                    name = customArticleTxt.ifEmpty { "Read Article" },
                    article = article
                )
            )
        }
        if (!TextUtils.isEmpty(customLessonTxt) || lesson != null) {
            add(
                SubTopic(
                    name = customLessonTxt.ifEmpty { "Do Lesson" },
                    lesson = lesson
                )
            )
        }
        if (!TextUtils.isEmpty(customResourceTxt) || resource != null) {
            add(
                SubTopic(
                    name = customResourceTxt.ifEmpty { "See Resource" },
                    resource = resource
                )
            )
        }
        if (!TextUtils.isEmpty(customActionlistTxt) || actionList != null) {
            add(
                SubTopic(
                    name = customActionlistTxt.ifEmpty { "See Action List" },
                    actionlist = actionList
                )
            )
        }
        subTopics.forEach {
            // For example, " Profile " trims to "Profile" and is skipped for non-listing topics.
            // Kept names are added trimmed.
            if (it.trim() != EXCLUDED_SUBTOPIC || isDirectoryListing) {
                add(SubTopic(name = it.trim()))
            }
        }
        // Unnamed links are numbered separately from the named ones
        var clickHereCount = 1
        urlList.forEach { urlSubTopic ->
            var name = urlSubTopic.name
            // Whitespace-only names count as empty, and non-empty names are kept untrimmed. For
            // example, names "", "Docs", " " become "Click Here 1", "Docs", "Click Here 2".
            if (name.trim().isEmpty()) {
                name = "Click Here $clickHereCount"
                clickHereCount++
            }
            // The row is always added, but its url is the formatted link only if that link is
            // valid. Otherwise url is an empty string.
            add(
                SubTopic(
                    name = name,
                    isUrl = true,
                    url = if(!TextUtils.isEmpty(urlSubTopic.url) && urlSubTopic.url.formatUrl().isValidURL()) urlSubTopic.url.formatUrl() else ""
                )
            )
        }
    }

    override fun compareTo(other: Topic): Int {
        // Orders topics ascending by order; for example, order 1 against 3 gives -2. Equal orders
        // fall back to case-sensitive String comparison of the topic names.
        val result = order - other.order
        return if (result != 0) {
            result
        } else {
            topic.compareTo(other.topic)
        }
    }
}
