/*
 * Loads, plays and releases a shutter sound, muting it while a headset is plugged in and voice
 * recording is running. playShutterSound first calls setMuteShutter, which also sets the system
 * stream's mute state to match, so every play call either mutes or unmutes STREAM_SYSTEM. Playback
 * needs loadShutterSound first; before that, or after releaseShutterSound, a play call does
 * nothing.
 */
package com.samsung.android.support.senl.docscan.detect.controller;

import android.media.AudioManager;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.sem.media.AbsAudioManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.docscan.R;
import com.samsung.android.support.senl.docscan.common.Logger;

/**
 * Class for playing shutter sound.
 * if HeadSet is plugged and voice recording is in progress, mute shutter sound.
 * else if normal case, play sound.
 */
public class ShutterSoundManager {
    private static final String TAG = "ShutterSoundManager";

    private AudioManagerCompat.SoundManager mSoundManager;

    /**
     * constructor.
     */
    public ShutterSoundManager() {
        mSoundManager = null;
    }

    /**
     * setMuteShutter
     *
     * @return mute: return true, unmute : return false
     */
    private boolean setMuteShutter() {

        // Both conditions must hold; for example, a plugged headset with no recording gives false,
        // so the sound plays.
        boolean isMute = DeviceStatusManager.getInstance().isPluggedHeadSet() && VoiceManager.isRecording();

        DeviceStatusManager.getInstance().enableSystemSound(
                AudioManager.STREAM_SYSTEM, isMute);
        Logger.d(TAG, "setMuteShutter : " + isMute);
        return isMute;
    }

    /**
     * loadShutterSound
     */
    public void loadShutterSound() {
        if (mSoundManager == null) {
            // Created only once; later calls reuse the existing sound until it is released.
            mSoundManager = AudioManagerCompat.getInstance()
                    .createShutterSound(BaseUtils.getApplicationContext(), R.raw.shutter);
        }
    }

    /**
     * playShutterSound
     */
    public void playShutterSound() {
        if (setMuteShutter()) {
            Logger.d(TAG, "playShutterSound : muted");
            return;
        }
        AbsAudioManagerCompatImplFactory.ISoundManagerImpl soundManager = mSoundManager;
        if (soundManager != null) {
            soundManager.play();
        }
    }

    /**
     * releaseShutterSound
     */
    public void releaseShutterSound() {
        AbsAudioManagerCompatImplFactory.ISoundManagerImpl soundManager = mSoundManager;
        if (soundManager != null) {
            soundManager.release();
            // Clearing the field lets a later loadShutterSound create a new sound.
            mSoundManager = null;
        }
    }
}
