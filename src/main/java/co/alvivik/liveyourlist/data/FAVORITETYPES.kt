/*
 * Kinds of item a FavoriteContent can refer to; TOPIC is its default.
 */
package co.alvivik.liveyourlist.data

enum class FAVORITETYPES {
    TOPIC,
    DIRECTORY,
    COURSE,
    SUMMIT,
    ACTIONLIST,
    PODCAST,
    VIRTUALEVENT
}
