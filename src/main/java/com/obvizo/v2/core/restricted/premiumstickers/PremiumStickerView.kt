/*
 * Shows the localized premium word as a text view whose horizontal alignment comes from a string
 * setting.
 */
package com.obvizo.v2.core.restricted.premiumstickers

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.views.GBTextView

/** The word that marks subscription content. */
class PremiumStickerView(context: Context, attrs: AttributeSet?) : GBTextView(context, attrs) {

    init {
        setText(R.string.premium)
    }

    /**
     * "center" and "right" pick those gravities, and any other value falls back to left.
     */
    fun setAlignment(alignment: String) {
        gravity = when (alignment) {
            "center" -> Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
    }
}
