/*
 * Turns recording and playback callbacks into VoiceModel state changes and
 * VoiceRecordListPresenter view updates, for both recorded voice data (SpenVoiceData) and voice
 * objects placed in the note (SpenObjectVoice). Most callbacks first check that the event belongs
 * to data the model knows or currently plays, and ignore it otherwise. Start and resume events
 * start the voice service. Stop, complete and error events refresh the earphone media session,
 * whose callback can turn a headset button press into a new recording. How a recording stop is
 * applied and how recording time is counted depend on a strategy object that setCoedit swaps.
 * onAttachView supplies the activity used for UI posting and the service.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.app.Activity;
import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.VoiceRecordingEventListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.EarphoneButtonManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceService;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class VoiceRecordingEventListenerImpl implements VoiceRecordingEventListener {
    private static final String TAG = Logger.createTag(VoiceRecordingEventListenerImpl.class.getSimpleName());
    private final MenuPresenterContract.IMenuManager mMenuManager;
    private final ComposerModel mComposerModel;
    private final VoiceModel mVoiceModel;
    private final VoiceRecordListPresenter mVoiceListPresenter;
    private final STTPresenterImpl mSttPresenter;
    private final ObjectManager mObjectManager;
    private final ViewState mViewState;
    /**
     * Not final because setCoedit replaces it. The constructor installs the plain
     * RecordingEventAction, so the listener behaves as non-coedit until setCoedit(true, ...) is
     * called.
     */
    private AbsRecordingEventAction mRecordingEventAction;

    /**
     * Set by onAttachView and cleared by onDetachView. While it is null, updateMediaSession and
     * the hide in onPlayStopped do nothing, and startVoiceService passes null on to VoiceService.
     */
    private Activity mActivity;
    /**
     * onPlayClicked sets this to true just before it stops an object voice that is already
     * playing. Stop, complete, seek-complete and error callbacks for the current object voice
     * reset it, and callers can read or set it through the accessors.
     */
    private boolean mPlayingAudio = false;
    /**
     * While this is true, onRecordPlayStop skips its list, STT and model cleanup. Inside this
     * class it is only ever cleared; only setPlayingVoice can set it to true.
     */
    private boolean mPlayingVoice = false;

    public VoiceRecordingEventListenerImpl(MenuPresenterContract.IMenuManager menuManager, ComposerModel model, ViewState viewState,
                                           VoiceRecordListPresenter voiceRecordListPresenter, STTPresenterImpl sttPresenter,
                                           ObjectManager objectManager) {
        mMenuManager = menuManager;
        mComposerModel = model;
        mVoiceModel = model.getVoiceModel();
        mVoiceListPresenter = voiceRecordListPresenter;
        mViewState = viewState;
        mRecordingEventAction = new RecordingEventAction();
        mSttPresenter = sttPresenter;
        mObjectManager = objectManager;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
    }

    @Override
    public void onRecordStart(SpenVoiceData voiceData, String translated) {
        LoggerBase.d(TAG, "onRecordStart. " + mVoiceModel.hasVoiceData(voiceData));
        // Events for voice data the model does not hold are logged above and then dropped here.
        if(!mVoiceModel.hasVoiceData(voiceData)) {
            return;
        }
        mVoiceModel.setRecordData(voiceData);
        // Integer division drops the remainder, so an all-record time of 65500 is stored as 65.
        mVoiceModel.setRecordingTime(mVoiceModel.getAllRecordTime() / 1000);
        mVoiceListPresenter.setRecordingTime();
        mVoiceListPresenter.showRecordingView();

        // Speech recognition runs only when the STT feature flag is on. onRecordStop,
        // onRecordCancel and onRecordError stop it under the same flag.
        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.startRecognize();
        }
        startVoiceService();
    }

    @Override
    public void onUpdateRecordTime(SpenVoiceData voiceData, int time) {
        // The strategy decides which time is shown. The coedit action passes time through
        // unchanged, while the plain action adds it to the previous total.
        mRecordingEventAction.onUpdateRecordTime(voiceData, time);
    }

    @Override
    public void onRecordPause(SpenVoiceData voiceData) {
        // A pause only changes the model state. Unlike resume, it neither touches the list view
        // nor the service.
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.RECORD_PAUSE);
        }
    }

    @Override
    public void onRecordResume(SpenVoiceData voiceData) {
        if(!mVoiceModel.hasCurrentVoiceData(voiceData)) {
            return;
        }
        mVoiceModel.setVoiceState(VoiceState.RECORD_RESUMED);
        // Resuming starts the voice service again, just as onRecordStart does.
        startVoiceService();
    }
    @Override
    public void onRecordStop(SpenVoiceData voiceData) {
        // The strategy updates the model and the list first, and STT recognition is stopped
        // afterwards.
        mRecordingEventAction.onRecordStop(voiceData);
        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.stopRecognize();
        }
    }

    @Override
    public void onRecordPlayStart(SpenVoiceData voiceData) {
        if (!mVoiceModel.hasVoiceData(voiceData)) {
            return;
        }

        // The mode switch and sync option check run only when no voice data is already in a
        // playing state. The ReadOnly switch is also skipped when resuming from PLAY_RESUMED, and
        // in in-app collaboration mode, where the mode is left unchanged.
        if (!mVoiceModel.isPlayingVoiceDataState()) {
            if (mVoiceModel.getVoiceState() != VoiceState.PLAY_RESUMED) {
                // Set readOnly
                if (mComposerModel.getComposerState().isInAppCollaborationMode()) {
                    InAppLogger.d(TAG, "onRecordPlayStart# Do not set ReadOnly in InAppCollaboration");
                } else {
                    mComposerModel.getModeManager().setMode(Mode.ReadOnly, "onRecordPlayStart", true);
                    // The options menu is rebuilt so that it reflects the new ReadOnly mode.
                    mMenuManager.invalidateOptionsMenu();
                }
            }
            if (mVoiceModel.getVoiceData() == null) {
                mVoiceListPresenter.updateVoiceSyncPlayOption();
            }
        }

        // The object voice slot is set to null and the voice data slot is filled. onPlayStarted
        // does the reverse for object voices.
        mVoiceModel.setPlayData(null, voiceData);
        mVoiceListPresenter.setPlayPauseView(true);
        mVoiceListPresenter.updatePlayingItemByName(voiceData.getName());
        // Clearing the flag means a later stop callback for this data performs its full cleanup.
        mPlayingVoice = false;

        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.updateSTTReplayStart(voiceData);
        }
        startVoiceService();
    }

    @Override
    public void onRecordPlayPause(SpenVoiceData voiceData) {
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.PLAY_PAUSE);
            mVoiceListPresenter.setPlayPauseView(false);
        }
    }

    @Override
    public void onRecordPlayResume(SpenVoiceData voiceData) {
        // Resuming also refreshes the sync play option and starts the service again, which a pause
        // does not.
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.PLAY_RESUMED);
            mVoiceListPresenter.updateVoiceSyncPlayOption();
            mVoiceListPresenter.setPlayPauseView(true);
            startVoiceService();
        }
    }

    @Override
    public void onRecordPlayStop(SpenVoiceData voiceData) {
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            // The flag is reset for the current data whether or not cleanup ran. The media session
            // is refreshed even for data that is not current.
            if (!mPlayingVoice) {
                mVoiceListPresenter.recordPlayStop();
                if (FeatureInfo.STT_ENABLED) {
                    mSttPresenter.updateSTTReplayStop(voiceData);
                }
                mVoiceModel.setStopData();
            }
            mPlayingVoice = false;
        }
        updateMediaSession("onRecordPlayStop");
    }

    @Override
    public void onRecordCancel(SpenVoiceData voiceData) {
        // Unlike onRecordError, a cancel applies to any data the model holds, not only the current
        // one. The CANCEL state is set before errorRecording removes the item, and the list cache
        // is saved afterwards.
        if (mVoiceModel.hasVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.CANCEL);
            errorRecording(voiceData);
            mVoiceListPresenter.saveCache();
        }
        updateMediaSession("onRecordCancel");
        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.stopRecognize();
        }
    }

    @Override
    public void onRecordPlayPrepared(SpenVoiceData voiceData, int time) {
        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.updateSTTReplay(voiceData, time);
        }
    }

    @Override
    public void onRecordPlayComplete(SpenVoiceData voiceData) {
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            // Only when the finished item is the last one in the model's list are the stop data
            // and the list reset. For earlier items only STT is updated and the flag cleared.
            if (mVoiceModel.isLastVoiceData(voiceData)) {
                mVoiceModel.setStopData();
                mVoiceListPresenter.recordPlayStop();
                mVoiceListPresenter.updatePlayingItemByName(voiceData.getName());
            }
            if (FeatureInfo.STT_ENABLED) {
                mSttPresenter.updateSTTReplayComplete(voiceData);
            }
            mPlayingVoice = false;
        }
        updateMediaSession("onRecordPlayComplete");
    }

    @Override
    public void onRecordPlayError(SpenVoiceData voiceData, int time) {
        // Only the ERROR state depends on the data being current. The missing-file check and the
        // item removal apply to any data, and the int parameter named time is logged as the error
        // code.
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.ERROR);
        }
        String path = voiceData.getAttachedFile();

        if (path == null) {
            LoggerBase.w(TAG, "VoiceData has no file path. errorCode = " + time);
            errorRecording(voiceData);
        }
        mPlayingVoice = false;
        updateMediaSession("onRecordPlayError");
    }

    @Override
    public void onUpdateRecordPlayTime(SpenVoiceData voiceData, int time) {
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            // The model records the item's index in its list together with the time. The state
            // moves to PLAY_PROGRESS only while isPlayingState reports true.
            int position = mVoiceModel.getVoiceDataIndex(voiceData);
            mVoiceModel.setRecordPlayingInfo(position, time);
            if (mVoiceModel.isPlayingState()) {
                mVoiceModel.setVoiceState(VoiceState.PLAY_PROGRESS);
            }
            mVoiceListPresenter.setUpdateRecordPlayTime(voiceData, time);
            if (FeatureInfo.STT_ENABLED) {
                mSttPresenter.updateSTTReplay(voiceData, time);
            }
        }
    }

    @Override
    public void onPlayStarted(SpenObjectVoice voice) {
        // An object voice the model does not know is accepted only when it matches the list
        // presenter's SPD voice tag path and the file exists. For example, with the tag "/a.m4a"
        // and the path "/b.m4a" the event returns early.
        if (!mVoiceModel.hasObjectVoice(voice)) {
            String path = voice.getAttachedFile();

            if (mVoiceListPresenter.getPlaySPDVoiceTag() != null && path != null && ExceptionLogger.isFileExist(path)) {
                if (!mVoiceListPresenter.getPlaySPDVoiceTag().equals(path)) {
                    return;
                }
                LoggerBase.i(TAG, "onPlayStarted# for SPD voice tag ");
            } else {
                LoggerBase.w(TAG, "onPlayStarted# does not exist. ");
                return;
            }
        }

        // The object voice slot is filled and the voice data slot is set to null. The play view
        // opens at the model's stored audio progress.
        mVoiceModel.setPlayData(voice, null);
        mVoiceListPresenter.showAudioPlayView(voice, mVoiceModel.getAudioProgress(), true);
        startVoiceService();
    }

    @Override
    public void onPlayPaused(SpenObjectVoice voice) {
        if (mVoiceModel.hasCurrentObjectVoice(voice)) {
            mVoiceModel.setVoiceState(VoiceState.PLAY_PAUSE);
            mVoiceListPresenter.setPlayPauseViewVoiceObject(false);
        }
    }

    @Override
    public void onPlayResumed(SpenObjectVoice voice) {
        if (mVoiceModel.hasCurrentObjectVoice(voice)) {
            mVoiceModel.setVoiceState(VoiceState.PLAY_RESUMED);
            mVoiceListPresenter.setPlayPauseViewVoiceObject(true);
            startVoiceService();
        }
    }

    @Override
    public void onPlayStopped(SpenObjectVoice voice) {
        if (!mVoiceModel.hasCurrentObjectVoice(voice)) {
            return;
        }

        // The flag is cleared together with the stop data, so that isPlayingAudio reads false once
        // playback has ended.
        mVoiceModel.setStopData();
        mPlayingAudio = false;
        // Skipped while no activity is attached. The hide is posted to the UI thread.
        if (mVoiceModel.getViewState().isVisibleState() && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVoiceListPresenter.hideAudioPlayView();
                }
            });
        }
        updateMediaSession("onPlayStopped");
    }

    @Override
    public void onPlayPrepared(SpenObjectVoice voice, int index) {
    }

    @Override
    public void onPlayComplete(SpenObjectVoice voice) {
        if (!mVoiceModel.hasCurrentObjectVoice(voice)) {
            return;
        }

        if (mVoiceModel.hasCurrentObjectVoice(voice)) {
            mVoiceModel.setStopData();
            mPlayingAudio = false;
        }
        // Unlike onPlayStopped, the hide runs on the calling thread without posting to the UI
        // thread, and it does not check for an activity.
        if (mVoiceModel.getViewState().isVisibleState()) {
            mVoiceListPresenter.hideAudioPlayView();
        }
        updateMediaSession("onPlayComplete");
    }

    @Override
    public void onPlaySeekComplete(SpenObjectVoice voice, int time) {
        if (mVoiceModel.hasCurrentObjectVoice(voice)) {
            // After a seek, the stored progress and the play time view follow the new position.
            mVoiceModel.setAudioProgress(time);
            if (mVoiceModel.isPlayingState()) {
                mVoiceModel.setVoiceState(VoiceState.PLAY_PROGRESS);
            }
            mVoiceListPresenter.setUpdatePlayTime(time);
            mPlayingAudio = false;
        }
    }

    @Override
    public void onPlayError(SpenObjectVoice voice, int errorCode) {
        if (mVoiceModel.hasCurrentObjectVoice(voice)) {
            mVoiceModel.setVoiceState(VoiceState.ERROR);
            mVoiceModel.setStopData();
            mPlayingAudio = false;
        }
        // The play view is hidden even when the failing voice is not the current one.
        if (mVoiceModel.getViewState().isVisibleState()) {
            mVoiceListPresenter.hideAudioPlayView();
        }
        updateMediaSession("onPlayError");
    }

    @Override
    public void onPlayClicked(SpenObjectVoice voice) {
        // A voice the model does not hold is logged as an error and ignored.
        if (!mVoiceModel.hasObjectVoice(voice)) {
            LoggerBase.e(TAG, "onPlayClicked. hasObjectVoice is false. " + voice);
            return;
        }

        // If an object voice is already playing, the flag is marked and that voice is stopped
        // before VoiceManager plays the new one.
        if (mVoiceModel.isPlayingObjectVoiceState()) {
            mPlayingAudio = true;
            mVoiceModel.stopPlaying();
        }
        LoggerBase.i(TAG, "onPlayClicked.");
        VoiceManager.play(voice);

        // Any object selection is cleared after playback has been requested.
        mVoiceListPresenter.clearSelectionObject();
    }

    private void startVoiceService() {
        LoggerBase.i(TAG, "startVoiceService");
        // The service receives whatever activity is attached at that moment, which is null between
        // onDetachView and onAttachView.
        VoiceService.startService(mActivity, mComposerModel, mObjectManager);
    }

    public void setCoedit(boolean isCoedit, ComposerViewPresenter presenter) {
        // Each call builds a new strategy. The coedit variant keeps the presenter so that it can
        // reach the page manager and the object manager when a recording stops.
        mRecordingEventAction = isCoedit ? new CoeditRecordingEventAction(presenter) : new RecordingEventAction();
    }

    @Override
    public void onRecordError(SpenVoiceData voiceData, int errorCode) {
        // Unlike onRecordCancel, this path removes data only when it is the current voice data.
        // The session refresh and STT stop happen in every case.
        if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
            mVoiceModel.setVoiceState(VoiceState.ERROR);
            errorRecording(voiceData);
        }
        updateMediaSession("onRecordError");
        if (FeatureInfo.STT_ENABLED) {
            mSttPresenter.stopRecognize();
        }
    }

    private void errorRecording(SpenVoiceData voiceData) {
        // Nothing is removed while the model has no document or its document is closed.
        if (mVoiceModel.getDoc() == null || mVoiceModel.getDoc().isClosed()) {
            return;
        }
        // The local named path actually holds the voice data's name, which is the key the list
        // removes by.
        String path = voiceData.getName();

        mVoiceListPresenter.removeOnlyItem(path);
        mVoiceModel.removeErrorVoiceData(voiceData);
        // If items remain, the view returns to its init state, keeping the minimized form when it
        // was RECORD_MINIMIZED. If the list is empty, the voice view is hidden.
        if (!mVoiceModel.getVoiceDataList().isEmpty()) {
            if (mVoiceModel.compareViewState(VoiceViewState.Type.RECORD_MINIMIZED)) {
                mVoiceModel.setViewStateType(VoiceViewState.Type.VOICEINIT_MINIMIZED);
            } else {
                mVoiceModel.setViewStateType(VoiceViewState.Type.VOICEINIT);
            }
        } else {
            mVoiceModel.setViewStateType(VoiceViewState.Type.HIDE);
        }
        mVoiceListPresenter.updateVoiceMenu();
    }

    public boolean isPlayingAudio() {
        return mPlayingAudio;
    }

    public void setPlayingAudio(boolean playingAudio) {
        mPlayingAudio = playingAudio;
    }

    public boolean isPlayingVoice() {
        return mPlayingVoice;
    }

    public void setPlayingVoice(boolean playingVoice) {
        mPlayingVoice = playingVoice;
    }

    /**
     * This is an inner class, so its subclasses read the outer model, presenters and activity
     * directly. Subclasses supply how a stop is applied and how a time tick becomes the displayed
     * recording time.
     */
    public abstract class AbsRecordingEventAction {
        public void onRecordStop(SpenVoiceData voiceData) {
            // For known data the model switches to this data, stops, and then lets the subclass
            // update the view. The session update below runs directly rather than posted to the UI
            // thread, and without an activity check.
            if (mVoiceModel.hasVoiceData(voiceData)) {
                mVoiceModel.changeVoiceData(voiceData);
                mVoiceModel.setStopData();
                updateRecordStopState(voiceData);
            }
            EarphoneButtonManager.getInstance().updateMediaSession(mActivity, "onRecordStop", mViewState, mCallback);
        }

        public void onUpdateRecordTime(SpenVoiceData voiceData, int time) {
            if (mVoiceModel.hasCurrentVoiceData(voiceData)) {
                mVoiceModel.setRecordingTimeState(getRecordingTimeState(time));
                mVoiceListPresenter.setRecordingTime();
            } else {
                // For data that is not current, the tick is dropped. A warning is logged only when
                // the composer model is null.
                if (mComposerModel == null) {
                    LoggerBase.w(TAG, "onUpdateRecordTime error. model is null. ");
                }
            }
        }

        public abstract void updateRecordStopState(SpenVoiceData voiceData);

        public abstract int getRecordingTimeState(int time);
    }

    public class CoeditRecordingEventAction extends AbsRecordingEventAction {
        private final ComposerViewPresenter mComposerPresenter;

        public CoeditRecordingEventAction(ComposerViewPresenter presenter) {
            mComposerPresenter = presenter;
        }

        @Override
        public void updateRecordStopState(SpenVoiceData voiceData) {
            // Inserts the recording as a voice object on the current page, named by the text
            // before the first space, so "Voice 001" becomes "Voice". It is then removed from the
            // model's list, and the view shows the init view or hides everything when the list is
            // empty.
            final int pageIndex = mComposerPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex();
            String voiceName = voiceData.getName();
            String[] nameTemp = voiceName.split(" ");
            mComposerPresenter.getObjectManager().insertObjectVoice(pageIndex, voiceData.getAttachedFile(), nameTemp[0]);
            mVoiceModel.removeErrorVoiceData(voiceData);

            mVoiceListPresenter.recordStop();
            if (mVoiceModel.getVoiceDataListSize() == 0) {
                mVoiceListPresenter.hideAllView();
            } else {
                mVoiceListPresenter.showInitView();
            }
        }

        @Override
        public int getRecordingTimeState(int time) {
            return time;
        }
    }

    public class RecordingEventAction extends AbsRecordingEventAction {

        @Override
        public void updateRecordStopState(SpenVoiceData voiceData) {
            // The list's last item takes the finished recording's play time before the list leaves
            // recording mode.
            mVoiceListPresenter.updateLastItemPlayTime(voiceData.getPlayTime());
            mVoiceListPresenter.recordStop();
            mVoiceListPresenter.showInitView();
        }

        @Override
        public int getRecordingTimeState(int time) {
            // Adds the seconds already recorded to the current tick. With an all-record time of
            // 120000 and a time of 5 the result is 120 + 5 = 125.
            return (mVoiceModel.getAllRecordTime() / 1000) + time;
        }
    }

    /**
     * Updates the earphone button media session on the UI thread.
     */
    public void updateMediaSession(final String tag) {
        // Returns without effect before onAttachView or after onDetachView. Otherwise the manager
        // call is posted to the UI thread.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EarphoneButtonManager.getInstance().updateMediaSession(mActivity, tag, mViewState, mCallback);
            }
        });
    }

    /**
     * Handed to the earphone manager on every session update. Only an ACTION_DOWN of the headset
     * hook or the play/pause keys, accepted by the manager's validity check, reaches the
     * presenter. Its result is returned, and every other intent or key returns false.
     */
    private final MediaSession.Callback mCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
            if (!EarphoneButtonManager.getInstance().isValidMediaButtonEvent()) {
                return false;
            }

            final String action = mediaButtonIntent.getAction();
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = keyEvent.getKeyCode();
                    boolean processed = false;
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        processed = mVoiceListPresenter.startNewRecordingByMediaEvent();
                    }
                    return processed;
                }
            }
            return false;
        }
    };
}
