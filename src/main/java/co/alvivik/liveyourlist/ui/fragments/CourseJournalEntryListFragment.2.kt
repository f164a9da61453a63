package co.alvivik.liveyourlist.ui.fragments

/**
 * Log tag identifying messages from this fragment.
 */
private const val TAG = "CourseJournalEntryListFragment"
