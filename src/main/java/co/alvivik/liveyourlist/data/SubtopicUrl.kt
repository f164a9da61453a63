/*
 * Pairs a display name with a URL, both defaulting to empty.
 */
package co.alvivik.liveyourlist.data

class SubtopicUrl(var name: String="", var url: String="")
