/*
 * Views for the detail screen. A background view switches between visible and invisible. A
 * ScrollView forwards vertical scroll positions. A WebView appends query parameters to its page
 * url.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView

import com.obvizo.v2.data.Settings

/** The detail background colour behind the content's rounded corners. */
class ContentCornerBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun initUI(sectionId: String) = setBackgroundColor(Settings.getGbsettingsSectionDetailListbackgroundcolor(sectionId))

    fun displayBackground() {
        visibility = VISIBLE
    }

    fun hideBackground() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        visibility = INVISIBLE
    }
}

/** A ScrollView that reports each scroll to mScrollListener as (y, oldY). */
class ObservableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    var mScrollListener: ((Int, Int) -> Unit)? = null

    fun setDisallowChildFocus() {
        // Children cannot take focus, so focusing content cannot make the view scroll to it.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the vertical positions are passed, the new one first.
        mScrollListener?.invoke(t, oldt)
    }
}

/** The detail's web page: gbHref loaded with the pageParams query. */
class PluginWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    class PluginSettings(val sectionId: String, val subsectionIndex: Int)

    var gbHref: String? = null
    var pageParams = ""

    fun init(pluginSettings: PluginSettings) {
        settings.javaScriptEnabled = true
        setBackgroundColor(Settings.getGbsettingsSectionDetailListbackgroundcolor(pluginSettings.sectionId))
    }

    /**
     * gbHref must be set first. A url that already has a query gets "&", otherwise "?". For
     * example, "a?x=1" with "p=2" gives "a?x=1&p=2".
     */
    fun loadPage() = loadUrl("$gbHref${if (gbHref!!.contains('?')) '&' else '?'}$pageParams")
}
