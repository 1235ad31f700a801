package com.obvizo.v2.core.sounds.detail.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView

import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings

/** The detail's background colour, with the sound's image blurred over it when the effect is on. */
class SoundPodcastDetailGrenadineBackground(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    fun initUI(sectionId: String) {
        setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(sectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(sectionId)))
        scaleType = ScaleType.CENTER_CROP
    }

    fun setBackgroundImageEffectEnabled(enabled: Boolean) {
        // 128 out of 255 draws the image at about half opacity; 0 hides it but keeps the bitmap.
        imageAlpha = if (enabled) 128 else 0
    }

    /** Blurs by drawing a sixteenth-size copy scaled back up with filtering. */
    fun setBackgroundImage(bitmap: Bitmap?) {
        // maxOf(1, …) keeps each side at least 1 px for images under 16 px. A 1600×900 image
        // becomes 100×56. null clears the image.
        setImageBitmap(bitmap?.let { Bitmap.createScaledBitmap(it, maxOf(1, it.width / 16), maxOf(1, it.height / 16), true) })
    }
}
