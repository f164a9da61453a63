/*
 * One entry of a tag's bundle list, holding id, name and code strings.
 */
package co.alvivik.liveyourlist.data

class TagBundle(
    var id:String  = "",
    var name:String = "",
    var code:String = ""
)
