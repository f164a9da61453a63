package co.alvivik.liveyourlist.ui.fragments

/**
 * Private to this file, so other files may declare their own TAG.
 */
private const val TAG = "ActionlistListFragment"
private const val SUBSCRIBED_LABEL = "SUBSCRIBED"
