/*
 * Relays voice playback and recording callbacks from the pen SDK's voice manager to the
 * VoiceRecordingController, and keeps three pieces of side state in step around each relay. A
 * recording start stores the file path, voice index and current page in the document state. Stop,
 * cancel, error and end of playback clear that stored info. Recording start, resume and time
 * updates mute the ring stream, while pause, stop, cancel and error unmute it. When voice sync is
 * enabled, playback of recorded voice data toggles the window's keep-screen-on flag, and the
 * constructor also ties the model's sync toggle to that same flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.voice.SpenVoiceListenerManager;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.emergencymode.EmergencyManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.VoiceRecordingController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

/**
 * Used to received a voice playback or recording state
 */
public class VoiceOnStateChangedListener implements SpenVoiceListenerManager.OnStateChanged {
    private static final String TAG = Logger.createTag("VoiceOnStateChangedListener");

    private ListenerImplContract.IDialogPresenter mDialogManager;
    private VoiceRecordingController mVoiceRecordingController;
    private AudioManager mAudioManager;
    private Activity mActivity;

    private NotesDocument<SpenWordDocument> mDocState;
    private VoiceModel mVoiceModel;
    private ComposerModel mModel;
    private PageManager mPageManager;
    /**
     * Last keep-screen-on value applied to the window, starting false; enableScreenOn compares
     * against it so the flag is only added or cleared when the value actually changes.
     */
    private boolean mIsKeepScreenOn;

    /**
     * Caches collaborators from the presenter and the controller manager; the activity must
     * already be available, because the audio service is fetched from it right away.
     */
    public VoiceOnStateChangedListener(ListenerImplContract.IPresenter presenter, ListenerImplContract.IDialogPresenter dialogManager, ControllerManager controllerManager) {
        mActivity = presenter.getActivity();
        mDialogManager = dialogManager;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mDocState = presenter.getComposerModel().getDocState();
        mVoiceRecordingController = controllerManager.getVoiceRecordingController();
        mModel = presenter.getComposerModel();
        mVoiceModel = mModel.getVoiceModel();
        mPageManager = presenter.getPageManager();
        // When sync is toggled, the screen flag follows the toggle only while voice data is
        // playing; with nothing playing, disabling still clears the flag but enabling does
        // nothing, e.g. onEnabled(true) with no playback leaves the flag off.
        mVoiceModel.setUpdateVoiceSyncListener(new VoiceModel.UpdateVoiceSyncListener() {
            @Override
            public void onEnabled(boolean enable) {
                if (mVoiceModel.isPlayingVoiceData()) {
                    enableScreenOn(enable);
                } else if (!enable) {
                    enableScreenOn(false);
                }
            }
        });
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the activity window. It returns early for a missing or
     * destroyed activity, or when isUPSM or the emergency-mode check reports true, and then both
     * the flag and mIsKeepScreenOn stay as they were.
     */
    private void enableScreenOn(boolean enable) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }

        boolean supportsUltraPsMode = SettingsCompat.getInstance().isUPSM(mActivity);
        boolean isEmergencyMode = EmergencyManagerCompat.getInstance().isEmergencyMode(mActivity);
        if (supportsUltraPsMode || isEmergencyMode) {
            return;
        }

        // Comparing with the cached value makes repeated requests no-ops, e.g. started sets true
        // and adds the flag, then resumed asks for true again and is skipped without logging.
        if (mIsKeepScreenOn != enable) {
            Window window = mActivity.getWindow();
            if (enable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            mIsKeepScreenOn = enable;
            ComposerLogger.logBoolean("screen is keep on : ", enable, TAG);
        }
    }

    private int getCurrentPageIndex() {
        return mPageManager.getDocPageInfo().getCurrentPageIndex();
    }

    /**
     * Drops the recording info stored by setVoiceContentInfo; the end-of-playback and
     * end-of-recording callbacks call it, and it is skipped when there is no document state.
     */
    private void clearVoiceContentInfo() {
        if (mDocState != null) {
            mDocState.clearVoiceRecordingInfo();
        }
    }

