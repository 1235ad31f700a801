/*
 * A frame holding one title text view. The title is right-aligned for RTL sections and can have a
 * premium marker before it.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import com.obvizo.mapaaqa.R
import com.obvizo.v2.data.Settings

class ItemTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val titleView = GBTextView(context).also { addView(it) }

    fun initUI(sectionId: String) {
        // Only RTL changes the gravity. A left-to-right section keeps whatever gravity the view
        // already had.
        if (Settings.getGbsettingsSectionsIsrtl(sectionId)) titleView.gravity = Gravity.RIGHT
    }

    fun configurePremiumItem(title: String?) {
        titleView.text = title
    }

    /** The title after the premium marker, the marker sized to fontSize dp. */
    fun configurePremiumItem(fontSize: Int, title: String?) {
        titleView.text = SpannableStringBuilder(context.getString(R.string.premium_marker)).apply {
            // The size span covers only the marker. The title is appended after the span is set,
            // and the span's bounds are exclusive, so the title keeps its own size.
            setSpan(AbsoluteSizeSpan(fontSize, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ").append(title)
        }
    }
}
