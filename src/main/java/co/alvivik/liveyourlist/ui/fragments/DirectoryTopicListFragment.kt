package co.alvivik.liveyourlist.ui.fragments

/**
 * Private top-level constants are file-scoped, so this does not clash with the same name in other
 * files of the package.
 */
private const val TAG = "DirectoryListFragment"
