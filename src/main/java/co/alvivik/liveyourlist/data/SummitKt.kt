/*
 * Declares private JSON key names for summit data, visible only inside this file, whose JVM facade
 * class is named SummitKt.
 */
@file:JvmName("SummitKt")

package co.alvivik.liveyourlist.data

private const val KEY_SUMMIT_HOST_NAME = "host_name"
private const val KEY_SUMMIT_HOST_IMAGE_URL = "host_image_url"
private const val KEY_SUMMIT_VIPGIFT = "vip_gift"
private const val KEY_SUMMIT_FREEGIFT = "free_gift"
private const val KEY_SUMMIT_IS_VIP_TAG = "is_vip"
private const val KEY_SUMMIT_JOURNAL_DESCR = "journal_description"
private const val KEY_SUMMIT_VIDEO_DESCR = "video_description"
private const val KEY_SUMMIT_SPEAKER = "speakers"
private const val KEY_SUMMIT_START_DATE = "start_date"
private const val KEY_SUMMIT_END_DATE = "end_date"
private const val KEY_SUMMIT_MESSAGE = "message"
private const val KEY_SUMMIT_PROFILE = "profile"
private const val KEY_SUMMIT_ACCESS_URL = "access_url"
private const val KEY_SUMMIT_CONTENT_VIDEO_URL = "content_screen_video_url"
