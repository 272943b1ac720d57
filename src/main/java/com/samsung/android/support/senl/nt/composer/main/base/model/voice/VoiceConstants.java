/*
 * Holds string keys for voice recording and playback state, such as record time, playing and
 * deleted item index, progress, sync, play speed and view or select mode, plus an integer alpha
 * for a voice text icon. Readers and writers must use these exact strings to match.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.voice;

public class VoiceConstants {
    public static final String RECORD_TIME = "RecordTime";
    public static final String RECORD_PLAYING_INDEX = "RecordPayingIndex";
    public static final String RECORD_DELETE_ITEM_INDEX = "RecordDeleteItemIndex";
    public static final String PLAY_RECORDING_START = "PlayRecordingStart";
    public static final String VOICE_STATE = "VoiceState";
    public static final String AUDIO_PROGRESS = "AudioProgress";
    public static final String RECORD_PLAYING_PROGRESS = "RecordPlayingProgress";
    public static final String VOICE_SYNC_ENABLE = "VoiceSyncEnable";
    public static final String VOICE_PLAY_SPEED = "VoicePlaySpeed";
    public static final String VOICE_VIEW_STATE = "VoiceViewState";
    public static final String VOICE_SELECT_MODE = "VoiceSelectMode";
    public static final int VOICE_TEXT_ICON_ALPHA = 0xe6;
}
