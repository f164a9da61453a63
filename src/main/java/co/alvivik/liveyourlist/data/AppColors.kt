/*
 * Mutable holder of three color strings, light, medium and dark, each empty by default.
 */
package co.alvivik.liveyourlist.data

class AppColors(var light: String = "",
                var medium: String = "",
                var dark: String = "")
