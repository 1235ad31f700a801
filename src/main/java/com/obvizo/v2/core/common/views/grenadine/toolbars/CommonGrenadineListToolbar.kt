/*
 * Builds a row of two text buttons, the comment button first and the bookmark second. initUI
 * styles the comment button from the section's info font. Callers attach the click listeners and
 * set the bookmark's selected state and the comment count.
 */
package com.obvizo.v2.core.common.views.grenadine.toolbars

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings

/** A cell's comment button, with the comment count, and its bookmark button (selected = favourite). */
class CommonGrenadineListToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val mCommentButton = GBTextView(context).also { addView(it) }
    val mBookmarkButton = GBTextView(context).apply {
        setText(R.string.bookmark)
        setBackgroundResource(R.drawable.bookmark_background)
        setPadding(getPx(6), 0, getPx(6), 0)
        // Because property initializers run in order, the bookmark is added after the comment
        // button.
        addView(this)
    }

    fun initUI(sectionId: String) {
        mCommentButton.setGBSettingsFont(Settings.getGbsettingsSectionsInfosfont(sectionId))
        mCommentButton.setPadding(0, 0, getPx(8), 0)
    }

    fun setCommentListener(listener: View.OnClickListener) = mCommentButton.setOnClickListener(listener)

    fun setBookmarkListener(listener: View.OnClickListener) = mBookmarkButton.setOnClickListener(listener)

    fun setFavoriteSelected(selected: Boolean) {
        // The selected state marks a favourite.
        mBookmarkButton.isSelected = selected
    }

    fun showCommentButton(show: Boolean, nbComments: Int) {
        mCommentButton.visibility = if (show) VISIBLE else GONE
        // The text is set even when the button is hidden. getQuantityString picks the plural form
        // for nbComments in the current locale and inserts the count.
        mCommentButton.text = resources.getQuantityString(R.plurals.comments, nbComments, nbComments)
    }
}
