/*
 * Holds the JSON key names used by the setup models. @file:JvmName makes Java see these constants
 * on a class named AppSetupKt, not the default AppSetupKtKt. Each is a const val, so it is a
 * compile-time string that can be used inside annotations. That is how AppSetup's @SerializedName
 * reads KEY_APP_SETUP_ABOUT, KEY_APP_SETUP_MEMBER_SCREENS and KEY_APP_GLOBAL_FIELDS.
 */
@file:JvmName("AppSetupKt")

package co.alvivik.liveyourlist.data

/**
 * Gson matches JSON field names exactly, case included, so changing one of these string values
 * changes which field is read. Renaming only the Kotlin constant leaves the JSON behavior
 * unchanged.
 */
const val KEY_APP_SETUP_ABOUT = "about"
const val KEY_APP_SETUP_ABOUT_PLATFORM_VER = "platform_version"
const val KEY_APP_SETUP_ABOUT_PRIVACY_POLICY_URL = "privacy_policy_url"

/**
 * These flag keys all share one naming pattern, but their values do not always follow the constant
 * names. For example, KEY_APP_SETUP_HAS_CLIPS is "actionclips".
 */
const val KEY_APP_SETUP_IS_ENTERPRISE = "enterprise"
const val KEY_APP_SETUP_IS_REVIEW = "review"
const val KEY_APP_SETUP_IS_RESELLER = "reseller"
const val KEY_APP_SETUP_HAS_ACTIONLISTS = "action_lists"
const val KEY_APP_SETUP_HAS_CLIPS = "actionclips"
const val KEY_APP_SETUP_HAS_COURSES = "courses"
const val KEY_APP_SETUP_HAS_DIRECTORIES = "directories"
const val KEY_APP_SETUP_HAS_EVENTS = "events"
const val KEY_APP_SETUP_HAS_VIRTUALEVENTS = "virtual_events"
const val KEY_APP_SETUP_HAS_GALLERIES = "galleries"
const val KEY_APP_SETUP_HAS_MESSAGES = "messages"
const val KEY_APP_SETUP_HAS_OFFERS = "offers"
const val KEY_APP_SETUP_HAS_PODCASTS = "podcasts"
const val KEY_APP_SETUP_HAS_SUMMITS = "summits"
const val KEY_APP_SETUP_HAS_TOPICS = "topics"
const val KEY_APP_SETUP_HAS_TIPS = "tips"

/**
 * AppSetup.memberScreen is read from the JSON key "member_content_message". The constant's name
 * and its value differ here, so search by value when tracing the server field.
 */
const val KEY_APP_SETUP_MEMBER_SCREENS = "member_content_message"
const val KEY_APP_SETUP_MEMBER_SCREEN_MEMBER_DESCR = "member_description"
const val KEY_APP_SETUP_MEMBER_SCREEN_MEMBER_ACTIONBARTEXT = "member_action_bar_text"
const val KEY_APP_SETUP_MEMBER_SCREEN_MEMBER_ACTIONBARURL = "member_action_bar_url"
const val KEY_APP_SETUP_MEMBER_SCREEN_REGISTER_DESCR = "register_description"
const val KEY_APP_SETUP_MEMBER_SCREEN_REGISTER_ACTIONBARTEXT = "register_action_bar_text"
const val KEY_APP_SETUP_MEMBER_SCREEN_REGISTER_ACTIONBARURL = "register_action_bar_url"

/**
 * Names the JSON field that Gson reads into AppSetup.globalFields.
 */
const val KEY_APP_GLOBAL_FIELDS = "global_fields"
const val KEY_APP_GLOBAL_FIELDS_ANDROID_VALUES = "android_values"
const val KEY_APP_GLOBAL_DOCUMENT_URL = "document_viewer_url"
const val KEY_APP_COLORS = "colors"

/**
 * Each label key is its flag key with a "_label" suffix, apart from a few keys that have no
 * matching flag here, such as the journal entries, enterprise and track keys.
 */
const val KEY_APP_SETUP_VIRTUALEVENTS_LABEL = "virtual_events_label"
const val KEY_APP_SETUP_ACTIONLISTS_LABEL = "action_lists_label"
const val KEY_APP_SETUP_CLIPS_LABEL = "actionclips_label"
const val KEY_APP_SETUP_COURSES_LABEL = "courses_label"
const val KEY_APP_SETUP_DIRECTORIES_LABEL = "directories_label"
const val KEY_APP_SETUP_EVENTS_LABEL = "events_label"
const val KEY_APP_SETUP_ENTERPRISE_LABEL = "enterprise_label"
const val KEY_APP_SETUP_GALLERIES_LABEL = "galleries_label"
const val KEY_APP_SETUP_MESSAGES_LABEL = "messages_label"
const val KEY_APP_SETUP_OFFERS_LABEL = "offers_label"
const val KEY_APP_SETUP_JOURNAL_ENTRIES_LABEL = "journal_entries_label"
const val KEY_APP_SETUP_PODCASTS_LABEL = "podcasts_label"
const val KEY_APP_SETUP_TOPICS_LABEL = "topics_label"
const val KEY_APP_SETUP_TRACK_LABEL = "track_now_label"
const val KEY_APP_SETUP_SUMMITS_LABEL = "summits_label"
const val KEY_APP_SETUP_TIPS_LABEL = "tips_label"
