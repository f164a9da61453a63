package co.alvivik.liveyourlist.ui.fragments

/**
 * Log tag for messages from ActionlistInfoFragment.
 */
private const val TAG = "ActionlistInfoFragment"
