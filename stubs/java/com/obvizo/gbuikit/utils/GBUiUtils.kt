// Stand-in for the maker's UI-kit library (com.obvizo.gbuikit): shape radius and outline.
package com.obvizo.gbuikit.utils

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider

import com.obvizo.gbuikit.styles.GBUIShape

object GBUiUtils {

    fun getRadiusForShape(context: Context, shape: GBUIShape): Float =
        if (shape.type == GBUIShape.ShapeType.SHARP) 0f else shape.radius * context.resources.displayMetrics.density

    /**
     * Rounds the view's corners by the shape's radius; a corner whose flag is false stays square.
     */
    fun createShapeOutlineProvider(
        context: Context,
        shape: GBUIShape,
        clipContentToTopLeft: Boolean = true,
        clipContentToTopRight: Boolean = true,
        clipContentToBottomleft: Boolean = true,
        clipContentToBottomRight: Boolean = true
    ) = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = getRadiusForShape(context, shape)
            val radii = listOf(clipContentToTopLeft, clipContentToTopRight, clipContentToBottomRight, clipContentToBottomleft)
                .flatMap { if (it) listOf(radius, radius) else listOf(0f, 0f) }.toFloatArray()
            outline.setPath(Path().apply {
                addRoundRect(RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), radii, Path.Direction.CW)
            })
        }
    }
}
