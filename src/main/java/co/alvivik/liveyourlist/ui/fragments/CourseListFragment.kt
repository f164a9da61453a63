package co.alvivik.liveyourlist.ui.fragments

/**
 * File-private, so this TAG cannot clash with other files' TAG.
 */
private const val TAG = "CourseListFragment"
private const val ENROLLED_LABEL = "ENROLLED"
