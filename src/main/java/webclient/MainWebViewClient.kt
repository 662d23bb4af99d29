/*
 * Every finished page load, later navigations included, makes the view visible after the default
 * handling has run.
 */
package webclient

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the web view, hidden while loading, once its page has loaded. */
class MainWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        view.visibility = View.VISIBLE
    }
}
