/*
 * Holds a document viewer URL that Gson maps from its snake_case JSON key, and defaults to empty.
 */
package co.alvivik.liveyourlist.data

import android.text.TextUtils
import co.alvivik.liveyourlist.utilities.formatUrl
import co.alvivik.liveyourlist.utilities.isValidURL
import com.google.gson.annotations.SerializedName

class AndroidValues(
    @SerializedName("document_viewer_url")
    var documentViewerUrl: String = ""
)  {

    val formatDocumentViewerUrl: String get() {
        // Returns the formatted URL only when the raw value is non-empty and its formatted form
        // validates; otherwise it returns an empty string.
        return if (!TextUtils.isEmpty(documentViewerUrl) && documentViewerUrl.formatUrl().isValidURL())
            documentViewerUrl.formatUrl()
        else
            ""
    }

}
