package com.obvizo.v2.core.data.models.settings

import android.graphics.Color

import com.obvizo.gbuikit.styles.GBUIShape

/** A font: size in dp, the font file's url ("" for the default font) and colour. */
class GBSettingsFont(val size: Int = 14, val urlFont: String = "", val color: Int = Color.BLACK)

/** A shape: its type and its corner radius in dp. */
class GBSettingsShape(val type: GBUIShape.ShapeType, val radius: Int)

/** A drop shadow: drawn only when enabled, offset by size dp. */
class GBSettingsShadow(val enabled: Boolean, val color: Int, val size: Int)

object GBUISettingsHelper {

    /**
     * Converts the settings shape to the UI kit's shape, passing type and radius through as given.
     */
    fun buildGBUIShape(shape: GBSettingsShape) = GBUIShape(shape.type, shape.radius)
}
