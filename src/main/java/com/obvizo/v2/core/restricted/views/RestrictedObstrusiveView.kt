package com.obvizo.v2.core.restricted.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings

/** An overlay that blocks the content under it and tells that it is for subscribers. */
class RestrictedObstrusiveView(context: Context, attrs: AttributeSet?) : GBTextView(context, attrs) {

    fun initUI(sectionId: String) {
        setText(R.string.restricted_message)
        // Styled with the section's detail title font and detail list background colour.
        setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(sectionId))
        setBackgroundColor(Settings.getGbsettingsSectionDetailListbackgroundcolor(sectionId))
        gravity = Gravity.CENTER
        // Being clickable makes this view take the taps, so they do not reach the content it
        // covers.
        isClickable = true
    }
}
