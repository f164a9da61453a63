package co.alvivik.liveyourlist.data

/**
 * Field-name strings for course JSON. Several constant names differ from their values, e.g.
 * LIST_IMAGE_URL holds "course_thumbnail".
 */
private const val KEY_COURSE_WELCOME_VIDEO_URL = "welcome_video_url"
private const val KEY_COURSE_ENROLL_TEXT = "enroll_text"
private const val KEY_COURSE_ENROLL_URL = "enroll_url"
private const val KEY_COURSE_LAST_LESSON_ID = "last_completed_lesson_id"
private const val KEY_COURSE_NEXT_LESSON_ID = "next_lesson_id"
private const val KEY_COURSE_CREATOR_IMAGE_URL = "creator_image_url"
private const val KEY_COURSE_LIST_IMAGE_URL = "course_thumbnail"
private const val KEY_COURSE_NOTE = "short_description"
private const val KEY_COURSE_NAME = "course_name"
private const val KEY_COURSE_MODULES = "modules"
