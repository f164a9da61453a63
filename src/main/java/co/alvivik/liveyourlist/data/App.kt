/*
 * Holds an app's id, name and type, each defaulting to an empty string.
 */
package co.alvivik.liveyourlist.data

class App(
        var id: String = "",
        var name: String = "",
        var app_type: String = ""
)
