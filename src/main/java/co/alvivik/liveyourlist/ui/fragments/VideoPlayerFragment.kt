/*
 * Shows the web page at a URI passed in the fragment arguments inside a WebView, with a progress
 * bar and the page title as the action bar subtitle. newInstance stores the URI in a bundle,
 * onCreate reads it back (falling back to Uri.EMPTY), and onCreateView wires the WebView clients
 * before loading it. Pause and resume are forwarded to the WebView so it stops and restarts with
 * the fragment.
 */
package co.alvivik.liveyourlist.ui.fragments

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.R

import unnamed.UtilMethods

/**
 * Bundle key written by newInstance and read in onCreate; both sides must use this same key.
 */
private const val ARG_URI = "video_url"

class VideoPlayerFragment : Fragment() {
    private lateinit var uri: Uri

    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = if (Build.VERSION.SDK_INT >= 33)
            arguments?.getParcelable(ARG_URI, Uri::class.java) ?: Uri.EMPTY
        else
           arguments?.getParcelable(ARG_URI) ?: Uri.EMPTY

        UtilMethods.printLogInfo("VIdeoPlayerFragment", "Formatted Video URL: $uri ")

    }

    // called to create view hierarchy
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_browser, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        // Matches the 0 to 100 scale that onProgressChanged reports.
        progressBar.max = 100

        webView = view.findViewById(R.id.web_view)

        webView.settings.javaScriptEnabled = true

        webView.setWebChromeClient(object: WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                // At 100 the load is finished and the bar is hidden; a value such as 40 shows the
                // bar filled to 40.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
                else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The host activity must be an AppCompatActivity, or this cast throws.
                val appCompatActivity = activity as AppCompatActivity
                appCompatActivity.supportActionBar?.subtitle = title
            }
        })

        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(WebViewClient())

        webView.loadUrl(uri.toString())
        return view
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one.
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
        webView.pauseTimers()
    }
    override fun onDestroy() {
        webView.destroy()
        webView.loadUrl("about:blank")
        super.onDestroy()
    }
    companion object {
        fun newInstance(uri: Uri): VideoPlayerFragment {
            val fragment = VideoPlayerFragment()
            val bundle = Bundle().apply {
                putParcelable(ARG_URI, uri)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
