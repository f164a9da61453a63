package co.alvivik.liveyourlist.ui.fragments

/**
 * File-private log tag, so it does not clash with the TAG constants in other files.
 */
private const val TAG = "EnterpriseLaunchedListFragment"
