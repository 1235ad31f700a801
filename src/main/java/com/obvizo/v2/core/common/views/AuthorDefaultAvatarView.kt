/*
 * Stacks an image view over an initial letter on an oval background. setAvatarUI sets the initial
 * and hides the image. The image is shown again only if a valid url loads. A failed load keeps the
 * image hidden, so the initial stays visible.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.images.GBImageLoader

/** The author's avatar image, else the initial of the name on a coloured circle. */
class AuthorDefaultAvatarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val mInitialView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }
    private val mImageView = GBImageView(context)

    init {
        background = ShapeDrawable(OvalShape()).apply { paint.color = context.getColor(R.color.avatar_background) }
        addView(mInitialView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added last, the image draws above the initial and covers it once it is visible.
        addView(mImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTextSize(size: Int) = mInitialView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())

    fun setAvatarUI(url: String?, name: String?) {
        // A null name leaves no text, and an empty name gives an empty initial. For example,
        // "anna" gives "A".
        mInitialView.text = name?.take(1)?.uppercase()
        // Hidden first, so a reused view never shows an old image while loading or when the url is
        // invalid.
        mImageView.visibility = GONE
        if (Utils.isStringValid(url)) GBImageLoader.init().url(url).displayInto(mImageView).useCache().hideViewIfFails().loadImage()
    }
}
