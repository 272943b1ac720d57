/*
 * States for voice recording and playback; VoiceModel groups the RECORD_ and PLAY_ values in its
 * checks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.voice;

public enum VoiceState {
    NONE,
    RECORD_INIT,
    RECORD_STARTED,
    RECORD_RESUMED,
    RECORD_PROGRESS,
    RECORD_PAUSE,
    RECORD_IDLE,
    PLAY_TOTAL_TIME_UPDATE,
    PLAY_STARTED,
    PLAY_PROGRESS,
    PLAY_RESUMED,
    PLAY_PAUSE,
    PLAY_IDLE,
    CANCEL,
    ERROR,
    INFO
}
