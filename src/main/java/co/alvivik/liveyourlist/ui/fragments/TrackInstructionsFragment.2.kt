package co.alvivik.liveyourlist.ui.fragments

/**
 * Private to this file, so other fragment files in the package can keep their own TAG.
 */
private const val TAG = "TrackInstructionsFragment"
