/*
 * Gathers the app's fixed values in one singleton object: the build mode, the home button labels,
 * date patterns, keyed field names, intent extra names, push notification parameter names and
 * their type and value strings, and numeric and text type codes. Every member is a compile-time
 * constant except BUILD_MODE, a plain val, and HOMEBTNS, the one mutable member. Code anywhere in
 * the app refers to these names rather than repeating the literals, so changing a value here
 * changes it for every reader at once.
 */
package co.alvivik.liveyourlist.utilities

object Constants {

    //BUILD MODE
    val BUILD_MODE: Int = MODE_PRODUCTION
    /**
     * BUILD_MODE reads MODE_PRODUCTION before that constant is declared. This works because const
     * val values are inlined at compile time, so BUILD_MODE is 1, not MODE_QA's 0.
     */
    const val MODE_QA: Int = 0
    const val MODE_PRODUCTION: Int = 1

    /**
     * HOMEBTNS is a var holding a mutable Array, so any code can replace the whole array or change
     * single labels, and every reader of this singleton sees the change. The labels are plain
     * display text, so any comparison against them is exact, including case, spaces and the
     * ampersand.
     */
    var HOMEBTNS: Array<String> = arrayOf(
        "Track Now", "Topics", "Tips & Posts", "Directories", "Summits", "Virtual Events",
        "Courses", "Action Lists", "Custom URL", "Podcasts", "ActionClips", "Businesses"
    )

    //DATE FORMAT
    const val SERVER_DATE_FORMAT: String = "yyyy-MM-dd"
    /**
     * Both are date pattern strings. The server form pads month and day to two digits, while the
     * display form spells out the full month name and leaves the day unpadded, with no comma
     * before the year.
     */
    const val DISPLAY_DATE_FORMAT: String = "MMMM d yyyy"

    //KEYS
    const val KEY_ID: String = "id"
    /**
     * Each KEY_ value is a lowercase, snake_case field name, so a lookup by one of these strings
     * must match the field name exactly.
     */
    const val KEY_TITLE: String = "title"
    const val KEY_DESCR: String = "description"
    const val KEY_MESSAGE: String = "message"
    const val KEY_HEADLINE: String = "headline"
    const val KEY_SUBLINE: String = "sub_line"
    const val KEY_SHORT_DESCR: String = "short_description"
    const val KEY_IMAGE_URL: String = "image_url"
    /**
     * KEY_ENTERPRISE_DIRECTORY has the same value as KEY_ENTERPRISE, so either name reads or
     * writes the same field.
     */
    const val KEY_ENTERPRISE_DIRECTORY: String = "enterprise"
    const val KEY_DIRECTORY_LISTING: String = "listing"
    const val KEY_ENTERPRISE_APP: String = "enterprise_app"
    const val KEY_TAG_ID: String = "tag_id"
    const val KEY_CONTENT_TYPE: String = "content_type"
    const val KEY_MEMBER_CONTENT: String = "member_content"
    const val KEY_ENTERPRISE: String = "enterprise"
    const val KEY_TOPIC_ID: String = "topic_id"

    /**
     * These hold the names of the fields for media, link, flag and ordering data.
     */
    const val KEY_DATA: String = "data"
    const val KEY_VIDEO_URL: String = "video_url"
    const val KEY_AUDIO_URL: String = "audio_url"
    const val KEY_DOCUMENT_URL: String = "document_url"
    const val KEY_DOWNLOAD_URL: String = "download_url"
    const val KEY_REGISTRATION_URL: String = "registration_url"
    const val KEY_FEATURED: String = "featured"
    const val KEY_SORT_ORDER: String = "sort_order"
    const val KEY_RELEASE_DATE: String = "release_date"
    const val KEY_CAN_SUBSCRIBE: String = "can_subscribe"
    const val KEY_SUBSCRIBED: String = "is_subscribed"
    const val KEY_ENROLLED: String = "is_enrolled"
    const val KEY_SECTIONS: String = "sections"
    const val KEY_ACTIVE: String = "active"
    const val KEY_ACTIONCLIP: String = "actionclip"
    const val KEY_CLIP_DESCR: String = "actionclip_description"

    const val KEY_DIRECTORY: String = "directory"
    const val KEY_DIRECTORY_ID: String = "directory_id"
    const val KEY_INSTRUCTIONS_VIDEO_URL: String = "instructions_video_url"
    const val KEY_INSTRUCTIONS_IMAGE_URL: String = "instructions_image_url"
    const val KEY_INSTRUCTIONS: String = "instructions_text"

