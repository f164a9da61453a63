/*
 * Pairs an App with an id and active flag, sorted by app name.
 */
package co.alvivik.liveyourlist.data

data class LaunchedApp(var id: String = "",
                  var active: Boolean = false,
                  var app: App = App()) : Comparable<LaunchedApp> {
    /**
     * Case-sensitive String order, so "Zoo" sorts before "apple".
     */
    override fun compareTo(other: LaunchedApp): Int {
        return this.app.name.compareTo(other.app.name)
    }
}
