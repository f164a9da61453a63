// Stand-in for com.prof18.rssparser's RssParser (the 6.x library is not served here): fetches an RSS feed
// with OkHttp and reads its channel title and image and each item's title, date, description, image and
// audio enclosure with the platform XmlPullParser.
package com.prof18.rssparser

import com.prof18.rssparser.model.RssChannel
import com.prof18.rssparser.model.RssImage
import com.prof18.rssparser.model.RssItem
import java.io.IOException
import java.io.StringReader
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class RssParser internal constructor(
    private val callFactory: Call.Factory,
    private val charset: Charset?
) {

    /** Downloads the feed at [url] and parses it; throws on a network, HTTP or XML error. */
    suspend fun getRssChannel(url: String): RssChannel = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        val xml = callFactory.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("Empty body for $url")
            if (charset != null) String(body.bytes(), charset) else body.string()
        }
        parse(xml)
    }

    private fun parse(xml: String): RssChannel {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(xml))

        var channelTitle: String? = null
        var channelImage: String? = null
        val items = mutableListOf<RssItem>()

        var inItem = false
        var inImage = false
        var title: String? = null
        var pubDate: String? = null
        var description: String? = null
        var content: String? = null
        var image: String? = null
        var audio: String? = null

        var event = parser.eventType
        // Only RSS <item> elements become items; the library also parses Atom feeds, but here an
        // Atom feed yields at most a channel title and no items.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name.lowercase()
                when {
                    name == "item" -> {
                        inItem = true
                        title = null; pubDate = null; description = null; content = null; image = null; audio = null
                    }
                    name == "image" && !inItem -> inImage = true
                    name == "title" -> {
                        val text = parser.nextText().trim()
                        if (inItem) title = text else if (!inImage && channelTitle == null) channelTitle = text
                    }
                    name == "url" && inImage -> {
                        val text = parser.nextText().trim()
                        if (channelImage.isNullOrEmpty()) channelImage = text
                    }
                    name == "itunes:image" -> {
                        val href = parser.getAttributeValue(null, "href")
                        if (!href.isNullOrEmpty()) {
                            if (inItem) image = href else if (channelImage.isNullOrEmpty()) channelImage = href
                        }
                    }
                    !inItem -> Unit
                    name == "pubdate" -> pubDate = parser.nextText().trim()
                    name == "description" -> description = parser.nextText().trim()
                    name == "content:encoded" || name == "itunes:summary" ->
                        if (content == null) content = parser.nextText().trim()
                    name == "enclosure" -> {
                        val type = parser.getAttributeValue(null, "type") ?: ""
                        val enclosureUrl = parser.getAttributeValue(null, "url")
                        if (type.startsWith("audio") && audio == null) audio = enclosureUrl
                        else if (type.startsWith("image") && image == null) image = enclosureUrl
                    }
                    name == "media:content" || name == "media:thumbnail" -> {
                        val medium = parser.getAttributeValue(null, "medium") ?: parser.getAttributeValue(null, "type") ?: "image"
                        if (medium.startsWith("image") && image == null) image = parser.getAttributeValue(null, "url")
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                val name = parser.name.lowercase()
                if (name == "item" && inItem) {
                    inItem = false
                    // The description falls back to content:encoded or itunes:summary here,
                    // whereas the library's RssItem keeps description and content as separate
                    // fields.
                    items.add(RssItem(title, pubDate, description ?: content, image, audio))
                } else if (name == "image" && inImage) {
                    inImage = false
                }
            }
            event = parser.next()
        }

        return RssChannel(channelTitle, channelImage?.let { RssImage(it) }, items)
    }
}
