/*
 * Category names and JSON key strings for events; the month, day and expiration keys are private
 * to this file.
 */
@file:JvmName("EventKt")

package co.alvivik.liveyourlist.data

const val CATEGORY_EVENT_CATEGORY_LIVE = "Live"

const val CATEGORY_EVENT_CATEGORY_ONLINE = "Online"

const val KEY_EVENT_CATEGORY = "category"
private const val KEY_EVENT_MONTH = "month"
private const val KEY_EVENT_DAY = "day_of_month"

private const val KEY_EVENT_EXPIRE_DATE = "expiration"
