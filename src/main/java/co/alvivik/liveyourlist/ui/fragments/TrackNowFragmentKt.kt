/*
 * Declares a private file-level string constant, TAG, naming the track-now fragment.
 */
package co.alvivik.liveyourlist.ui.fragments

private const val TAG = "TrackNowFragment"
