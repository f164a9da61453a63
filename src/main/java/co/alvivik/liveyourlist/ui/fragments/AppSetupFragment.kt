package co.alvivik.liveyourlist.ui.fragments

/**
 * Private to this file, so it does not clash with other TAGs.
 */
private const val TAG = "AppSetupFragment"
