/*
 * Declares a file-private log tag for the topic list fragment.
 */
package co.alvivik.liveyourlist.ui.fragments

private const val TAG = "TopicListFragment"
