/*
 * Helpers for pixel and density conversion, plus builders for rectangle backgrounds and
 * translucent colours.
 */
package com.obvizo.v2.core.common.utils.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.style.TypefaceSpan
import kotlin.math.roundToInt

/**
 * Uses the system display density and rounds the result. For example, 3 dp at density 2.625 gives
 * 7.875, which rounds to 8 px.
 */
fun getPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

class CustomTypefaceSpan(typeface: Typeface) : TypefaceSpan(typeface)

object UiUtils {

    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun convertPixelsToDp(px: Float) = px / Resources.getSystem().displayMetrics.density

    // A 1 dp border is always drawn in borderColor around the rounded fill.
    fun createRectangleBackground(color: Int, radiusDp: Int, borderColor: Int) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = getPx(radiusDp).toFloat()
        setStroke(getPx(1), borderColor)
    }

    /** Multiplies the colour's alpha by opacity (0..1). */
    fun addOpacity(color: Int, opacity: Float) =
        Color.argb((Color.alpha(color) * opacity).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}
