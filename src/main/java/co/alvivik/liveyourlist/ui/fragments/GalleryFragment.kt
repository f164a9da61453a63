package co.alvivik.liveyourlist.ui.fragments

/**
 * Tag for this file's log output.
 */
private const val TAG = "GalleryFragment"
