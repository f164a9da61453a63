// Stand-in for com.prof18.rssparser's RssParserBuilder (the 6.x library is not served here): builds the
// stand-in RssParser over the given OkHttp call factory and charset.
package com.prof18.rssparser

import java.nio.charset.Charset
import okhttp3.Call
import okhttp3.OkHttpClient

class RssParserBuilder(
    private val callFactory: Call.Factory = OkHttpClient(),
    private val charset: Charset? = null
) {
    fun build(): RssParser = RssParser(callFactory, charset)
}
