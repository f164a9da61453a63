/*
 * Wraps one message string and orders messages by plain ascending string comparison.
 */
package co.alvivik.liveyourlist.data

data class TrackMessage(var message: String) : Comparable<TrackMessage> {

    override fun compareTo(other: TrackMessage): Int {
        return message.compareTo(other.message)
    }
}
