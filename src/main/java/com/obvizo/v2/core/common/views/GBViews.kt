/*
 * TextView and ImageView subclasses that apply the settings' font and shape models.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

open class GBTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setGBSettingsFont(font: GBSettingsFont) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size.toFloat())
        setTextColor(font.color)
        // getTypeface falls back to the default typeface when the font file is empty or
        // unreadable.
        typeface = DataManager.instance().getTypeface(font.urlFont)
    }
}

class GBImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /** Clips the image to the shape. */
    fun setGBSettingsShape(shape: GBSettingsShape) {
        outlineProvider = GBUiUtils.createShapeOutlineProvider(context, GBUISettingsHelper.buildGBUIShape(shape))
        // Without clipToOutline, the outline would shape only the shadow, not the drawn image.
        clipToOutline = true
    }
}
