/*
 * Holds the state and helpers that the sound detail fragments share. Subclasses fill the fields
 * (section, sound, paddings, scroll view, player) and then call the configure methods. The play
 * button and seek bar act on GBSoundPlayerManager only for this fragment's sound, compared by id.
 * updateDuration and updateProgress write into the same player's seek bar and time labels.
 * configureWebView needs configureOpenPhotoInterface to have run first, because it attaches that
 * interface to the page as "GBPhoto".
 */
package com.obvizo.v2.core.sounds.detail.fragments

import android.graphics.Color
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment

import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.photo.OpenPhotoJavascriptInterface
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer
import com.obvizo.v2.data.Settings

/** What every sound detail shares: the player, the web page, the photo interface and the scroll. */
abstract class BaseSoundDetailFragment : Fragment() {

    protected var mSectionId = ""
    protected var mSubsectionIndex = -1
    protected var mSoundId: String? = null
    protected var mTextFontSize = -1
    protected var mSound: GBSound? = null
    protected lateinit var mBackgroundShape: GBSettingsShape
    protected var mPaddingLeftDp = 0
    protected var mPaddingRightDp = 0
    protected lateinit var mScrollView: ObservableScrollView
    /**
     * Must be assigned before the play button, seek bar or progress bar getters below are read,
     * since they forward to this player's views.
     */
    protected lateinit var mPlayer: SoundPodcastPlayer
    protected var mWebView: PluginWebView? = null
    protected lateinit var mViewModel: DetailsViewModel
    protected var mOpenPhotoJavascriptInterface: OpenPhotoJavascriptInterface? = null
    protected var mHeaderImageId: String? = null
    protected val mPlayButton: View get() = mPlayer.mPlayButton
    protected val mSeekBar: SeekBar get() = mPlayer.mSeekBar
    protected val mProgressBar: View get() = mPlayer.mProgressBar

    /** The id under which the activity reports its bottom inset to InsetsManager. */
    protected val insetsId: String get() = requireActivity().javaClass.name

    protected fun configureOpenPhotoInterface() {
        mOpenPhotoJavascriptInterface = OpenPhotoJavascriptInterface(requireActivity())
        mHeaderImageId = mSound?.originalThumbnail
    }

    /** The play button plays this sound, or pauses it while it plays; a user's seek seeks. */
    protected fun configureSoundPlayerView() {
        mPlayButton.setOnClickListener {
            // Pauses only when this sound is the one playing and the button is in its selected,
            // pause state. Otherwise it plays this sound, which needs mSound to be set.
            if (isSongCurrentlyPlayed() && it.isSelected) GBSoundPlayerManager.pause() else GBSoundPlayerManager.play(mSound!!)
        }
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only a drag by the user seeks, and only while this sound is the current one. So
                // updateProgress setting the progress from code never seeks back.
                if (fromUser && isSongCurrentlyPlayed()) GBSoundPlayerManager.seek(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * With mTextFontSize 16 and both paddings 26, this gives
     * textSize=16&paddingLeft=26&paddingRight=26.
     */
    protected fun getPageParams() = "textSize=$mTextFontSize&paddingLeft=$mPaddingLeftDp&paddingRight=$mPaddingRightDp"

    protected fun configureWebView() {
        mWebView?.apply {
            addJavascriptInterface(mOpenPhotoJavascriptInterface!!, "GBPhoto")
            if (!isWebViewBorderDisabled()) {
                background = UiUtils.createRectangleBackground(Color.TRANSPARENT, 0, Settings.getGbsettingsSectionsBordercolor(mSectionId))
            }
            loadPage()
        }
    }

    /** Scrolling down hides the action bar, scrolling up shows it. */
    protected fun setOnScrollCallListener() {
        // Equal positions change nothing, and nothing happens when the activity has no action bar.
        mScrollView.mScrollListener = { y, oldY ->
            activity?.actionBar?.apply { if (y > oldY) hide() else if (y < oldY) show() }
        }
    }

    protected fun setScrollViewClipPadding() {
        mScrollView.clipToPadding = false
    }

    protected fun isSongCurrentlyPlayed() = GBSoundPlayerManager.currentSoundPlaying?.id == mSound?.id

    protected fun updateDuration(sound: GBSound) {
        mSeekBar.max = sound.durationMillis
        mPlayer.mDurationView.text = formatTime(sound.durationMillis.toLong())
    }

    protected fun updateProgress(positionMillis: Long) {
        mSeekBar.progress = positionMillis.toInt()
        mPlayer.mElapsedView.text = formatTime(positionMillis)
    }

    /**
     * Minutes are not padded and seconds are: 2000 ms gives 0:02, and 605000 ms gives 10:05.
     */
    private fun formatTime(millis: Long) = "%d:%02d".format(millis / 60000, millis / 1000 % 60)

    /**
     * Subclasses override this to skip the border that configureWebView draws.
     */
    open fun isWebViewBorderDisabled() = false
}
