package co.alvivik.liveyourlist.ui.fragments

/**
 * Log tag, private to this file so other fragments can reuse the name.
 */
private const val TAG = "RegisterFragment"
