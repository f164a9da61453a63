/*
 * Declares only a file-private log tag for the virtual event list.
 */
package co.alvivik.liveyourlist.ui.fragments

private const val TAG = "VirtualEventListFragment"
