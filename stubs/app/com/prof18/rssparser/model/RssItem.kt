// Stand-in for com.prof18.rssparser's RssItem (the 6.x library is not served here): one <item> of a feed,
// with only the fields this app reads. Filled by the stand-in RssParser in this folder.
package com.prof18.rssparser.model

data class RssItem(
    val title: String? = null,
    val pubDate: String? = null,
    val description: String? = null,
    val image: String? = null,
    val audio: String? = null
)
