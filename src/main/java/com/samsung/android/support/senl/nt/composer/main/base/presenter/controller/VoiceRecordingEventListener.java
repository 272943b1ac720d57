/*
 * Declares the callbacks that VoiceRecordingController forwards: playback events keyed by an
 * SpenObjectVoice, and recording and recorded-playback events keyed by SpenVoiceData. An
 * implementer receives each event with its error code, duration, position or time passed through
 * unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

public interface VoiceRecordingEventListener {

    /**
     * Sent only after the controller's notification-permission check passes, possibly when a held
     * click is replayed.
     */
    void onPlayClicked(SpenObjectVoice obj);

    void onPlayComplete(SpenObjectVoice obj);

    void onPlayError(SpenObjectVoice obj, int err);

    void onPlayPaused(SpenObjectVoice obj);

    void onPlayPrepared(SpenObjectVoice obj, int duration);

    void onPlayResumed(SpenObjectVoice obj);

    void onPlaySeekComplete(SpenObjectVoice obj, int curPos);

    void onPlayStarted(SpenObjectVoice obj);

    void onPlayStopped(SpenObjectVoice obj);

    /**
     * The onRecord group carries SpenVoiceData; onRecordStart also receives a voice path.
     */
    void onRecordCancel(SpenVoiceData voiceData);

    void onRecordError(SpenVoiceData voiceData, int errCode);

    void onRecordPause(SpenVoiceData voiceData);

    void onRecordPlayComplete(SpenVoiceData voiceData);

    void onRecordPlayError(SpenVoiceData voiceData, int errCode);

    void onRecordPlayPause(SpenVoiceData voiceData);

    void onRecordPlayPrepared(SpenVoiceData voiceData, int duration);

    void onRecordPlayResume(SpenVoiceData voiceData);

    void onRecordPlayStart(SpenVoiceData voiceData);

    void onRecordPlayStop(SpenVoiceData voiceData);

    void onRecordResume(SpenVoiceData voiceData);

    void onRecordStart(SpenVoiceData voiceData, String voicePath);

    void onRecordStop(SpenVoiceData voiceData);

    /**
     * Both time updates carry the current time exactly as the caller supplied it.
     */
    void onUpdateRecordPlayTime(SpenVoiceData voiceData, int currentTime);

    void onUpdateRecordTime(SpenVoiceData voiceData, int currentTime);
}
