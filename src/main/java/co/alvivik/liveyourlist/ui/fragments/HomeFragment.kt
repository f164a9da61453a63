package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.ui.activities.BaseActivity
import co.alvivik.liveyourlist.ui.activities.MainActivity

private const val TAG = "HomeFragment"

/**
 * The host must be a MainActivity with its drawer set, or this throws.
 */
private fun HomeFragment.refreshParentDrawer() {
    (requireActivity() as MainActivity).drawer!!.updateDrawer()
    (requireActivity() as BaseActivity).setColorState()
    setCurrentColors()
    makeAPICall()
}
