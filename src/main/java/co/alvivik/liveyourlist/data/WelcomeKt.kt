/*
 * Holds file-private JSON key names for welcome content: the icon and what's-new text, the left
 * and right featured buttons, and a button's target, label and URL.
 */
package co.alvivik.liveyourlist.data

private const val KEY_WELCOME_ICON_URL = "welcome_icon_url"
private const val KEY_WELCOME_WHAT_NEW_TITLE = "whats_new_headline"
private const val KEY_WELCOME_WHAT_NEW = "whats_new_description"

private const val KEY_FEATURED_BUTTONS = "featured_buttons"
private const val KEY_LEFT = "left"
private const val KEY_RIGHT = "right"

private const val KEY_TARGET = "target"
private const val KEY_TARGET_LABEL = "target_label"
private const val KEY_TARGET_URL = "target_url"
