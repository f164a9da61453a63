package co.alvivik.liveyourlist.ui.fragments

import co.alvivik.liveyourlist.data.TrackItem
import co.alvivik.liveyourlist.ui.activities.TrackNowActivity

private class OnViewCreatedShowTrack(
    private val fragment: TrackNowFragment,
    private val item: TrackItem,
) : () -> Unit {
    /**
     * Throws if the fragment is detached or its activity isn't TrackNowActivity.
     */
    override fun invoke() {
                    fragment.firstQuery = false
                    fragment.firstQuery2 = false
                    (fragment.requireActivity() as TrackNowActivity).showAddTrack(
                        item,
                        fragment.itemIdEditText.text.toString(),
                        true
                    )
                    // Runs after the edit text is read, so showAddTrack gets it first.
                    fragment.clearTrackNumber()
    }
}
