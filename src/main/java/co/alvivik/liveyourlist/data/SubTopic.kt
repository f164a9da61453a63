/*
 * A named subtopic that can hold five optional Content items plus URL, app name and uuid fields,
 * and sorts by its name.
 */
package co.alvivik.liveyourlist.data

class SubTopic(var name: String = "",
               var video: Content? = null,
               var article: Content? = null,
               var lesson: Content? = null,
               var resource: Content? = null,
               var actionlist: Content? = null,
               var isUrl: Boolean = false,
               var url: String = "",
               var appName: String = "",
               var uuid: String = ""): Comparable<SubTopic> {
    /**
     * Uses case-sensitive String.compareTo, so "Zen" sorts before "apple", and two subtopics with
     * the same name compare as 0 even when their uuids differ.
     */
    override fun compareTo(other: SubTopic): Int {
        return this.name.compareTo(other.name)
    }
}
