package co.alvivik.liveyourlist.ui.fragments

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "ItemTrackAddFragment"
