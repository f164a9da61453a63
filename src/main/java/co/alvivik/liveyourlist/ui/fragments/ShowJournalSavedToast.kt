package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.R
import unnamed.UtilMethods

suspend fun CustomlistFragment.showJournalSavedToast() {
    // requireContext throws if the fragment is no longer attached.
    UtilMethods.showToast(requireContext(), getString(R.string.journal_saved))
}
