/*
 * Starts the podcast section's sound detail through startSound and checks its layout, its
 * subscription and switched-off parts, drag to close, the thumbnail click and playback. Settings
 * edits on the podcast section are made before startSound so the new activity reads them. Playback
 * runs on Robolectric's ShadowMediaPlayer, and idling the main looper releases the posted work
 * that updates the controls.
 */
package com.obvizo.v2

import android.graphics.Insets
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

import com.obvizo.mapaaqa.R
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer
import com.obvizo.v2.data.Settings

@RunWith(RobolectricTestRunner::class)
class SoundDetailTest {

    private val podcast get() = Settings.section("podcast")

    @Test
    fun detailShowsTheSound() {
        val activity = startSound()
        // texts skips hidden views, so this list also checks which lines are visible.
        assertEquals(listOf("Morning briefing", "A", "Ann Lee · 2 s", "Play"), texts(activity.findViewById(R.id.scrollView)))
        // The expected url is the sound's page url followed by getPageParams, here text size 16
        // and paddings 26.
        assertEquals("https://example.com/sounds/s1?textSize=16&paddingLeft=26&paddingRight=26",
            shadowOf(activity.findViewById<View>(R.id.webView) as android.webkit.WebView).lastLoadedUrl)
        val background = activity.findViewById<ImageView>(R.id.backgroundView)
        assertTrue(background.drawable != null && background.imageAlpha > 0)
        val content = activity.findViewById<View>(R.id.scrollViewContent)
        // The content is padded 35 dp plus the collapsed navbar height from the top.
        assertEquals(getPx(35) + NavbarUtils.getCollapsedNavbarHeight("podcast"), content.paddingTop)
        // A 48 px bottom inset goes through the activity's listener to InsetsManager, and the
        // content's bottom padding follows it.
        activity.contentView<View>().dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 48)).build())
        assertEquals(48, content.paddingBottom)
    }

    @Test
    fun subscriptionAndSwitchedOffParts() {
        // Set before the start so the subtitle and avatar lines are built hidden.
        podcast.put("detailShowauthor", false).put("detailInfosEnabled", false)
        val activity = startSound("s2")
        assertTrue(activity.findViewById<View>(R.id.premiumSticker).isShown && activity.findViewById<View>(R.id.obstrusiveView).isShown)
        assertFalse(listOf(R.id.subtitleView, R.id.authorAvatarView, R.id.thumbShadowContainer).any { activity.findViewById<View>(it).isShown })
        assertEquals(0, activity.findViewById<ImageView>(R.id.backgroundView).imageAlpha)
    }

    @Test
    fun dragHidesTheCornerBackgroundAndAFarReleaseCloses() {
        podcast.put("detailListbackgroundopacity", 1).put("navbarTransparent", false)
        val activity = startSound()
        val corner = activity.findViewById<View>(R.id.contentCornerView)
        assertTrue(corner.isShown && activity.findViewById<View>(R.id.backgroundContainer).clipToOutline)
        // Sends DOWN for the first y, UP for the last and MOVE for those between. Just before the
        // release, the corner view must already be hidden.
        fun drag(vararg moves: Float) = moves.forEachIndexed { i, y ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == moves.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            activity.contentView<View>().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
            if (i == moves.size - 2) assertFalse(corner.isShown)
        }
        // A 100 px drag releases without finishing, while a 400 px drag finishes the activity.
        drag(100f, 150f, 200f, 200f)
        assertTrue(corner.isShown && !activity.isFinishing)
        drag(100f, 150f, 500f, 500f)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thumbOpensThePhotoUnlessTheDiaporamaIsOff() {
        var activity = startSound()
        activity.findViewById<View>(R.id.thumbView).performClick()
        assertEquals("file:stubs/content/cover-s1.png", shadowOf(activity).nextStartedActivity.getStringExtra("image_url"))
        podcast.put("detailDisableDiaporama", true)
        activity = startSound()
        activity.findViewById<View>(R.id.thumbView).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun playPauseAndFinish() {
        // Registers a 2000 ms source with no preparation delay for the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:stubs/content/episode-s1.wav"), ShadowMediaPlayer.MediaInfo(2000, 0))
        val player = startSound().findViewById<SoundPodcastPlayer>(R.id.soundPlayerView)
        val play = player.mPlayButton
        play.performClick()
        // While preparing, the button and seek bar are disabled and the spinner shows.
        assertTrue(!play.isEnabled && !player.mSeekBar.isEnabled && player.mProgressBar.isShown)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling delivers the prepared state: the button switches to pause and seeking is allowed.
        assertTrue(play.isSelected && player.mSeekBar.isEnabled)
        assertEquals("Pause" to "0:02", play.text to player.mDurationView.text)
        // A second detail for the same sound shows pause at once, because GBSoundPlayerManager
        // reports this sound as playing.
        assertTrue(startSound().findViewById<SoundPodcastPlayer>(R.id.soundPlayerView).mPlayButton.isSelected)
        play.performClick()
        assertFalse(play.isSelected)
        play.performClick()
        // Three seconds passes the 2 s length, so playback completes and the controls reset to the
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(play.isSelected || player.mSeekBar.isEnabled)
        assertEquals(0, player.mSeekBar.progress)
    }
}
