package co.alvivik.liveyourlist.ui.fragments

// Sentinel used to indicate we are showing the current day (not an archived entry)
private const val CURRENT_DAY_INDEX = -1

// Maximum number of days that archive navigation can move back
private const val MAX_ARCHIVE_DAYS = 30
