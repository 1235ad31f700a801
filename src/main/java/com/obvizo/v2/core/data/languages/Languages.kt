/*
 * Keeps the application context to look up the sound player's accessibility labels. init must run
 * before any getter, or the lateinit context throws.
 */
package com.obvizo.v2.core.data.languages

import android.content.Context

import com.obvizo.mapaaqa.R

object Languages {

    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

    fun getAccessibilitySoundZoomImageButton(): String = mContext.getString(R.string.accessibility_sound_zoom_image)

    fun getAccessibilitySoundPlayButton(): String = mContext.getString(R.string.accessibility_sound_play)

    fun getAccessibilitySoundPauseButton(): String = mContext.getString(R.string.accessibility_sound_pause)
}