    /**
     * Records where the active recording lives: the file path, the index of voiceData in the
     * model's voice list, and the page shown now. It skips a null state or null data, a missing or
     * closed document, and an empty voice list, and in each of these cases the state keeps
     * whatever it held before.
     */
    private void setVoiceContentInfo(SpenVoiceData voiceData, String filePath) {
        if (mDocState == null || voiceData == null) {
            return;
        }
        SpenWNote document = mDocState.getDoc();
        if (document != null && !document.isClosed()) {
            if (!mVoiceModel.getVoiceDataList().isEmpty()) {
                mDocState.setVoiceRecordingInfo(filePath, mVoiceModel.getVoiceDataIndex(voiceData), getCurrentPageIndex());
            }
        }
    }

    /**
     * Mutes or unmutes the ring stream only while the ringer mode is normal; in any other ringer
     * mode the stream is left untouched in both directions.
     */
    private void setRingerMute(boolean mute) {
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }

        if (mute) {
            // A ring volume already at zero is skipped, so a mute is requested only when the
            // volume is above zero; unmute has no such check.
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
                return;
            }

            mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
        } else {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    /**
     * These SpenObjectVoice callbacks forward straight to the controller. The stop, complete and
     * error ones also clear the stored recording info, and none of them touch the screen flag.
     */
    @Override
    public void onPlayClicked(SpenObjectVoice spenObjectVoice) {
        mVoiceRecordingController.onPlayClicked(spenObjectVoice);
    }

    @Override
    public void onPlayComplete(SpenObjectVoice spenObjectVoice) {
        LoggerBase.d(TAG, "onPlayComplete, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayComplete(spenObjectVoice);
        clearVoiceContentInfo();
    }

    @Override
    public void onPlayError(SpenObjectVoice spenObjectVoice, int errorCode) {
        LoggerBase.w(TAG, "onPlayError, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayError(spenObjectVoice, errorCode);
        clearVoiceContentInfo();
    }

    @Override
    public void onPlayPaused(SpenObjectVoice spenObjectVoice) {
        LoggerBase.d(TAG, "onPlayPaused, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayPaused(spenObjectVoice);
    }

    @Override
    public void onPlayPrepared(SpenObjectVoice spenObjectVoice, int mode) {
        mVoiceRecordingController.onPlayPrepared(spenObjectVoice, mode);
    }

    @Override
    public void onPlayResumed(SpenObjectVoice spenObjectVoice) {
        LoggerBase.d(TAG, "onPlayResumed, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayResumed(spenObjectVoice);

    }

    @Override
    public void onPlaySeekComplete(SpenObjectVoice spenObjectVoice, int mode) {
        mVoiceRecordingController.onPlaySeekComplete(spenObjectVoice, mode);
    }

    @Override
    public void onPlayStarted(SpenObjectVoice spenObjectVoice) {
        LoggerBase.d(TAG, "onPlayStarted, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayStarted(spenObjectVoice);
    }

    @Override
    public void onPlayStopped(SpenObjectVoice spenObjectVoice) {
        LoggerBase.d(TAG, "onPlayStopped, SpenObjectVoice: " + spenObjectVoice);
        mVoiceRecordingController.onPlayStopped(spenObjectVoice);
        clearVoiceContentInfo();
    }

    /**
     * The SpenVoiceData overloads map to the controller's record-play methods. When sync is
     * enabled, complete, error, pause and stop release the keep-screen-on flag, while start and
     * resume set it.
     */
    @Override
    public void onPlayComplete(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onPlayComplete, SpenVoiceData: " + spenVoiceData);
        mVoiceRecordingController.onRecordPlayComplete(spenVoiceData);
        clearVoiceContentInfo();
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(false);
        }
    }

    @Override
    public void onPlayError(SpenVoiceData spenVoiceData, int errorCode) {
        LoggerBase.d(TAG, "onPlayError, SpenVoiceData: " + spenVoiceData + ", errCode: " + errorCode);
        mVoiceRecordingController.onRecordPlayError(spenVoiceData, errorCode);
        clearVoiceContentInfo();
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(false);
        }
    }

    @Override
    public void onPlayPaused(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onPlayPaused, SpenVoiceData: " + spenVoiceData);
        mVoiceRecordingController.onRecordPlayPause(spenVoiceData);
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(false);
        }
    }

    @Override
    public void onPlayPrepared(SpenVoiceData spenVoiceData, int duration) {
        mVoiceRecordingController.onRecordPlayPrepared(spenVoiceData, duration);
    }

    @Override
    public void onPlayResumed(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onPlayResumed, SpenVoiceData: " + spenVoiceData);
        mVoiceRecordingController.onRecordPlayResume(spenVoiceData);
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(true);
        }
    }

    @Override
    public void onPlaySeekComplete(SpenVoiceData spenVoiceData, int seekTime) {
        // Seek completion is reported to the controller as a play-time update with seekTime, and
        // the screen flag is left unchanged.
        mVoiceRecordingController.onUpdateRecordPlayTime(spenVoiceData, seekTime);
    }

    @Override
    public void onPlayStarted(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onPlayStarted, SpenVoiceData: " + spenVoiceData);
        mVoiceRecordingController.onRecordPlayStart(spenVoiceData);
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(true);
        }
    }

    @Override
    public void onPlayStopped(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onPlayStopped, SpenVoiceData: " + spenVoiceData);
        mVoiceRecordingController.onRecordPlayStop(spenVoiceData);
        clearVoiceContentInfo();
        if (mVoiceModel != null && mVoiceModel.isSyncEnable()) {
            enableScreenOn(false);
        }
    }

    /**
     * Cancel, error and stop each clear the stored info and unmute the ring before telling the
     * controller; only cancel and stop also dismiss the confirm-voice dialog.
     */
    @Override
    public void onRecordCancelled(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onRecordCancelled, SpenVoiceData: " + spenVoiceData);
        clearVoiceContentInfo();
        mDialogManager.dismissConfirmVoiceDialog();
        setRingerMute(false);
        mVoiceRecordingController.onRecordCancel(spenVoiceData);
    }

    @Override
    public void onRecordError(SpenVoiceData spenVoiceData, int errorCode) {
        LoggerBase.d(TAG, "onRecordError, SpenVoiceData: " + spenVoiceData + ", i: " + errorCode);
        clearVoiceContentInfo();
        setRingerMute(false);
        mVoiceRecordingController.onRecordError(spenVoiceData, errorCode);
    }

    /**
     * Pausing a recording unmutes the ring, and resuming mutes it again, so the ring is silenced
     * only while audio is actually being captured.
     */
    @Override
    public void onRecordPaused(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onRecordPaused, SpenVoiceData: " + spenVoiceData);
        setRingerMute(false);
        mVoiceRecordingController.onRecordPause(spenVoiceData);
    }

    @Override
    public void onRecordResumed(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onRecordResumed, SpenVoiceData: " + spenVoiceData);
        setRingerMute(true);
        mVoiceRecordingController.onRecordResume(spenVoiceData);
    }

    /**
     * The location is stored before muting and notifying the controller, so the document state
     * already holds the path and page when the controller handles the start.
     */
    @Override
    public void onRecordStarted(SpenVoiceData spenVoiceData, String path) {
        LoggerBase.d(TAG, "onRecordStarted, SpenVoiceData: " + spenVoiceData);
        setVoiceContentInfo(spenVoiceData, path);
        setRingerMute(true);
        mVoiceRecordingController.onRecordStart(spenVoiceData, path);
    }

    @Override
    public void onRecordStopped(SpenVoiceData spenVoiceData) {
        LoggerBase.d(TAG, "onRecordStopped, SpenVoiceData: " + spenVoiceData);
        clearVoiceContentInfo();
        mDialogManager.dismissConfirmVoiceDialog();
        setRingerMute(false);
        mVoiceRecordingController.onRecordStop(spenVoiceData);
    }

    @Override
    public void onRecordUpdateTime(SpenVoiceData spenVoiceData, int updatedTime) {
        LoggerBase.d(TAG, "onRecordUpdateTime, SpenVoiceData: " + spenVoiceData + ", i: " + updatedTime);
        mVoiceRecordingController.onUpdateRecordTime(spenVoiceData, updatedTime);
        // The mute is reapplied on every time update, after the time is forwarded, not only at
        // start and resume; setRingerMute returns early when the ring volume is already zero.
        setRingerMute(true);
    }

    /**
     * Info codes are ignored, and no state changes here.
     */
    @Override
    public void onInfo(SpenObjectVoice spenObjectVoice, int infoCode) {
        // do nothing
    }
}
