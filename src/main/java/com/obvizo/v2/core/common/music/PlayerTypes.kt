/*
 * Player statuses and the events that GBSoundPlayerManager publishes through LiveData.
 */
package com.obvizo.v2.core.common.music

enum class PlayerStatus { PLAYING, PAUSED, LOADING, STOPPED }

class PlayerState(val status: PlayerStatus)

enum class SoundEventType { SOUND_FINISHED }

class SoundEventData(val eventType: SoundEventType)
