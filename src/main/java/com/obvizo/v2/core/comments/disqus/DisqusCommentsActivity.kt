/*
 * Shows a Disqus comment thread. startActivity packs the shortname, page url, identifier and title
 * into extras. onCreate builds a small HTML page from them and loads it in a WebView.
 */
package com.obvizo.v2.core.comments.disqus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

/** The Disqus thread of an identifier and url, in a WebView. */
class DisqusCommentsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        val html = """<div id="disqus_thread"></div><script>
            var disqus_config = function () { this.page.url = '$url'; this.page.identifier = '${intent.getStringExtra("identifier")}'; };
            </script><script src="https://${intent.getStringExtra("shortname")}.disqus.com/embed.js"></script>"""
        // JavaScript must be on for embed.js to run. The article's url is used as the base url, so
        // the page's relative requests resolve against it.
        setContentView(WebView(this).apply {
            settings.javaScriptEnabled = true
            loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
        })
    }

    companion object {
        /**
         * A null activity makes this call do nothing.
         */
        fun startActivity(activity: Activity?, sectionId: String, shortname: String, url: String, title: String?, identifier: String) {
            activity?.startActivity(Intent(activity, DisqusCommentsActivity::class.java).putExtra("section_id", sectionId)
                .putExtra("shortname", shortname).putExtra("url", url).putExtra("title", title).putExtra("identifier", identifier))
        }
    }
}
