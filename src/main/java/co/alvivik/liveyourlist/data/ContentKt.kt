/*
 * Declares JSON key constants for content types such as actionlists, podcasts, galleries,
 * questions and products. The constants are private, so only code in this file can use them.
 * JvmName sets the Java facade class name to ContentKt.
 */
@file:JvmName("ContentKt")

package co.alvivik.liveyourlist.data

//Actionlists
private const val KEY_ACTIONLIST_HAS_JOURNAL = "journal_list"
private const val KEY_ACTIONLIST_ITEMS = "items"
private const val KEY_ACTIONLIST_FREQUENCY = "frequency"
private const val KEY_ACTIONLIST_CUSTOM_FREQUENCY = "custom_frequency"
private const val KEY_ACTIONLIST_COST = "cost"

//Actionlist items
private const val KEY_ACTIONLIST_ITEM_HAS_DETAILS = "has_details"


//Podcasts
private const val KEY_PODCAST_RSS_URL = "rss_url"
private const val KEY_PODCAST_WEB_URL = "web_url"


//Gallery
private const val KEY_GALLERY_PHOTOS = "photos"


//Questions
private const val KEY_QUESTION_SENDTO = "send_to"


//Products
private const val KEY_PRODUCT_LISTINGIMAGE = "listing_image_url"
private const val KEY_PRODUCT_REVIEWIMAGE = "review_image_url"
private const val KEY_PRODUCT_REVIEWVIDEO = "review_video_url"


/**
 * Not grouped under any of the headings above.
 */
private const val KEY_WEB_DESCRIPTION = "web_description"
