package co.alvivik.liveyourlist.ui.fragments

/**
 * Log tag, private to this file.
 */
private const val TAG = "SummitListFragment"
