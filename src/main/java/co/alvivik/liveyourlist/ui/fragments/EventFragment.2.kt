package co.alvivik.liveyourlist.ui.fragments

/**
 * File-private, so it does not clash with EventListFragment's TAG.
 */
private const val TAG = "EventFragment"
