/*
 * Navbar helpers that read a section's transparency setting and the action bar height.
 */
package com.obvizo.v2.core.common.navbar.utils

import android.util.TypedValue

import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

object NavbarUtils {

    fun isNavbarBackgroundTransparent(sectionId: String) = Settings.getGbsettingsSectionsNavbarTransparent(sectionId)

    /** The action bar's height in px. */
    @Suppress("UNUSED_PARAMETER")
    fun getCollapsedNavbarHeight(sectionId: String): Int {
        // sectionId is ignored. The height comes from the theme of DataManager's context and is
        // converted to px with its display metrics.
        val context = DataManager.instance().context
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }
}
