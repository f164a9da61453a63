/*
 * Declares top-level string constants whose values are mostly names ending in _key, grouped by
 * area. The groups are the push switch and server, FCM token, install ID and error entries with
 * separate staging and prod sets, per-feature name and activation entries, app switching, sign-in,
 * favorites, and about, register and member screen text. All but the three private ones are public
 * const values, so other code uses them directly. Changing a value changes the string every user
 * of that constant sees, not just the name here.
 */
package co.alvivik.liveyourlist.utilities

const val PREFS_PUSH_ON = "push_on_key"

/**
 * The same string as the data key that sendNotification reads from pushes.
 */
const val PREFS_SERVER =
    "server"


//FCM related items
private const val PREFS_ACCESS_TOKEN = "access_token"
private const val ACCESS_TOKEN = ""
private const val PREFS_REFRESH_TOKEN = "refresh_token"

/**
 * Each unprefixed FCM entry below has staging and prod counterparts with the same role, and every
 * value is distinct, so no two constants give the same name.
 */
const val PREFS_FCM_UUID = "fcm_uuid_key"
const val PREFS_FCM_TOKEN = "fcm_token_key"
const val PREFS_FCM_TOKEN_LAST_REFRESH = "fcm_token_refresh_key"
const val PREFS_FCM_INSTALL_ID = "fcm_install_id_key"
const val PREFS_FCM_INSTALL_ID_LAST_REFRESH =
    "fcm_install_id_refresh_key"

const val PREFS_FCM_ASSOCIATE_ERROR =
    "fcm_associate_error_key"
const val PREFS_FCM_DISSOCIATE_ERROR =
    "fcm_dissociate_error_key"
const val PREFS_FCM_TOKEN_ERROR =
    "fcm_token_error_key"

const val PREFS_FCM_STAGING_UUID =
    "fcm_uuid_staging_key"
const val PREFS_FCM_TOKEN_STAGING_LAST_REFRESH =
    "fcm_token_staging_refresh_key"
const val PREFS_FCM_ASSOCIATE_STAGING_ERROR =
    "fcm_associate_staging_error_key"
const val PREFS_FCM_DISSOCIATE_STAGING_ERROR =
    "fcm_dissociate_staging_error_key"
const val PREFS_FCM_TOKEN_STAGING_ERROR =
    "fcm_token_staging_error_key"

const val PREFS_FCM_PROD_UUID =
    "fcm_uuid_prod_key"
const val PREFS_FCM_TOKEN_PROD_LAST_REFRESH =
    "fcm_token_prod_refresh_key"
const val PREFS_FCM_ASSOCIATE_PROD_ERROR =
    "fcm_associate_prod_error_key"
const val PREFS_FCM_DISSOCIATE_PROD_ERROR =
    "fcm_dissociate_prod_error_key"
const val PREFS_FCM_TOKEN_PROD_ERROR =
    "fcm_token_prod_error_key"

const val PREFS_PREVIOUS_VERSION =
    "previous_version_key"

const val PREFS_STACK_NAME = "stack_name_key"

/**
 * Each section has one NAME constant; the ACTIVIATION set below mirrors it except for journal
 * entry and track, which have no activation constant.
 */
const val PREFS_TIP_NAME = "tip_name_key"
const val PREFS_PODCAST_NAME = "podcast_name_key"
const val PREFS_CLIP_NAME = "clip_name_key"
const val PREFS_COURSE_NAME = "course_name_key"
const val PREFS_JOURNAL_ENTRY_NAME = "journal_entry_name_key"
const val PREFS_OFFER_NAME = "offer_name_key"
const val PREFS_ACTIONLIST_NAME = "actionlist_name_key"
const val PREFS_TOPIC_NAME = "topic_name_key"
const val PREFS_SUMMIT_NAME = "summit_name_key"
const val PREFS_EVENT_NAME = "event_name_key"
const val PREFS_VIRTUAL_EVENT_NAME = "virtual_event_name_key"
const val PREFS_MESSAGES_NAME = "messages_name_key"
const val PREFS_DIRECTORY_NAME = "directory_name_key"
const val PREFS_GALLERY_NAME = "gallery_name_key"
const val PREFS_ENTERPRISE_NAME = "enterprise_name_key"
const val PREFS_ENTERPRISE_SWITCHED_NAME = "enterprise_switched_name_key"

