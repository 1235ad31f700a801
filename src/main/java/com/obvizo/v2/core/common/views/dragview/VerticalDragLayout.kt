package com.obvizo.v2.core.common.views.dragview

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Moves its content with a vertical drag and reports each offset to mDragListener. A release past
 * a third of the height closes the activity; otherwise the content returns to 0.
 */
class VerticalDragLayout(context: Context) : FrameLayout(context) {

    class DragType(val translationY: Float)

    var mDragListener: ((DragType) -> Unit)? = null
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mStartY = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Raw screen Y, so moving the child does not shift the reference point.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) mStartY = event.rawY
        // Takes over the gesture only after a move beyond the touch slop, so taps still reach the
        // children.
        return event.actionMasked == MotionEvent.ACTION_MOVE && abs(event.rawY - mStartY) > mTouchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val offset = event.rawY - mStartY
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveContent(offset)
            // For example, at a height of 900 px a release more than 300 px away closes; the
            // context must be an Activity.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (abs(offset) > height / 3f) (context as Activity).finish() else moveContent(0f)
        }
        return true
    }

    private fun moveContent(offset: Float) {
        // Only the first child moves.
        getChildAt(0).translationY = offset
        mDragListener?.invoke(DragType(offset))
    }
}
