/*
 * Predicate object that returns true only when the string length is exactly six.
 */
package co.alvivik.liveyourlist.ui.fragments

private object OnViewCreatedLengthCheck : (String) -> Boolean {
    override fun invoke(p1: String): Boolean {
        return p1.length == 6
    }
}
