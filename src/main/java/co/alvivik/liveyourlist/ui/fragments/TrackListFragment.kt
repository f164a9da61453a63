package co.alvivik.liveyourlist.ui.fragments

/**
 * Private to this file, so the same name in sibling fragment files doesn't clash.
 */
private const val TAG = "ItemTrackListFragment"
