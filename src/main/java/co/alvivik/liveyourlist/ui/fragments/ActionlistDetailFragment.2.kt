package co.alvivik.liveyourlist.ui.fragments

/**
 * Marks the current day rather than an archive entry; saveActionlist compares against the same -1.
 */
private const val CURRENT_DAY_INDEX = -1

private const val MAX_ARCHIVE_DAYS = 30
/**
 * Log tag for messages from this fragment.
 */
private const val TAG = "ActionlistDetailFragment"
