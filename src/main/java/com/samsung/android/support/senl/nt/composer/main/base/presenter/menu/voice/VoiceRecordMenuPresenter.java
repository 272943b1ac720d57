/*
 * Runs the voice panel of the note composer. It ties together the voice model, a recording list
 * presenter, a menu sub-presenter and, when speech-to-text is enabled, an STT presenter, and
 * passes view actions on to them. init must run before any other call because it fills the model
 * and presenter fields and builds the two event listeners; setView and onAttachView then bind a
 * view and fragment, and onDetachView clears them. Most display choices go through
 * updateVoiceMenu, which picks what to draw from the model's current view-state type. Seeking
 * across several recordings turns one global time in milliseconds into a recording index plus an
 * offset inside it, and that pair is pushed to the model, the player, the STT replay and the list.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.NotificationUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.voice.VoiceMenuItem;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.VoiceDataDeleteConfirmDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.EarphoneButtonManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceService;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;
import com.samsung.android.support.senl.nt.stt.presenter.STTState;
import com.samsung.android.support.senl.nt.stt.presenter.controller.STTFloatingController;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordMenuPresenter implements VoiceRecordMenuContract.IParent {
    private static final String TAG = Logger.createTag("VoiceRecordMenuPresenter");
    private VoiceRecordMenuContract.IView mView;
    private MenuPresenterManager mMenuManager;
    private ComposerModel mComposerModel;
    private VoiceModel mVoiceModel;
    private ComposerViewPresenter mComposerViewPresenter;
    private STTPresenterImpl mSTTPresenter;
    private VoiceDataEventListenerImpl mVoiceDataEventListenerImpl;
    private VoiceRecordingEventListenerImpl mVoiceRecordingEventListenerImpl;
    private Fragment mFragment;
    private DialogPresenterManager mDialogPresenterManager;
    /**
     * Guards restore(): once the menu has been drawn for the current resume, restore skips
     * redrawing. onResume sets it and onPause clears it.
     */
    private boolean mIsVoiceMenuUpdated = false;
    private final VoiceRecordMenuSubPresenter mVoiceRecordMenuSubPresenter = new VoiceRecordMenuSubPresenter();
    private final VoiceRecordListPresenter mVoiceRecordListPresenter = new VoiceRecordListPresenter();
    private String mSPDVoiceTagPath = "";
    /**
     * Position of a list item whose click stopped at the notification-permission check with
     * request code 129; onRequestPermissionsResult replays the click on this position.
     */
    private int mVoiceItemIndex = 0;
    /**
     * Jump size for moveProgress, in the millisecond unit of the play progress: 10 * 1000 is ten
     * seconds.
     */
    public static final int MOVE_TIME_SECOND = 10 * 1000;
    /**
     * Preferences store named "Composer"; it holds the list-shown flag read by isNeedShowList and
     * written by setNeedShowList.
     */
    private final SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Composer");

    /**
     * Registered with the model only while a view is attached. On a menu update during playback or
     * recording it collects the current voice object and voice data. It prefers the model's own
     * values and falls back to the VoiceManager's only when the model reports that it owns them.
     */
    private final VoiceModel.RestoreCompleteListener mRestoreListener = new VoiceModel.RestoreCompleteListener() {
        @Override
        public void onMenuUpdate() {
            if (mVoiceModel.isPlayingVoiceState() || mVoiceModel.isRecordingVoiceState()) {
                SpenObjectVoice objectVoice = mVoiceModel.getVoiceObject();
                if (objectVoice == null && mVoiceModel.hasObjectVoice(VoiceManager.getObjectVoice())) {
                    objectVoice = VoiceManager.getObjectVoice();
                }
                SpenVoiceData voiceData = mVoiceModel.getVoiceData();
                if (voiceData == null && mVoiceModel.hasVoiceData(VoiceManager.getVoiceData())) {
                    voiceData = VoiceManager.getVoiceData();
                }
                // When the player is paused and there is something to resume, the model is put
                // into PLAY_PAUSE before restorePlayData runs.
                if (VoiceManager.isPlayingPaused() && (objectVoice != null || voiceData != null)) {
                    mVoiceModel.setVoiceState(VoiceState.PLAY_PAUSE);
                }
                mVoiceModel.restorePlayData(objectVoice, voiceData);
            }
        }
    };

    public int getSelectListSize() {
        return mVoiceModel.getSelectedVoiceListSize();
    }

    public boolean isDeleted() {
        return mComposerModel.getNotesDocEntityManager().isDeleted();
    }

    /**
     * Recording counts as unsupported exactly when the note is co-edited, the same check isCoedit
     * returns.
     */
    public boolean isNotSupportedRecording() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    public void changeSpeed() {
        mVoiceRecordMenuSubPresenter.changeSpeed();
    }

    public void checkItem(int position, boolean isChecked) {
        mVoiceRecordMenuSubPresenter.checkItem(position, isChecked);
    }

    /**
     * Playback, recording and the voice service are stopped only when both flags are true. In
     * every case the STT presenter, if one exists, is destroyed.
     */
    public void onDestroy(boolean isFinishing, boolean isChangingConfigurations) {
        LoggerBase.i(TAG, "onDestroy. " + isFinishing + ", " + isChangingConfigurations + ", " + mVoiceModel.getVoiceState());
        if (isFinishing && isChangingConfigurations) {
            mVoiceModel.stopRecording();
            mVoiceModel.stopPlaying();
            VoiceService.stopService();
        }
        if (null != mSTTPresenter) {
            mSTTPresenter.onDestroy();
        }
    }

    public void cancelSelect(boolean isCancel) {
        mVoiceRecordMenuSubPresenter.cancelSelect(isCancel);
    }

    public boolean getSelectMode() {
        return mVoiceModel.getSelectMode();
    }

    public void setPlayingAudio(boolean isPlayingAudio) {
        mVoiceRecordingEventListenerImpl.setPlayingAudio(isPlayingAudio);
    }

    /**
     * Without notification permission the position is saved and the click ends; the grant comes
     * back with code 129 and replays it. The recording listener is marked as playing voice before
     * the sub-presenter handles the click, unless the model is already playing.
     */
    public void voiceItemClick(int position) {
        if (!NotificationUtils.checkedNotificationPermissions(mFragment, 129)) {
            mVoiceItemIndex = position;
            return;
        }
        if (!mVoiceModel.isPlayingState()) {
            mVoiceRecordingEventListenerImpl.setPlayingVoice(true);
        }
        mVoiceRecordMenuSubPresenter.voiceItemClick(position);
    }

    public void expandRecordingListVerticalMenu() {
        if (mView != null) {
            mView.expandRecordingListVerticalMenu();
        }
    }

    public void expendRecordPlayView() {
        mView.toggleExpendVoicePanel();
    }

    public void setMenuDirty() {
        mComposerModel.setMenuDirty("Voice Menu");
    }

    /**
     * Search results reach the STT transcript only when STT is enabled.
     */
    public void onSearchDone(String searchWord) {
        if (FeatureInfo.STT_ENABLED) {
            mSTTPresenter.onSearchDone(searchWord);
        }
    }

    public void checkAllItem(boolean isCheckAll) {
        mVoiceRecordMenuSubPresenter.checkAllItem(isCheckAll);
    }

    /**
     * The audio flag and the list selection are cleared before the model stops playback.
     */
    public void stopAudioPlaying() {
        mVoiceRecordingEventListenerImpl.setPlayingAudio(false);
        mVoiceRecordListPresenter.clearSelectionObject();
        mVoiceModel.stopPlaying();
    }

    /**
     * Routes one time value. With the recording menu showing, it is a position across all
     * recordings; otherwise it is a position in the single audio object.
     */
    public void seekTo(int playTime) {
        if (isShowingRecordingMenu()) {
            seekToRecordTime(playTime);
        } else {
            seekToAudioTime(playTime);
        }
    }

    /**
     * Keeps the model's audio progress and the player at the same time, then drops the list
     * selection.
     */
    private void seekToAudioTime(int playTime) {
        mVoiceModel.setAudioProgress(playTime);
        VoiceManager.seekTo(playTime);
        mVoiceRecordListPresenter.clearSelectionObject();
    }

    /**
     * Maps a global play time to the recording that contains it by walking cumulative durations.
     * With durations 5000 and 8000 and playTime 7000, the first item covers 0..5000 and fails, and
     * currentTime becomes 5000. The second item covers 5000..13000, giving index 1 and offset
     * 2000. A time past the end, or a negative one, matches nothing, so index -1 is clamped to 0
     * and the offset stays 0.
     */
    public void seekToRecordTime(int playTime) {
        int index = -1;
        int itemDuration = 0;
        int currentTime = 0;
        int result = 0;

        List<SpenVoiceData> voiceDataList = mVoiceModel.getVoiceDataList();
        for (int i = 0; i < voiceDataList.size(); i++) {
            // A recorded duration of zero or less falls back to the item's play time converted by
            // VoiceUtil and scaled by 1000.
            int duration = (int) voiceDataList.get(i).getRecordingTime();
            if (duration <= 0) {
                duration = VoiceUtil.changeTimeType(voiceDataList.get(i).getPlayTime()) * 1000;
            }
            itemDuration += duration;

            // Both bounds are inclusive, so a time exactly on a boundary belongs to the earlier
            // item: 5000 with a first item of 5000 gives index 0, offset 5000.
            if (playTime >= currentTime && playTime <= itemDuration) {
                index = i;
                result = playTime - currentTime;
                break;
            }
            currentTime += duration;
        }
        index = index < 0 ? 0 : index;
        ComposerLogger.logDebug(new StringBuilder("seekToRecordTime# ").append(playTime).append(" --> ").append(index)
                .append("/"), result, TAG);


        seekTo(index, result);
        // When voice data isn't playing, the list presenter gets the global time directly to
        // update its shown play time.
        if (!mVoiceModel.isPlayingVoiceDataState()) {
            mVoiceRecordListPresenter.setUpdatePlayTime(playTime);
        }
    }

    /**
     * Applies one index/offset pair everywhere it is tracked: the model, the player, the STT
     * replay and the list's playing-item highlight. When STT replay runs, index must be valid for
     * the voice data list because it is used for a get.
     */
    private void seekTo(int index, int result) {
        mVoiceModel.setRecordPlayingInfo(index, result);
        // In the paused voice-data state, the model's current data is also switched to the target
        // index.
        if (mVoiceModel.isPauseVoiceData()) {
            mVoiceModel.updateVoiceData(index);
        }
        // From API 26 on, the player is called with an extra third argument of 1; older releases
        // use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VoiceManager.seekTo(index, result, 1);
        } else {
            VoiceManager.seekTo(index, result);
        }

        // Update the STT replay position except during normal audio play
        if (FeatureInfo.STT_ENABLED && getViewStateType() != VoiceViewState.Type.NORMAL_PLAY) {
            mSTTPresenter.updateSTTReplay(mVoiceModel.getVoiceDataList().get(index), result);
        }
        // Seeking to the very start (index 0, offset 0) turns sync-play auto scroll back on, but
        // only when the list presenter's auto-scroll mode is enabled.
        if (index == 0 && result == 0 && mVoiceRecordListPresenter.isAutoScrollEnableMode()) {
            mComposerViewPresenter.getVoiceController().setVoiceSyncPlayAutoScroll(true);
        }

        mVoiceRecordListPresenter.clearSelectionObject();
        mVoiceRecordListPresenter.updatePlayingItemByIndex(index);
    }

    /**
     * Does nothing when there is no voice data. The shown progress is the model's time for the
     * playing index plus the playing offset, the same sum getTimeString and moveProgress use.
     */
    public void showRecordingPlayView(boolean forceShow) {
        int dataVoiceListSize = mVoiceModel.getVoiceDataListSize();
        if (dataVoiceListSize == 0) {
            return;
        }
        if (mView != null) {
            int index = mVoiceModel.getRecordPlayingIndex();
            int dataVoiceTime = mVoiceModel.getVoiceDataTimeByIndex(index);
            int progress = dataVoiceTime + mVoiceModel.getRecordPlayingProgress();
            int size = mVoiceModel.getSelectedVoiceListSize();
            mView.showRecordingPlayView(mVoiceModel.isPlayingState(), progress, forceShow, size);
        }
    }

    public void updateRecording() {
        mView.updateRecording();
    }

    public void hideKeyBoard() {
        if (mComposerViewPresenter.getSoftInputManager().isInputMethodShown()) {
            mComposerViewPresenter.getSoftInputManager().hide(false);
        }
    }

    /**
     * The media session is updated only when voice data exists and its playback is paused.
     */
    private boolean canUpdateMediaSession() {
        if (mVoiceModel.getVoiceDataList().isEmpty()) {
            return false;
        }

        if (!VoiceManager.isPlayingPaused()) {
            return false;
        }

        return true;
    }

    /**
     * Redraws at most once per resume cycle and only when a view is bound.
     */
    public void restore() {
        if (mView != null && !mIsVoiceMenuUpdated) {
            updateVoiceMenu();
            mIsVoiceMenuUpdated = true;
        }
    }

    public boolean getSyncOption() {
        return mVoiceRecordMenuSubPresenter.getSyncOption();
    }

    /**
     * While voice data plays, the position is cut to whole seconds by integer division (65400
     * gives 65) and formatted by VoiceUtil. Otherwise the total length of all recordings is shown.
     */
    public String getTimeString() {
        String timeString;
        if (mVoiceModel.isPlayingVoiceDataState()) {
            int index = mVoiceModel.getRecordPlayingIndex();
            int dataVoiceTime = mVoiceModel.getVoiceDataTimeByIndex(index);
            int progress = dataVoiceTime + mVoiceModel.getRecordPlayingProgress();
            int seconds = progress / 1000;
            timeString = VoiceUtil.createTimeString(seconds);
        } else {
            timeString = mVoiceRecordListPresenter.getTotalRecordTimeString();
        }
        return timeString;
    }

    @Override
    public void setSPDVoiceTagPath(String tagPath) {
        this.mSPDVoiceTagPath = tagPath;
    }

    @Override
    public String getSPDVoiceTagPath() {
        return mSPDVoiceTagPath;
    }

    /**
     * A touched word in the transcript moves playback only outside normal audio play and while the
     * recording menu shows, so seekTo takes the cross-recording path.
     */
    @Override
    public void seekToSTTTouchedWord(int progress) {
        if (getViewStateType() != VoiceViewState.Type.NORMAL_PLAY && isShowingRecordingMenu()) {
            seekTo(progress);
        }
    }

    public void onEditClick() {
        mVoiceRecordMenuSubPresenter.onEditClick();
    }

    /**
     * Adds the clicked voice to the selection before entering edit, so edit mode opens with that
     * item already selected.
     */
    public void onEditClick(String clickVoice) {
        mVoiceModel.addSelectedVoice(clickVoice);
        mVoiceRecordMenuSubPresenter.onEditClick();
    }

    public void stopPlaying() {
        mVoiceModel.stopPlaying();
    }

    /**
     * Deletion runs only through the dialog's confirm callback, which calls onDoneClick.
     */
    public void showDeleteConfirmDialog(View view) {
        mDialogPresenterManager.showVoiceDataDeleteConfirmDialog(
                new VoiceDataDeleteConfirmDialogPresenter.OnClickListener() {
                    @Override
                    public void onClick() {
                        onDoneClick();
                    }
                }, view);
    }

    /**
     * Rebuilds the list, then re-highlights the item at the model's playing index. The list
     * presenter's result is returned; reloadVoiceMenu uses it to choose between showing and hiding
     * the panel.
     */
    public boolean initRecordingList() {
        boolean hasData = mVoiceRecordListPresenter.initRecordingList();
        updatePlayingItemByIndex();
        return hasData;
    }

    public void changeMode(boolean isEditMode) {
        mVoiceRecordMenuSubPresenter.changeMode(isEditMode);
    }

    public String getTotalRecordTimeString() {
        return mVoiceRecordListPresenter.getTotalRecordTimeString();
    }

    public VoiceViewState.Type getPreviousViewStateType() {
        return mVoiceModel.getPreviousViewStateType();
    }

    /**
     * Passes the selected voices to the STT presenter for conversion; with STT disabled nothing
     * happens.
     */
    public void convertSelectedVoiceList() {
        if (FeatureInfo.STT_ENABLED) {
            mSTTPresenter.updateConvertVoiceList(mVoiceModel.getSelectedVoiceList());
        }
    }

    public List<VoiceMenuItem> getItemList() {
        return mVoiceRecordListPresenter.getVoiceMenuList();
    }

    public boolean isContainDeleteRecordItem(String audioName) {
        return mVoiceModel.isContainSelectedVoice(audioName);
    }

    public boolean stopRecording() {
        return mVoiceModel.stopRecording();
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    public boolean isNeedShowList() {
        return sharedPreferencesCompat.getBoolean("voice_record_list_shown", true);
    }

    public void setNeedShowList(boolean theShown) {
        sharedPreferencesCompat.putBoolean("voice_record_list_shown", theShown);
    }

    public void startNewRecording() {
        Logger.addFileLog(TAG, "VoiceRec", 0);
        mVoiceRecordListPresenter.startNewRecording();
    }

    private void hideAllView() {
        if (mView != null) {
            mView.hideAllView();
        }
    }

    /**
     * Runs after delete is confirmed. It leaves select mode and lets the sub-presenter remove the
     * chosen items. If STT is enabled and no recordings remain, the STT window is hidden;
     * otherwise, with recordings left, the menu, highlight and list are refreshed. With a bound
     * view, the record time is always reset to the new total in the VOICEINIT style.
     */
    private void onDoneClick() {
        mVoiceModel.setSelectMode(false);
        mVoiceRecordMenuSubPresenter.onTrashClick();
        if (mView != null) {
            mView.setItemSelectedMode(false);
            if (FeatureInfo.STT_ENABLED && mVoiceModel.getVoiceDataList().isEmpty()) {
                mView.hideSTTWindow();
            } else {
                if (mVoiceModel.getVoiceDataListSize() > 0) {
                    updateVoiceMenu();
                    updatePlayingItemByIndex();
                    mView.notifyDataChanged();
                }
            }
            mView.setRecordTime(mVoiceRecordListPresenter.getTotalRecordTimeString(), VoiceViewState.Type.VOICEINIT);
        }
    }

    /**
     * Must run before other calls. It sets the model and presenter fields, initialises both
     * sub-presenters, and creates or re-initialises the STT presenter. It then builds the two
     * listeners that later methods use directly. With STT disabled, mSTTPresenter keeps whatever
     * value it had, possibly null, and the listeners receive that value.
     */
    public void init(MenuPresenterContract.IMenuManager menuManager, @NonNull ComposerModel composerModel,
                     @NonNull ComposerViewPresenter composerViewPresenter,
                     ControllerManager controllerManager, DialogPresenterManager dialogPresenterManager) {
        LoggerBase.d(TAG, "VoiceMenuPresenter#");

        mMenuManager = (MenuPresenterManager) menuManager;
        mComposerModel = composerModel;
        mVoiceModel = mComposerModel.getVoiceModel();
        mComposerViewPresenter = composerViewPresenter;
        mDialogPresenterManager = dialogPresenterManager;

        mVoiceRecordListPresenter.init(mComposerModel, mComposerViewPresenter, controllerManager, dialogPresenterManager, this);
        mVoiceRecordMenuSubPresenter.init(mComposerModel, mVoiceRecordListPresenter, mComposerViewPresenter,
                controllerManager, mComposerViewPresenter.getObjectManager());
        // The sub-presenter is registered as a background-colour observer of the note manager.
        mComposerViewPresenter.getNoteManager().addBackgroundColorObserver(mVoiceRecordMenuSubPresenter);

        if (FeatureInfo.STT_ENABLED) {
            if (null == mSTTPresenter) {
                mSTTPresenter = new STTPresenterImpl(mComposerViewPresenter, this);
            } else {
                mSTTPresenter.init(mComposerViewPresenter, this);
            }
        }

        // Both listeners are built after the STT presenter, so they receive the current instance.
        mVoiceDataEventListenerImpl = new VoiceDataEventListenerImpl(mVoiceModel, mVoiceRecordListPresenter, mSTTPresenter);
        mVoiceRecordingEventListenerImpl = new VoiceRecordingEventListenerImpl(menuManager, mComposerModel,
                controllerManager.getViewState(), mVoiceRecordListPresenter, mSTTPresenter, mComposerViewPresenter.getObjectManager());
        controllerManager.getVoiceRecordingController().setListener(mVoiceRecordingEventListenerImpl);

        // Both listeners are told whether the note is co-edited.
        mVoiceDataEventListenerImpl.setCoedit(mComposerModel.getCoeditAdapter().isCoeditNote());
        mVoiceRecordingEventListenerImpl.setCoedit(mComposerModel.getCoeditAdapter().isCoeditNote(), mComposerViewPresenter);
    }

    public void collapseSyncPlayDisable() {
        mVoiceRecordMenuSubPresenter.collapseSyncPlayDisable();
    }

    /**
     * Prepares sync play. If the player has no voice data yet, it is initialised with a copy of
     * the model's list and the index from getIndexItemToShow. The note is then switched to
     * read-only mode, the options menu is rebuilt and the list's sync-play option is refreshed.
     */
    @Override
    public void updateVoiceSync() {
        if (VoiceManager.getVoiceData() == null) {
            VoiceManager.initVoicePlayer(new ArrayList<>(mVoiceModel.getVoiceDataList()), mSTTPresenter.getIndexItemToShow());
        }
        mComposerModel.getModeManager().setMode(Mode.ReadOnly, "updateVoiceSync", true);
        mMenuManager.invalidateOptionsMenu();
        mVoiceRecordListPresenter.updateVoiceSyncPlayOption();
    }

    public void changeSyncOption(boolean isChecked) {
        mVoiceRecordMenuSubPresenter.changeSyncOption(isChecked);
    }

    public void setViewStateType(VoiceViewState.Type type) {
        mVoiceModel.setViewStateType(type);
    }

    public VoiceViewState getViewState() {
        return mVoiceModel.getViewState();
    }

    public VoiceViewState.Type getViewStateType() {
        return mVoiceModel.getViewStateType();
    }

    public List<Float> getVoiceDataPlayPoints() {
        return mVoiceRecordMenuSubPresenter.getVoiceDataPlayPoints();
    }

    /**
     * Acts only when a view is bound and the view state allows hiding. Leaving the edit state
     * first calls cancelSelect(false) and removes the trash view.
     */
    public void hide() {
        VoiceViewState viewState = mVoiceModel.getViewState();
        if (mView != null && viewState.canHideState()) {
            if (viewState.getType().equals(VoiceViewState.Type.EDIT)) {
                cancelSelect(false);
                mView.hideEditTrashView();
            }
            mView.hideAllView();
        }
    }

    /**
     * Returns at once for a deleted note. If the model's playPause returns false and a voice was
     * asked for, voice data playback starts after the notification-permission check. A refused
     * check returns with code 128, which onRequestPermissionsResult retries as playPause(true). An
     * analytics event is then logged, with ids chosen by voice or audio and by edit mode, and a
     * value of 1 when the listener reports playing, else 0.
     */
    public void playPause(boolean isVoice) {
        if (mComposerModel.getNotesDocEntityManager().isDeleted()) {
            LoggerBase.w(TAG, "playPause# Deleted Note");
            return;
        }
        mVoiceRecordListPresenter.clearSelectionObject();
        if (!mVoiceModel.playPause()) {
            if (isVoice) {
                if (!NotificationUtils.checkedNotificationPermissions(mFragment, 128)) {
                    return;
                }
                mVoiceModel.playVoiceData();
            }
        }
        if (isVoice) {
            boolean isPlayingVoice = mVoiceRecordingEventListenerImpl.isPlayingVoice();
            if (mComposerModel.getModeManager().isEditMode()) {
                NotesSamsungAnalytics.insertLog("506", "3587", !isPlayingVoice ? "0" : "1");
            } else {
                NotesSamsungAnalytics.insertLog("303", "3307", !isPlayingVoice ? "0" : "1");
            }
        } else {
            boolean isPlayingAudio = mVoiceRecordingEventListenerImpl.isPlayingAudio();
            if (mComposerModel.getModeManager().isEditMode()) {
                NotesSamsungAnalytics.insertLog("401", "3009", !isPlayingAudio ? "0" : "1");
            } else {
                NotesSamsungAnalytics.insertLog("301", "3009", !isPlayingAudio ? "0" : "1");
            }
        }
    }

    /**
     * Index and offset are read before voiceItemClick and reapplied with seekTo afterwards; seekTo
     * still runs when the click stopped at the permission check.
     */
    public void play() {
        int progress = mVoiceModel.getRecordPlayingProgress();
        int index = mVoiceModel.getRecordPlayingIndex();
        voiceItemClick(index);
        seekTo(index, progress);
    }

    public void updatePlayingItemByIndex() {
        int index = mVoiceModel.getRecordPlayingIndex();
        mVoiceRecordListPresenter.updatePlayingItemByIndex(index);
    }

    public boolean isTabletLayout() {
        return mComposerModel.isTabletLayout();
    }

    /**
     * A null object or a zero length shows nothing. The length is converted with VoiceUtil and
     * scaled by 1000 for the view, and the play speed is applied again each time the view is
     * shown.
     */
    @Override
    public void showAudioPlayView(SpenObjectVoice objectVoice, int progress, boolean isPlaying) {
        int time = objectVoice != null ? VoiceUtil.changeTimeType(objectVoice.getPlayTime()) : 0;
        LoggerBase.i(TAG, "showAudioPlayView. " + time + ", " + isPlaying);
        if (time > 0 && mView != null) {
            mView.showAudioPlayView(time * 1000, progress, isPlaying);
            setPlaySpeed();
        }
    }

    public void setPlaySpeed() {
        mVoiceRecordMenuSubPresenter.setPlaySpeed();
    }

    public void toggleExpendVoicePanel() {
        if (mView != null) {
            mView.toggleExpendVoicePanel();
        }
    }

    /**
     * Sets the list item's summary from the cached text reader for the voice data at the same
     * index. It uses the first summary title when one exists; otherwise it joins all voice texts
     * with no separator, so ["Hello ", "world"] gives "Hello world", and no texts give an empty
     * string. index must be valid for both the voice data list and the menu item list.
     */
    public void updateItemSummarize(int index) {
        SpenVoiceTextDataReader spenVoiceTextDataReader = SpenVoiceTextDataReaderCache.getInstance().get(mVoiceModel.getVoiceDataList().get(index));
        String[] summaryTitle = spenVoiceTextDataReader.getSummaryTitle();
        if (summaryTitle != null && summaryTitle.length > 0) {
            getItemList().get(index).setSumarize(summaryTitle[0]);
        } else {
            String[] voiceTexts = spenVoiceTextDataReader.getVoiceTexts();
            StringBuilder result = new StringBuilder();
            if (voiceTexts != null && voiceTexts.length > 0) {
                for (String temp : voiceTexts) {
                    result.append(temp);
                }
            }
            getItemList().get(index).setSumarize(result.toString());
        }
    }

    public MenuPresenterManager getMenuManager() {
        return mMenuManager;
    }

    /**
     * Adds the voice data listener to the view presenter's listener manager; reloadVoiceMenu calls
     * this before rebuilding the list.
     */
    public void updateListener() {
        mComposerViewPresenter.getListenerManager().addVoiceDataEventListener(mVoiceDataEventListenerImpl);
    }

    public boolean compareViewState(VoiceViewState.Type type) {
        return mVoiceModel.compareViewState(type);
    }

    public void updateStatusAnimation(boolean isAnimated) {
        mView.updateStatusAnimation(isAnimated);
    }

    /**
     * Binds the view to this presenter and both sub-presenters before updateVoiceMenu draws into
     * it. With STT enabled, the STT container is attached and the floating controller's current
     * state decides whether it is shown or hidden. The STT button background and icon are then
     * matched to that state and to whether STT data exists.
     */
    public void setView(VoiceRecordMenuContract.IView view) {
        mView = view;
        mVoiceRecordListPresenter.setView(view);
        mVoiceRecordMenuSubPresenter.setView(view);
        LoggerBase.d(TAG, "setView");
        updateVoiceMenu();
        if (FeatureInfo.STT_ENABLED) {
            mView.initSTT(mSTTPresenter.getSTTContainer());
            final STTFloatingController sttFloatingController = mSTTPresenter.getSTTFloatingController();
            boolean isShowing;
            if (sttFloatingController.isShowingState()) {
                sttFloatingController.showContainer();
                isShowing = true;
            } else {
                sttFloatingController.hideContainer();
                isShowing = false;
            }

            updateBackgroundBtnSTT(isShowing);
            updateBtnSTT(mSTTPresenter.isHaveSTTData() ? STTState.HAVE_STT_DATA : STTState.NOT_HAVE_STT_DATA);
        }
    }

    /**
     * With recordings present, a hidden panel moves to VOICEINIT and any other state is kept; with
     * none, the state is forced to HIDE. The menu is then redrawn from that state and, with a
     * bound view, its background is updated.
     */
    public void reloadVoiceMenu() {
        updateListener();

        if (initRecordingList()) {
            if (mVoiceModel.compareViewState(VoiceViewState.Type.HIDE)) {
                mVoiceModel.setViewStateType(VoiceViewState.Type.VOICEINIT);
            }
        } else {
            mVoiceModel.setViewStateType(VoiceViewState.Type.HIDE);
        }
        updateVoiceMenu();
        if (mView != null) {
            mView.updateBackground(getBackgroundColor(), isBackgroundColorInverted(), hasBackgroundImage());
        }
    }

    @Override
    public void updateVoiceMenu() {
        VoiceViewState.Type viewStateType = mVoiceModel.getViewStateType();
        LoggerBase.i(TAG, "updateVoiceMenu. " + viewStateType);
        switch (viewStateType) {
            // NONE first tries to build the list. With recordings, it becomes VOICEINIT and the
            // method recurses once to draw that state; without them, it falls through to HIDE.
            case NONE: {
                if (mVoiceRecordListPresenter.initRecordingList()) {
                    mVoiceModel.setViewStateType(VoiceViewState.Type.VOICEINIT);
                    updateVoiceMenu();
                    break;
                }
                //fall through
            }
            case HIDE: {
                hideAllView();
                break;
            }
            case RECORD_MINIMIZED:
            case RECORD: {
                showRecordingView();
                break;
            }
            case VOICEINIT:
            case VOICEINIT_MINIMIZED: {
                showInitView();
                break;
            }
            // Edit, extended and list states all force the recording play view to show.
            case EDIT:
            case EXTEND:
            case LIST: {
                showRecordingPlayView(true);
                break;
            }
            // Normal play redraws the audio player only when the model holds a voice object.
            case NORMAL_PLAY: {
                SpenObjectVoice voiceObject = mVoiceModel.getVoiceObject();
                if (voiceObject != null) {
                    int progress = mVoiceModel.getAudioProgress();
                    boolean isPlaying = mVoiceModel.isPlayingState();
                    showAudioPlayView(voiceObject, progress, isPlaying);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showInitView() {
        if (mView != null) {
            mView.showInitView(mVoiceModel.isPlayingState());
            mVoiceRecordMenuSubPresenter.collapseSyncPlayDisable();
        }
    }

    @Override
    public void showRecordingView() {
        if (mView != null) {
            mView.showRecordingView();
        }
    }

    public void hideRecordingListView() {
        mView.hideRecordingListView();
    }

    public boolean isBackgroundDarkTheme() {
        return mComposerViewPresenter.isBackgroundDarkTheme();
    }

    public boolean isBackgroundColorInverted() {
        return mComposerViewPresenter.isBackgroundColorInverted();
    }

    public boolean hasBackgroundImage() {
        return mComposerViewPresenter.hasBackgroundImage();
    }

    public int getBackgroundColor() {
        return mComposerViewPresenter.getBackgroundColor();
    }

    public int[] getBackgroundThemeColorTable() {
        return mComposerViewPresenter.getBackgroundThemeColorTable();
    }

    /**
     * Returns true when the back press was consumed. The STT view gets it first. Otherwise
     * playback stops even when false is returned later, and in the edit state the selection is
     * cancelled, the trash view hidden and the state moved to LIST.
     */
    public boolean onBackPressed() {
        if (FeatureInfo.STT_ENABLED && mView != null && mView.sttOnBackPressed()) {
            return true;
        }

        mVoiceModel.stopPlaying();
        LoggerBase.i(TAG, "onBackPressed. " + mVoiceModel.getViewStateType());
        if (mVoiceModel.compareViewState(VoiceViewState.Type.EDIT)) {
            cancelSelect(true);
            if (mView != null) {
                mView.hideEditTrashView();
            }
            mVoiceModel.setViewStateType(VoiceViewState.Type.LIST);
            return true;
        } else if (FeatureInfo.STT_ENABLED && mView != null && mView.sttOnBackPressed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Paired with onDetachView, which undoes each step. The sub-presenters and the recording
     * listener get the activity, the restore listener is registered and the voice data listener is
     * added. When no voice data plays, updateOnlyScreenOn(false) is called.
     */
    public void onAttachView(Activity activity, Fragment fragment) {
        mFragment = fragment;
        mVoiceRecordListPresenter.onAttachView(activity, fragment);
        mVoiceRecordMenuSubPresenter.onAttachView(activity);
        mVoiceRecordingEventListenerImpl.onAttachView(activity);
        mVoiceModel.setRestoreCompleteListener(mRestoreListener);
        if (!mVoiceModel.isPlayingVoiceData()) {
            mVoiceModel.updateOnlyScreenOn(false);
        }
        mComposerViewPresenter.getListenerManager().addVoiceDataEventListener(mVoiceDataEventListenerImpl);
    }

    /**
     * Also releases the earphone media session and drops the fragment and view, so later calls
     * that check mView for null do nothing.
     */
    public void onDetachView() {
        mVoiceRecordListPresenter.onDetachView();
        mVoiceRecordMenuSubPresenter.onDetachView();
        mVoiceRecordingEventListenerImpl.onDetachView();
        mVoiceModel.setRestoreCompleteListener(null);
        if (!mVoiceModel.isPlayingVoiceData()) {
            mVoiceModel.updateOnlyScreenOn(false);
        }
        mComposerViewPresenter.getListenerManager().removeVoiceDataEventListener(mVoiceDataEventListenerImpl);
        EarphoneButtonManager.getInstance().releaseMediaSession();
        mFragment = null;
        mView = null;
    }

    /**
     * Clears the redraw guard and releases the media session; onResume redraws and may update the
     * session again.
     */
    public void onPause() {
        if (mVoiceModel.isPlayingVoiceData()) {
            mVoiceModel.updateOnlyScreenOn(false);
        }
        mIsVoiceMenuUpdated = false;
        EarphoneButtonManager.getInstance().releaseMediaSession();
    }

    /**
     * Redraws and sets the guard, so a following restore() skips a second redraw. While voice data
     * plays, the sync option is passed to updateOnlyScreenOn. The media session is refreshed only
     * when canUpdateMediaSession allows it.
     */
    public void onResume() {
        updateVoiceMenu();
        mIsVoiceMenuUpdated = true;
        if (mVoiceModel.isPlayingVoiceData()) {
            mVoiceModel.updateOnlyScreenOn(mVoiceRecordMenuSubPresenter.getSyncOption());
        }
        if (canUpdateMediaSession()) {
            mVoiceRecordingEventListenerImpl.updateMediaSession("onResume");
        }
    }

    /**
     * Null-checked throughout, so it returns false instead of failing when called before init.
     */
    public boolean isSearchMode() {
        return mComposerModel != null && mComposerModel.getModeManager() != null && mComposerModel.getModeManager().getMode() == Mode.Search;
    }

    public boolean isCoedit() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    public boolean isPDFReader() {
        return mComposerModel.isPDFReader();
    }

    public void onShareClick() {
        mVoiceRecordMenuSubPresenter.onShareClick();
    }

    public void onRenameClick(View view) {
        mVoiceRecordListPresenter.onRenameClick(view);
    }

    public int getDataVoiceListSize() {
        return mVoiceModel.getVoiceDataList().size();
    }

    public boolean isShowingRecordingMenu() {
        return mVoiceRecordMenuSubPresenter.isShowingRecordingMenu();
    }

    /**
     * Retries the action a permission check stopped, keyed by the request code that check used.
     * 113 starts a new recording, 128 replays playPause(true) and 129 replays the click on the
     * saved item index. Any other code returns false.
     */
    public boolean onRequestPermissionsResult(int requestCode) {
        if (requestCode == 113) {
            mVoiceRecordListPresenter.startNewRecording();
            return true;
        } else if (requestCode == 128) {
            playPause(true);
            return true;
        } else if (requestCode == 129) {
            voiceItemClick(mVoiceItemIndex);
            return true;
        }
        return false;
    }

    public boolean isFullScreenMode() {
        return mComposerModel.getComposerState().isFullScreenMode();
    }

    public boolean isVoiceDataItemSTTConverted(int i) {
        return mVoiceModel.isVoiceDataItemSTTConverted(i);
    }

    public void clearSelectionObject() {
        mVoiceRecordListPresenter.clearSelectionObject();
    }

    public boolean isEditMode() {
        return mComposerModel.getModeManager().isEditModeWithReadOnly();
    }

    /**
     * Refreshes both the summary text and the list row at that position.
     */
    @Override
    public void onVoiceDataListChange(int position) {
        updateItemSummarize(position);
        mVoiceRecordListPresenter.updateItemByIndex(position);
    }

    public void onSTTItemStateButtonClick(int index) {
        if (null != mView) {
            mView.onSTTItemStateButtonClick(index);
        }
    }

    @Override
    public void updateBtnSTT(STTState sttState) {
        if (null != mView) {
            mView.updateSTTBtnResource(sttState);
        }
    }

    @Override
    public void updateBackgroundBtnSTT(boolean 默认STTContainer是Visible) {
        if (null != mView) {
            mView.updateBackgroundBtnSTT(默认STTContainer是Visible);
        }
    }

    public STTPresenterImpl getSTTPresenter() {
        return mSTTPresenter;
    }

    /**
     * Play/pause toggles only in these panel states; a request in any other state is ignored.
     */
    public void togglePlayAudioAndVoice() {
        VoiceViewState.Type viewStateType = getViewStateType();
        LoggerBase.i(TAG, "togglePlayAudioAndVoice# ViewStateType =" + viewStateType);
        if (viewStateType == VoiceViewState.Type.VOICEINIT ||
                viewStateType == VoiceViewState.Type.VOICEINIT_MINIMIZED ||
                viewStateType == VoiceViewState.Type.EXTEND ||
                viewStateType == VoiceViewState.Type.LIST ||
                viewStateType == VoiceViewState.Type.EDIT ||
                viewStateType == VoiceViewState.Type.NORMAL_PLAY) {
            playPause(true);
        }
    }

    /**
     * Jumps forward when direction is true and backward otherwise. Voice data uses its position
     * across recordings and goes through seekToRecordTime; an audio object uses its own progress
     * and goes through seekToAudioTime; with neither, nothing moves. For example, item time 5000
     * plus offset 2000 gives 7000, and a forward move seeks to 17000. The value isn't clamped
     * here, so a backward move from 3000 reaches seekToRecordTime as -7000 and lands at index 0,
     * offset 0.
     */
    public void moveProgress(boolean direction) {
        if (mView == null) {
            return;
        }
        int progress;
        boolean isPlayingAudio;
        if (mVoiceModel.isPlayingVoiceDataState()) {
            int index = mVoiceModel.getRecordPlayingIndex();
            int dataVoiceTime = mVoiceModel.getVoiceDataTimeByIndex(index);
            progress = dataVoiceTime + mVoiceModel.getRecordPlayingProgress();
            isPlayingAudio = false;
        } else if (mVoiceModel.isPlayingObjectVoiceState()) {
            progress = mVoiceModel.getAudioProgress();
            isPlayingAudio = true;
        } else {
            LoggerBase.i(TAG, "moveProgress# don't move");
            return;
        }

        ComposerLogger.logInfo("moveProgress#Test progress =", progress, TAG);
        if (direction) {
            progress += MOVE_TIME_SECOND;
        } else {
            progress -= MOVE_TIME_SECOND;
        }

        if (isPlayingAudio) {
            seekToAudioTime(progress);
        } else {
            seekToRecordTime(progress);
        }
    }

    @Override
    public void onDialogClickedConvertButton() {
        if (null != mView) {
            mView.showSTTWindow();
        }
    }

    public void toggleShowSTT() {
        if (FeatureInfo.STT_ENABLED) {
            mSTTPresenter.toggleShowSTTContainer();
        }
    }

    /**
     * Passes the model's recording time straight to VoiceUtil.createTimeString, the formatter
     * getTimeString also uses.
     */
    public String getRecordingTimeString() {
        return VoiceUtil.createTimeString(mVoiceModel.getRecordingTime());
    }

}
