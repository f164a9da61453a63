/*
 * Fragment that hosts a WebView for one URI. newInstance puts the URI into the arguments, onCreate
 * reads it back, and onCreateView wires the view before starting the load. The WebChromeClient
 * feeds load progress to the bar and the page title to the host's action bar subtitle. The
 * lifecycle overrides pass pause, resume and destroy on to the web view, so they rely on
 * onCreateView having set binding first.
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

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import co.alvivik.liveyourlist.databinding.FragmentBrowserBinding

/**
 * Argument key shared by newInstance, which writes the URI, and onCreate, which reads it back.
 */
private const val ARG_URI = "browser_url"

/**
 * Shows the page at the URI it was made with in a web view, with a progress bar while it loads.
 */
class BrowserFragment : Fragment() {
    private lateinit var uri: Uri
    private lateinit var binding: FragmentBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getParcelable, and older versions keep the untyped
        // call. A missing argument falls back to Uri.EMPTY, so the lateinit is set either way.
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable(ARG_URI, Uri::class.java) ?: Uri.EMPTY
        else
            arguments?.getParcelable(ARG_URI) ?: Uri.EMPTY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBrowserBinding.inflate(inflater, container, false)
        binding.progressBar.max = 100
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Example: progress 40 shows the bar at 40 of 100. Reaching 100 hides it until a
                // later load reports less.
                if (newProgress == 100) {
                    binding.progressBar.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                (activity as AppCompatActivity?)?.supportActionBar?.subtitle = title
            }
        }
        // Links open in this web view rather than in another app.
        binding.webView.webViewClient = WebViewClient()
        // Both clients are set before the load starts, so its first progress and title callbacks
        // reach them.
        binding.webView.loadUrl(uri.toString())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(uri: Uri): BrowserFragment {
            val fragment = BrowserFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_URI, uri) }
            return fragment
        }
    }
}