    const val KEY_ACTION_BAR_TEXT: String = "action_bar_text"
    const val KEY_ACTION_BAR_URL: String = "action_bar_url"
    const val KEY_CUSTOMIZED_SCREEN: String = "customized_confirmation_screen"
    /**
     * The five question keys and five answer keys pair by their trailing number, so question_3
     * goes with answer_3.
     */
    const val KEY_JOURNAL_QUESTION1: String = "question_1"
    const val KEY_JOURNAL_QUESTION2: String = "question_2"
    const val KEY_JOURNAL_QUESTION3: String = "question_3"
    const val KEY_JOURNAL_QUESTION4: String = "question_4"
    const val KEY_JOURNAL_QUESTION5: String = "question_5"
    const val KEY_JOURNAL_ANSWER1: String = "answer_1"
    const val KEY_JOURNAL_ANSWER2: String = "answer_2"
    const val KEY_JOURNAL_ANSWER3: String = "answer_3"
    const val KEY_JOURNAL_ANSWER4: String = "answer_4"
    const val KEY_JOURNAL_ANSWER5: String = "answer_5"

    const val KEY_PROFILE_APP_PROFILE: String = "app_profile"

    const val KEY_DRIP_SEQUENCE: String = "drip_sequence"
    /**
     * Used under the name KEY_DRIP_SYTEM as written; its value is spelled "drip_system".
     */
    const val KEY_DRIP_SYTEM: String = "drip_system"

    //BUNDLE KEYS

    const val INTENT_EXTRA_LIST: String = "intent_list"
    /**
     * Extras placed in one Intent or Bundle share a single key space, so each of these values must
     * stay distinct, or a later put would overwrite an earlier one.
     */
    const val INTENT_EXTRA_EVENT: String = "intent_event"
    const val INTENT_EXTRA_OPTIONS: String = "intent_options"
    const val INTENT_EXTRA_SELECTED: String = "intent_selected"
    const val INTENT_EXTRA_BARCODE_NUMBER: String = "intent_barcode_number"
    const val INTENT_EXTRA_FEATURED: String = "intent_featured"
    const val INTENT_EXTRA_TAB: String = "intent_tab"
    const val INTENT_EXTRA_COURSES_TYPE: String = "intent_courses_type"
    const val INTENT_EXTRA_ACTIONLIST_TYPE: String = "intent_actionlist_type"
    const val INTENT_EXTRA_CUSTOMLIST_ID: String = "intent_customlist_id"
    const val INTENT_EXTRA_ENTERPRISE_PUSH_PROMPT: String = "intent_enterprise_push_prompt"
    const val INTENT_EXTRA_ENTERPRISE_PUSH_INBOX: String = "intent_enterprise_push_inbox"
    const val INTENT_EXTRA_MESSAGE_PROMPT: String = "intent_message_prompt"
    const val INTENT_EXTRA_ENDPOINT: String = "intent_endpoint"
    const val INTENT_EXTRA_SUMMIT: String = "intent_summit"
    const val INTENT_EXTRA_TRACKS: String = "intent_tracks"
    const val INTENT_EXTRA_MODULES: String = "intent_modules"
    const val INTENT_EXTRA_LESSONS: String = "intent_lessons"
    const val INTENT_EXTRA_LESSON_ID: String = "intent_lesson_id"
    const val INTENT_EXTRA_VIRTUAL_EVENT_DETAILS: String = "intent_virtual_event_details"
    const val INTENT_EXTRA_ITEM_TRACK: String = "intent_item_track"
    const val INTENT_EXTRA_ITEM_TRACK_ID: String = "intent_item_track_id"

    const val INTENT_EXTRA_CONTENT: String = "intent_content"
    const val INTENT_EXTRA_CONTENT_TYPE: String = "intent_content_type"
    const val INTENT_EXTRA_SUMMIT_SPEAKER_CONTENT: String = "intent_summit_speaker_content"

    const val INTENT_EXTRA_EMAIL: String = "intent_email"
    const val INTENT_EXTRA_BODY: String = "intent_body"

