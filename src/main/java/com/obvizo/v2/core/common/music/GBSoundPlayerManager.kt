/*
 * Plays sounds through a single MediaPlayer on the main thread. play either resumes the current
 * sound or releases the old player and prepares a new one asynchronously. start begins playback
 * and starts position polling, and completion releases the player. Observers follow the state
 * LiveData, the position LiveData, which updates every 500 ms while playing, and a finished event.
 */
package com.obvizo.v2.core.common.music

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.core.data.models.content.GBSound

/** Plays one sound at a time and publishes its state, its position while it plays and its end. */
object GBSoundPlayerManager {

    val playerStateLiveData = MutableLiveData<PlayerState>()
    val currentSoundPositionMillis = MutableLiveData<Long>()
    val soundEventDispatcherLiveData = MutableLiveData<SoundEventData>()
    var currentSoundPlaying: GBSound? = null
        private set

    private var mMediaPlayer: MediaPlayer? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself only while the player is playing, so a pause or the end stops the polling. A
     * null player ends the loop at once.
     */
    private val mPositionUpdater = object : Runnable {
        override fun run() {
            val player = mMediaPlayer ?: return
            currentSoundPositionMillis.value = player.currentPosition.toLong()
            if (player.isPlaying) mHandler.postDelayed(this, 500)
        }
    }

    /** Resumes the current sound, or prepares and starts another one. */
    fun play(sound: GBSound) {
        val player = mMediaPlayer
        // Same sound id with a live player: resume without preparing again.
        if (player != null && currentSoundPlaying?.id == sound.id) return start(player)
        // The previous player is released first, so only one sound plays at a time. This also
        // clears currentSoundPlaying, which is set again on the next line.
        releasePlayer()
        currentSoundPlaying = sound
        playerStateLiveData.value = PlayerState(PlayerStatus.LOADING)
        mMediaPlayer = MediaPlayer().apply {
            setDataSource(sound.soundUrl)
            setOnPreparedListener {
                // The duration is known only after preparing, so it is stored on the sound object
                // here.
                sound.durationMillis = it.duration
                start(it)
            }
            setOnCompletionListener {
                // Releasing clears the current sound, so playing the same sound again prepares it
                // from the start.
                releasePlayer()
                soundEventDispatcherLiveData.value = SoundEventData(SoundEventType.SOUND_FINISHED)
                playerStateLiveData.value = PlayerState(PlayerStatus.STOPPED)
            }
            prepareAsync()
        }
    }

    fun pause() {
        mMediaPlayer?.pause()
        mHandler.removeCallbacks(mPositionUpdater)
        playerStateLiveData.value = PlayerState(PlayerStatus.PAUSED)
    }

    fun seek(positionMillis: Int) {
        mMediaPlayer?.seekTo(positionMillis)
        // The new position is published at once instead of waiting for the next poll.
        currentSoundPositionMillis.value = positionMillis.toLong()
    }

    private fun start(player: MediaPlayer) {
        player.start()
        playerStateLiveData.value = PlayerState(PlayerStatus.PLAYING)
        mHandler.post(mPositionUpdater)
    }

    private fun releasePlayer() {
        // Pending position updates are removed before the player is freed and forgotten.
        mHandler.removeCallbacks(mPositionUpdater)
        mMediaPlayer?.release()
        mMediaPlayer = null
        currentSoundPlaying = null
    }
}
