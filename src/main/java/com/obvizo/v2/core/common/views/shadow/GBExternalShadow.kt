package com.obvizo.v2.core.common.views.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

/** A view's shadow: its shape in the shadow colour, offset down by the shadow size. */
class GBExternalShadow(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    private var mRadius = 0f
    private var mOffset = 0f

    fun setViewLayoutParams(params: ViewGroup.LayoutParams) {
        // Only the size is copied, so the existing params keep their type and margins; params must
        // already be set.
        layoutParams = layoutParams.apply {
            width = params.width
            height = params.height
        }
    }

    fun setGBSettingsShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {
        // A disabled shadow takes no space.
        visibility = if (shadow.enabled) VISIBLE else GONE
        mPaint.color = shadow.color
        // The shadow is drawn this far below the view; for example 4 dp at density 2.0 gives 8 px.
        mOffset = getPx(shadow.size).toFloat()
        mRadius = GBUiUtils.getRadiusForShape(context, GBUISettingsHelper.buildGBUIShape(shape))
        invalidate()
    }

    // Only an exact size is measured, so the shadow never makes its parent grow; a side measured
    // as 0 then takes the parent's size, which wraps the view that the shadow is for.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else 0,
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else 0
    )

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        val parent = parent as View
        // A side measured as 0 is stretched to the parent's width or height at layout.
        super.layout(l, t, if (r > l) r else parent.width, if (b > t) b else parent.height)
    }

    override fun onDraw(canvas: Canvas) {
        // The rect starts mOffset down, so its bottom mOffset px reach past the view's height.
        canvas.drawRoundRect(0f, mOffset, width.toFloat(), height + mOffset, mRadius, mRadius, mPaint)
    }
}