const val PREFS_TRACK_NAME = "track_name_key"

const val PREFS_TIP_ACTIVIATION = "tip_activation_key"
const val PREFS_PODCAST_ACTIVIATION = "podcast_activation_key"
const val PREFS_CLIP_ACTIVIATION = "clip_activation_key"
const val PREFS_COURSE_ACTIVIATION = "course_activation_key"
const val PREFS_OFFER_ACTIVIATION = "offer_activation_key"
const val PREFS_ACTIONLIST_ACTIVIATION = "actionlist_activation_key"
const val PREFS_TOPIC_ACTIVIATION = "topic_activation_key"
const val PREFS_SUMMIT_ACTIVIATION = "summit_activation_key"
const val PREFS_EVENT_ACTIVIATION = "event_activation_key"
const val PREFS_VIRTUAL_EVENT_ACTIVIATION = "virtual_event_activation_key"
const val PREFS_MESSAGES_ACTIVIATION = "messages_activation_key"
const val PREFS_DIRECTORY_ACTIVIATION = "directory_activation_key"
const val PREFS_GALLERY_ACTIVIATION = "gallery_activation_key"
const val PREFS_ENTERPRISE_ACTIVIATION = "enterprise_activation_key"
const val PREFS_ENTERPRISE_SWITCHED_ACTIVIATION =
    "enterprise_switched_activation_key"
/**
 * App switching uses a flag, the UUID list, the current UUID and three colour entries: dark,
 * medium and light.
 */
const val PREFS_SWITCH_APP =
    "switch_app"
const val PREFS_SWITCH_APP_UUID_LIST = "uuid_list"
const val PREFS_SWITCH_APP_CURRENT_UUID = "current_app_uuid"
const val PREFS_SWITCH_APP_DARK_COLOR = "app_darkj_color_key"
const val PREFS_SWITCH_APP_MEDIUM_COLOR = "app_medium_color_key"
const val PREFS_SWITCH_APP_LIGHT_COLOR = "app_light_color_key"

/**
 * Names for the sign-in auth value, the name field, the username and the password.
 */
const val PREFS_SIGNIN_AUTH = "authkey"
const val PREFS_NAMEFIELD = "namefield_key"
const val PREFS_USERNAME = "username_key"
const val PREFS_PASSWORD = "password_key"
const val PREFS_ABOUT_PRIVACY_POLICY_URL = "about_privacy_policy_key"
const val PREFS_DOCUMENT_VIEWER_URL = "document_viewer_url_key"

const val PREFS_CREATOR_EMAIL = "creator_email_key"
const val PREFS_CREATOR_NAME = "creator_name_key"

const val PREFS_FAVORITES_CONTENT = "favorite_content_key"

const val PREFS_ABOUT_APP_VERSION = "about_version_key"
const val PREFS_ABOUT_APP_IMAGE = "about_image_key"
const val PREFS_ABOUT_APP_TITLE = "about_title_key"
const val PREFS_ABOUT_APP_DESCR = "about_descr_key"
const val PREFS_ABOUT_APP_VIDEO = "about_video_key"
/**
 * The about, register and member sections each pair an action bar text entry with an action bar
 * URL entry.
 */
const val PREFS_ABOUT_APP_ACTIONBAR_TEXT =
    "about_callactiontext_key"    // used for string value on action bar
const val PREFS_ABOUT_APP_ACTIONBAR_URL =
    "about_callactionurl_key"        // used for string value on action bar

const val PREFS_REGISTER_DESCR = "account_descr_key"
const val PREFS_REGISTER_ACTIONBAR_TEXT =
    "account_callactiontext_key"
const val PREFS_REGISTER_ACTIONBAR_URL =
    "account_callactionurl_key"     // used for string value on action bar

const val PREFS_PROFILE_IMAGE = "profile_image_key"
const val PREFS_MEMBER_DESCR =
    "member_descr_key"
const val PREFS_MEMBER_ACTIONBAR_TEXT = "member_callactiontext_key"
const val PREFS_MEMBER_ACTIONBAR_URL =
    "member_callactionurl_key"    // used for string value on action bar

/**
 * The review mode entry stands alone, outside the section groups above.
 */
const val PREFS_REVIEW_MODE =
    "review_mode_key"
