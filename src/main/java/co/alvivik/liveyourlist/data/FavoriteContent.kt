/*
 * Describes one favorited item by appUUID, id, FAVORITETYPES kind, title and image link. It is
 * Parcelable so it can be passed between Android components, and all fields have defaults.
 */
package co.alvivik.liveyourlist.data

import android.os.Parcelable
import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import kotlinx.parcelize.Parcelize

@Parcelize
class FavoriteContent (var appUUID: String = "",
                       var id: String = "",
                       var type: FAVORITETYPES = FAVORITETYPES.TOPIC,
                       var title: String = "",
                       var imageUrl: String = ""): Parcelable {

    /**
     * Empty unless imageUrl is non-empty and its formatted form passes isValidURL, in which case
     * the formatted form is returned.
     */
    val formatImageUrl get() = if (!TextUtils.isEmpty(imageUrl) && imageUrl.formatUrl().isValidURL()) imageUrl.formatUrl() else ""
}
