/*
 * Tag with an id, name, code and category. Sorting compares only names, using case-sensitive
 * String.compareTo.
 */
package co.alvivik.liveyourlist.data

class MemberTag(
    var id: String = "",
    var name: String = "",
    var code: String = "",
    var category: String = ""
) : Comparable<MemberTag> {

    override operator fun compareTo(other: MemberTag): Int {
        return this.name.compareTo(other.name)
    }
}