    const val INTENT_EXTRA_SUBJECT: String = "intent_subject"
    const val INTENT_EXTRA_DESCR: String = "intent_descr"
    const val INTENT_EXTRA_IMAGEURL: String = "intent_imageurl"
    const val INTENT_EXTRA_COURSE: String = "intent_course"
    const val INTENT_EXTRA_ACTIONLIST: String = "intent_actionlist"
    const val INTENT_EXTRA_CLIPS: String = "intent_clips"
    const val INTENT_EXTRA_LESSON: String = "intent_lesson"
    /**
     * Unlike the other extras, these two values have no "intent_" prefix, so they match the plain
     * course field names.
     */
    const val INTENT_EXTRA_COURSE_ID: String = "course_id"
    const val INTENT_EXTRA_COURSE_CATEGORY_ID: String = "course_category_id"
    const val INTENT_EXTRA_MODULE: String = "intent_module"
    const val INTENT_EXTRA_ID: String = "intent_id"
    const val INTENT_EXTRA_TITLE: String = "intent_title"
    const val INTENT_EXTRA_PHOTOS: String = "intent_photos"
    const val INTENT_EXTRA_PROFILES: String = "intent_profiles"

    //PUSH NOTIFICATION PARAMS
    const val PUSHNOTIFICATION_PARAM_TITLE: String = "title"
    /**
     * The image parameter is camelCase, unlike the snake_case app_uuid, so the spelling here must
     * match what the notification payload carries exactly.
     */
    const val PUSHNOTIFICATION_PARAM_BODY: String = "body"
    const val PUSHNOTIFICATION_PARAM_IMAGE: String = "imageUrl"
    const val PUSHNOTIFICATION_PARAM_SERVER: String = "server"
    const val PUSHNOTIFICATION_PARAM_APP_UUID: String = "app_uuid"

    /**
     * TYPE and VALUE are uppercase parameter names. The constants below hold lowercase strings,
     * and the _TYPE and _VALUE endings in their names split them into two sets.
     */
    const val PUSHNOTIFICATION_TYPE: String = "TYPE"
    const val PUSHNOTIFICATION_VALUE: String = "VALUE"
    const val PUSHNOTIFICATION_TOPIC_TYPE: String = "topic"
    const val PUSHNOTIFICATION_ACTIONLIST_VALUE: String = "actionlists"
    const val PUSHNOTIFICATION_ACTIONCLIPLIST_VALUE: String = "actionclips"
    const val PUSHNOTIFICATION_TIP_TYPE: String = "tip"
    const val PUSHNOTIFICATION_ARTICLE_TYPE: String = "article"
    const val PUSHNOTIFICATION_REGISTERSCREEN_VALUE: String = "register"
    const val PUSHNOTIFICATION_DIRECTORYLIST_VALUE: String = "directories"
    const val PUSHNOTIFICATION_DIRECTORYTOPIC_TYPE: String = "directorytopic"
    const val PUSHNOTIFICATION_SUMMITLIST_VALUE: String = "summits"
    const val PUSHNOTIFICATION_SUMMIT_TYPE: String = "summit"
    const val PUSHNOTIFICATION_HOMESCREEN_VALUE: String = "home"
    const val PUSHNOTIFICATION_LAUNCHURL_TYPE: String = "launchUrl"
    const val PUSHNOTIFICATION_APPSECTION_TYPE: String = "app_section"
    const val PUSHNOTIFICATION_PRODUCT_TYPE: String = "product"
    const val PUSHNOTIFICATION_COURSE_TYPE: String = "course"
    const val PUSHNOTIFICATION_COURSELIST_VALUE: String = "courses"
    const val PUSHNOTIFICATION_PODCASTLIST_VALUE: String = "podcasts"
    const val PUSHNOTIFICATION_PODCAST_TYPE: String = "podcast"
    const val PUSHNOTIFICATION_TIPLIST_VALUE: String = "tips"
    const val PUSHNOTIFICATION_TOPICLIST_VALUE: String = "topics"
    const val PUSHNOTIFICATION_VEVENTSLIST_VALUE: String = "virtualevents"
    /**
     * Two separate value names cover in-person events and online events, and two further type
     * names cover virtual events and events.
     */
    const val PUSHNOTIFICATION_PERSONEVENT_VALUE: String = "personevent"
    const val PUSHNOTIFICATION_ONLINEEVENT_VALUE: String = "onlineevent"
    const val PUSHNOTIFICATION_VIRTUALEVENT_TYPE: String = "virtualevent"
    const val PUSHNOTIFICATION_EVENT_TYPE: String = "event"
    const val PUSHNOTIFICATION_MEMBERCONTENTSCREEN_VALUE: String = "membercontent"
    const val PUSHNOTIFICATION_MEMBERACTIONLIST_VALUE: String = "member_actionlists"
    const val PUSHNOTIFICATION_ACTIONLISTS_TYPE: String = "actionlist"
    const val PUSHNOTIFICATION_AUDIO_TYPE: String = "audio"
    const val PUSHNOTIFICATION_VIDEO_TYPE: String = "video"
    const val PUSHNOTIFICATION_JOURNAL_TYPE: String = "journal"
    const val PUSHNOTIFICATION_GALLERY_TYPE: String = "gallery"
    const val PUSHNOTIFICATION_GALLERYLIST_VALUE: String = "galleries"
    const val PUSHNOTIFICATION_APPPROFILE_VALUE: String = "profile"
    const val PUSHNOTIFICATION_QUESTION_TYPE: String = "question"
    const val PUSHNOTIFICATION_MESSAGE_TYPE: String = "message"
    const val PUSHNOTIFICATION_MESSAGELIST_VALUE: String = "messages"
    const val PUSHNOTIFICATION_LESSON_TYPE: String = "lesson"
    const val PUSHNOTIFICATION_RESOURCE_TYPE: String = "resource"
    /**
     * The track value is the singular "track", while most other list values here are plural, such
     * as "tips" or "summits".
     */
    const val PUSHNOTIFICATION_TRACK_VALUE: String = "track"

