/*
 * Relays voice playback and recording events, carried by pen-SDK voice objects, to one
 * VoiceRecordingEventListener and drops them while none is set. A play request first goes through
 * a notification-permission check made with the attached fragment. A request that does not pass
 * keeps its voice object, and onRequestPermissionsResult replays it when code 130 comes back. The
 * prepare event alone also reaches a separate VoicePlayPreparedListener.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;

public class VoiceRecordingController {

    /**
     * Optional second receiver, called only for onPlayPrepared and after the main listener.
     */
    private VoicePlayPreparedListener mVoicePlayPreparedListener;

    public interface VoicePlayPreparedListener {
        void onPlayPrepared(SpenObjectVoice object, int duration);
    }


    /**
     * Fragment used for the permission check; it is null before the first onAttachView and after
     * onDetachView.
     */
    private Fragment mFragment;
    private VoiceRecordingEventListener mVoiceListener;
    /**
     * The voice whose play was held back by the permission check, kept until the result for code
     * 130 arrives.
     */
    private SpenObjectVoice mPlayObjectVoice;

    public void onAttachView(Fragment fragment) {
        mFragment = fragment;
    }

    public void onDetachView() {
        mFragment = null;
    }

    /**
     * When the check does not pass, the click is swallowed: the listener is not told and the
     * object is stored for replay.
     */
    public void onPlayClicked(SpenObjectVoice obj) {
        // 130: request code of the notification permission for voice play
        if (!NotificationUtils.checkedNotificationPermissions(mFragment, 130)) {
            mPlayObjectVoice = obj;
            return;
        }
        if (mVoiceListener != null) {
            mVoiceListener.onPlayClicked(obj);
        }
    }

    public void onPlayComplete(SpenObjectVoice obj) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayComplete(obj);
        }
    }

    public void onPlayError(SpenObjectVoice obj, int err) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayError(obj, err);
        }
    }

    public void onPlayPaused(SpenObjectVoice obj) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayPaused(obj);
        }
    }

    /**
     * The main listener is called first, then the prepared listener; either one may be unset.
     */
    public void onPlayPrepared(SpenObjectVoice obj, int duration) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayPrepared(obj, duration);
        }
        if (mVoicePlayPreparedListener != null) {
            mVoicePlayPreparedListener.onPlayPrepared(obj, duration);
        }
    }

    public void onPlayResumed(SpenObjectVoice obj) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayResumed(obj);
        }
    }

    public void onPlaySeekComplete(SpenObjectVoice obj, int curPos) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlaySeekComplete(obj, curPos);
        }
    }

    public void onPlayStarted(SpenObjectVoice obj) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayStarted(obj);
        }
    }

    public void onPlayStopped(SpenObjectVoice obj) {
        if (mVoiceListener != null) {
            mVoiceListener.onPlayStopped(obj);
        }
    }

    /**
     * Record events carry SpenVoiceData rather than a voice object and are not gated by any
     * permission check.
     */
    public void onRecordCancel(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordCancel(voiceData);
        }
    }

    public void onRecordError(SpenVoiceData voiceData, int errCode) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordError(voiceData, errCode);
        }
    }

    public void onRecordPause(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPause(voiceData);
        }
    }

    public void onRecordPlayComplete(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayComplete(voiceData);
        }
    }

    public void onRecordPlayError(SpenVoiceData voiceData, int errCode) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayError(voiceData, errCode);
        }
    }

    public void onRecordPlayPause(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayPause(voiceData);
        }
    }

    public void onRecordPlayPrepared(SpenVoiceData voiceData, int duration) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayPrepared(voiceData, duration);
        }
    }

    public void onRecordPlayResume(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayResume(voiceData);
        }
    }

    public void onRecordPlayStart(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayStart(voiceData);
        }
    }

    public void onRecordPlayStop(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordPlayStop(voiceData);
        }
    }

    public void onRecordResume(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordResume(voiceData);
        }
    }

    /**
     * The voice path is forwarded unchanged alongside the voice data.
     */
    public void onRecordStart(SpenVoiceData voiceData, String voicePath) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordStart(voiceData, voicePath);
        }
    }

    public void onRecordStop(SpenVoiceData voiceData) {
        if (mVoiceListener != null) {
            mVoiceListener.onRecordStop(voiceData);
        }
    }

    /**
     * Time values are passed through as given; no unit conversion happens here.
     */
    public void onUpdateRecordPlayTime(SpenVoiceData voiceData, int currentTime) {
        if (mVoiceListener != null) {
            mVoiceListener.onUpdateRecordPlayTime(voiceData, currentTime);
        }
    }

    public void onUpdateRecordTime(SpenVoiceData voiceData, int currentTime) {
        if (mVoiceListener != null) {
            mVoiceListener.onUpdateRecordTime(voiceData, currentTime);
        }
    }

    /**
     * Code 130 replays the stored click through onPlayClicked, so the permission check runs again,
     * then forgets the object and reports the code as handled; any other code returns false.
     */
    public boolean onRequestPermissionsResult(int requestCode) {
        switch (requestCode) {

            case 130: {
                onPlayClicked(mPlayObjectVoice);
                mPlayObjectVoice = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null stops all forwarding
     * except to the prepared listener.
     */
    public void setListener(VoiceRecordingEventListener l) {
        mVoiceListener = l;
    }

    /**
     * Independent of setListener; setting null stops only the extra prepare notification.
     */
    public void setVoicePlayPreparedListener(VoicePlayPreparedListener listener) {
        mVoicePlayPreparedListener = listener;
    }
}
