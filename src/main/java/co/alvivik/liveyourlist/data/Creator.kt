/*
 * Plain holder for a creator's name and email, both defaulting empty.
 */
package co.alvivik.liveyourlist.data

class Creator(
    var name: String = "",
    var email: String = ""
)
