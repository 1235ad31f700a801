/*
 * The names the thumbnail setting strings must match exactly.
 */
package com.obvizo.v2.data

object SettingsConstants {

    enum class ThumbPosition { LEFT, RIGHT }

    enum class ThumbFormat { SQUARE, WIDE }
}
