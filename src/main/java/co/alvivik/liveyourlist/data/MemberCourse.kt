/*
 * Course entry with an id and a title, held in a member's course list.
 */
package co.alvivik.liveyourlist.data

class MemberCourse(
    var id: String = "",
    var title: String = ""
)
