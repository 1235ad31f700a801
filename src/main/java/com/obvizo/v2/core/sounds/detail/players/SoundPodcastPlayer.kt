/*
 * Lays out the sound player's controls in one vertically centred row, where the seek bar takes
 * whatever width the other views leave.
 */
package com.obvizo.v2.core.sounds.detail.players

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.obvizo.mapaaqa.R

/** The play button (its word says pause while selected), the seek bar, a spinner, elapsed and duration. */
class SoundPodcastPlayer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The override keeps the label in step with the state on every call: selected shows pause,
     * unselected shows play.
     */
    val mPlayButton = object : Button(context) {
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            setText(if (selected) R.string.pause else R.string.play)
        }
    }
    val mElapsedView = TextView(context)
    /**
     * The seek bar starts disabled and the spinner hidden until code using the player changes
     * them.
     */
    val mSeekBar = SeekBar(context).apply { isEnabled = false }
    val mDurationView = TextView(context)
    val mProgressBar = ProgressBar(context).apply { visibility = GONE }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Setting false explicitly runs the override, so the button starts with its play word
        // rather than an empty label.
        mPlayButton.isSelected = false
        addView(mPlayButton)
        addView(mElapsedView)
        addView(mSeekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mDurationView)
        addView(mProgressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
