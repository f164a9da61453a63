// Stand-in for com.prof18.rssparser's RssChannel and RssImage (the 6.x library is not served here): the
// feed's <channel>, with only the fields this app reads. Filled by the stand-in RssParser in this folder.
package com.prof18.rssparser.model

data class RssChannel(
    val title: String? = null,
    val image: RssImage? = null,
    val items: List<RssItem> = emptyList()
)

data class RssImage(
    val url: String? = null
)
