package co.alvivik.liveyourlist.ui.fragments

import unnamed.UtilMethods

/**
 * Needs actionlist to be set; if it is null, this throws before any request is made.
 */
fun ActionlistDetailFragment.unsubscribeToList() {
    UtilMethods.showLoading(requireContext())
    val params: MutableMap<String, String> = mutableMapOf()
    params["id"] = actionlist!!.id
    actionlistDetailViewModel.unsubscribeToList(params)
}