    //MISC
    const val DOCUMENT_URL_VIEWER: String = "https://docs.google.com/viewerng/viewer?url="
    /**
     * DOCUMENT_URL_VIEWER above ends with "url=", so a document address appended to it becomes the
     * value of that query parameter. BLANK_URL, unlike that viewer string, carries no scheme.
     */
    const val BLANK_URL: String = "web.appvendor.example/blank"


    /**
     * These integer codes are distinct only within their own group. ACTIONLIST_DETAIL and
     * FAVORITE_SINGLE are both 1, and ACTIONLIST_INFO, COURSES_CATEGORY, TAB_HOME and
     * TAB_EVENT_ONLINE are all 0, so a bare value such as 1 cannot tell these groups apart.
     */
    const val TYPE_ENTERPRISE_LIST: Int = 6
    const val TYPE_FEATURED: Int = 5
    const val TYPE_CONTENT_SELECT: Int = 4
    const val TYPE_ACTIONLIST_DETAIL: Int = 1
    const val TYPE_ACTIONLIST_INFO: Int = 0
    const val TYPE_FAVORITE_SINGLE: Int = 1
    const val TYPE_NOTIFICATION_SINGLE: Int = 2
    const val TYPE_NOTIFICATION_LIST: Int = 3
    const val TYPE_COURSES_CATEGORY: Int = 0
    const val TYPE_COURSES_COURSELIST: Int = 1
    const val TAB_HOME: Int = 0
    /**
     * The two event tab codes are 0 and 1, a zero-based position for the online tab and then the
     * in-person tab.
     */
    const val TAB_EVENT_ONLINE: Int = 0
    const val TAB_EVENT_INPERSON: Int = 1
    /**
     * The subtopic types are display-style strings with capitals and spaces, so matching against
     * them is sensitive to case and spacing; "Podcasts" and "Action Lists" equal the matching
     * HOMEBTNS labels.
     */
    const val TYPE_SUBTOPIC_JOURNALS: String = "Journals"
    const val TYPE_SUBTOPIC_BLOGS: String = "Blog Posts"
    const val TYPE_SUBTOPIC_PODCASTS: String = "Podcasts"
    const val TYPE_SUBTOPIC_DOCUMENTS: String = "Documents"
    const val TYPE_SUBTOPIC_RESOURCES: String = "Resources"
    const val TYPE_SUBTOPIC_ARTICLES: String = "Articles"
    const val TYPE_SUBTOPIC_VIDEOS: String = "Videos"
    const val TYPE_SUBTOPIC_LESSONS: String = "Lessons"
    const val TYPE_SUBTOPIC_AUDIOS: String = "Audios"
    const val TYPE_SUBTOPIC_PRODUCTS: String = "Products"
    const val TYPE_SUBTOPIC_ACTIONLISTS: String = "Action Lists"
    const val TYPE_SUBTOPIC_GALLERIES: String = "Galleries"
    const val TYPE_SUBTOPIC_PROFILE: String = "Profile"
    const val TYPE_SUBTOPIC_QUESTIONS: String = "Questions"
    /**
     * These last two values are full phrases, unlike the single category names above them.
     */
    const val TYPE_SUBTOPIC_APP_COMING_SOON: String = "App Coming Soon"
    const val TYPE_SUBTOPIC_LAUNCH_APP: String = "Launch Our App"
}
