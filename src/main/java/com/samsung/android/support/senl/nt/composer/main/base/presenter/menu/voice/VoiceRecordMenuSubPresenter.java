/*
 * Presents the voice-recording menu of a note composer, turning view actions into calls on the
 * voice model, the list presenter, the voice engine and background tasks. init must run first: it
 * wires the collaborators and restores the two playback speeds and the sync-play option from the
 * "Composer" preference store. setView and onAttachView supply the view and activity, and
 * onDetachView clears both, so view updates are skipped while detached. Selection is kept in the
 * voice model by item name, and save, share and trash resolve those names back to voice data.
 * changeMode and collapseSyncPlayDisable adjust the menu and sync play as the composer's mode
 * changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.app.Activity;
import android.text.TextUtils;

import androidx.activity.result.MessageLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskSaveVoiceForRecordApp;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskShareVoiceData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.EarphoneButtonManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceRecordMenuSubPresenter implements NoteManager.ObserverBackgroundColor {
    private static final String TAG = Logger.createTag("VoiceRecordMenuSubPresenter");
    /**
     * Preference keys in the "Composer" store: one speed for the recording menu, one for other
     * audio, and the sync-play flag.
     */
    private final static String VOICE_RECORDING_PLAY_SPEED = "Voice_recording_play_speed";
    private final static String AUDIO_PLAY_SPEED = "Audio_play_speed";
    private static final String VOICE_RECORDING_PLAY_OPTION = "Voice_recording_play_option";

    private VoiceRecordMenuContract.IView mView;
    private VoiceRecordListPresenter mListPresenter;
    private ComposerModel mComposerModel;
    private VoiceModel mVoiceModel;
    private TaskController mTaskController;
    private ComposerViewPresenter mComposerViewPresenter;

    private ObjectManager mObjectManager;
    private Activity mActivity;

    /**
     * Speed used while the recording menu is shown; mAudioPlaySpeed is used otherwise. Both are
     * restored by initWithPreference.
     */
    private float mPlaySpeed = 1.0f;
    private float mAudioPlaySpeed = 1.0f;
    private boolean mIsEnabled = false;
    /**
     * Edit flag last seen by changeMode, used to detect a flip between calls.
     */
    private boolean mPrevEditMode = false;

    public void init(ComposerModel composerModel, VoiceRecordListPresenter listPresenter,
              ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager,
              ObjectManager objectManager) {
        mComposerModel = composerModel;
        mVoiceModel = composerModel.getVoiceModel();
        mListPresenter = listPresenter;
        mComposerViewPresenter = composerViewPresenter;
        mTaskController = controllerManager.getTaskController();
        mObjectManager = objectManager;
        // Seeded from the current mode so the first changeMode call compares against the real
        // starting state.
        mPrevEditMode = mComposerModel.getModeManager().isEditMode();

        // Needs mVoiceModel and mComposerViewPresenter set above, since it pushes the restored
        // sync flag into both.
        initWithPreference();
    }

    public void setView(VoiceRecordMenuContract.IView view) {
        mView = view;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }

    public void onDetachView() {
        mActivity = null;
        mView = null;
    }

    public void changeSyncOption(boolean isEnabled) {
        // The new value goes to the field, the voice controller, the model and the preference
        // store, so the next init restores it.
        mIsEnabled = isEnabled;
        ComposerLogger.logWithFlag("changeSyncOption. ", isEnabled, TAG);
        mComposerViewPresenter.getVoiceController().setVoiceSyncPlayEnabled(isEnabled);
        mVoiceModel.setSyncEnable(isEnabled);
        SharedPreferencesCompat.getInstance("Composer").putBoolean(VOICE_RECORDING_PLAY_OPTION, mIsEnabled);
    }

    public void setPlaySpeed() {
        // Reapplies whichever stored speed matches the menu now shown, e.g. after the view state
        // changes.
        setPlaySpeed(isShowingRecordingMenu() ? mPlaySpeed : mAudioPlaySpeed);
    }

    public void voiceItemClick(int index) {
        // Clicks on a deleted document are ignored.
        if (mComposerModel.getNotesDocEntityManager().isDeleted()) {
            return;
        }

        List<SpenVoiceData> voiceDataList = mVoiceModel.getVoiceDataList();
        SepVersionLogger.logList(voiceDataList, MessageLogUtils.builder("voiceItemClick. position=", index, " / "), TAG);
        // Out-of-range positions do nothing, including analytics.
        if (index >= 0 && index < voiceDataList.size()) {
            // Marks the clicked item as the playing one, starting at offset 0.
            mVoiceModel.setRecordPlayingInfo(index, 0);
            if (FeatureInfo.STT_ENABLED) {
                mListPresenter.updateSTTShowItem(index);
            }
            // Starts playback when idle; otherwise jumps the running playback to the start of the
            // clicked item instead of restarting it.
            if (!mVoiceModel.isPlayingState()) {
                mVoiceModel.playVoiceData();
            } else {
                VoiceManager.seekTo(index, 0);
            }
            if (mListPresenter.isAutoScrollEnableMode()) {
                mComposerViewPresenter.getVoiceController().setVoiceSyncPlayAutoScroll(true);
            }

            String logId = isEditMode() ? "3596" : "3316";
            NotesSamsungAnalytics.insertLog(getScreenID(), logId);
        }
    }

    public void onSave(boolean isSelectedOnly) {
        // Playback is stopped and list selection cleared before the save task reads the data.
        mVoiceModel.stopPlaying();
        mListPresenter.clearSelectionObject();

        ArrayList<SpenVoiceData> shareList;
        // Items keep the order of the selected-name list, and each name takes the first item with
        // that name; names with no match are skipped.
        if (isSelectedOnly) {
            shareList = new ArrayList<>();
            // Iterates over a copy of the model's list.
            ArrayList<SpenVoiceData> voiceDataList = new ArrayList<>(mVoiceModel.getVoiceDataList());
            for (String selectedVoice : mVoiceModel.getSelectedVoiceList()) {
                for (SpenVoiceData voiceData : voiceDataList) {
                    if (selectedVoice.equals(voiceData.getName())) {
                        shareList.add(voiceData);
                        break;
                    }
                }
            }
        } else {
            shareList = new ArrayList<>(mVoiceModel.getVoiceDataList());
        }

        LoggerBase.i(TAG, "onSave. shareList = " + shareList.size());
        Task.Callback<TaskSaveVoiceForRecordApp.ResultValues> callback = new Task.Callback<TaskSaveVoiceForRecordApp.ResultValues>() {
            @Override
            public void onError(TaskSaveVoiceForRecordApp.ResultValues resultValues) {
                resultValues.showErrorToast();
            }

            @Override
            public void onSuccess(TaskSaveVoiceForRecordApp.ResultValues resultValues) {
                resultValues.showErrorToast();
            }
        };

        // Runs the save task with the activity, the note's UUID and the chosen items; both
        // callback paths hand the result to showErrorToast.
        mTaskController.execute(new TaskSaveVoiceForRecordApp(),
                new TaskSaveVoiceForRecordApp.InputValues(mActivity, mComposerModel.getDocInfo().getUuid(), shareList),
                callback, false);
    }

    public void onShareClick() {
        // Debounce: menu events within the hold window set by an earlier menu action are dropped.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return;
        }
        LoggerBase.i(TAG, "onShareClick.");
        // Blocks further menu events for 1000 ms after this share starts.
        UserInputSkipper.setHoldingEventTime(1000, UserInputSkipper.Tag.Menu);
        mVoiceModel.stopPlaying();
        mListPresenter.clearSelectionObject();

        // Builds the share list from the selected names, in selection order, as onSave does for
        // selected-only saves.
        ArrayList<SpenVoiceData> shareList = new ArrayList<>();
        ArrayList<SpenVoiceData> voiceDataList = new ArrayList<>(mVoiceModel.getVoiceDataList());
        for (String selectedVoice : mVoiceModel.getSelectedVoiceList()) {
            for (SpenVoiceData voiceData : voiceDataList) {
                if (selectedVoice.equals(voiceData.getName())) {
                    shareList.add(voiceData);
                    break;
                }
            }
        }
        String logId = isEditMode() ? "3592" : "3310";
        // The extra log value is "a" for exactly one shared item and "b" for any other count, zero
        // included.
        NotesSamsungAnalytics.insertLog(getScreenID(), logId, shareList.size() == 1 ? "a" : "b");
        mTaskController.execute(new TaskShareVoiceData(),
                new TaskShareVoiceData.InputValues(mActivity, mObjectManager, shareList), null, false);
    }

    public void onEditClick() {
        mVoiceModel.stopPlaying();
        mListPresenter.clearSelectionObject();
        mVoiceModel.setSelectMode(true);
        mListPresenter.setDeleteVisible(true);
        // Resets the playing-item marker to index 0 on entering selection mode.
        mListPresenter.updatePlayingItemByIndex(0);
        if (mView != null) {
            mView.showEditView(true, mVoiceModel.getSelectedVoiceListSize());
            mView.notifyDataChanged();
        }
    }

    public void cancelSelect(boolean isReset) {
        // Clears the model's selection first, then refreshes the view with the total record time.
        mVoiceModel.clearSelectedVoiceList();
        mVoiceModel.setSelectMode(false);
        mListPresenter.clearVoiceDataList();
        if (mView != null) {
            mView.setItemSelectedMode(false);
            mView.setTotalRecordTime(mListPresenter.getTotalRecordTimeString());
            mView.notifyDataChanged();
            // The view state returns from EDIT to LIST only when asked and only while a view is
            // attached.
            if (isReset && mVoiceModel.compareViewState(VoiceViewState.Type.EDIT)) {
                mVoiceModel.setViewStateType(VoiceViewState.Type.LIST);
            }
        }
    }

    public void changeMode(boolean isEditMode) {
        // Mode changes are ignored during initialisation.
        if (mComposerModel.getModeManager().isMode(Mode.Init)) {
            return;
        }

        LoggerBase.i(TAG, "changeMode. " + mComposerModel.getModeManager().getPrevMode() + " / " + mComposerModel.getModeManager().getMode());

        // Recording stops when the edit flag flips, except on the first switch out of Init.
        if (mPrevEditMode != isEditMode
            && mComposerModel.getModeManager().getPrevMode() != Mode.Init) {
            mVoiceModel.stopRecording();
        }

        // Edit and read-only are grouped: the menu is redrawn only when moving into or out of that
        // group, not between its two members.
        boolean prevReadOnlyOrEdit = mPrevEditMode
                || mComposerModel.getModeManager().getPrevMode() == Mode.ReadOnly;
        boolean readOnlyOrEdit = isEditMode
                || mComposerModel.getModeManager().isMode(Mode.ReadOnly);
        if (prevReadOnlyOrEdit != readOnlyOrEdit) {
            if (mView != null) {
                String recordTimeString = mListPresenter.getTotalRecordTimeString();
                // Total time is shown only when known and no voice data is playing, so a live
                // playback time is not overwritten.
                if (!TextUtils.isEmpty(recordTimeString) && !mVoiceModel.isPlayingVoiceDataState()) {
                    mView.setTotalRecordTime(recordTimeString);
                }

                // Leaving both edit and read-only ends any selection and hides the edit trash
                // view.
                if (!readOnlyOrEdit && mVoiceModel.getSelectMode()) {
                    cancelSelect(true);
                    mView.hideEditTrashView();
                }

                mView.changeMode(readOnlyOrEdit, mVoiceModel.getViewState());
            }

            if (!readOnlyOrEdit) {
                // The media session is released whenever the new mode is neither edit nor
                // read-only, even with no view attached.
                EarphoneButtonManager.getInstance().releaseMediaSession();
            }
        }

        // Runs on every accepted call, before mPrevEditMode takes the new flag for the next
        // comparison.
        collapseSyncPlayDisable();
        mPrevEditMode = isEditMode;
    }

    public boolean getSyncOption() {
        return mIsEnabled;
    }

    public boolean isShowingRecordingMenu() {
        return mVoiceModel.getViewState().isShowingRecordingState();
    }

    public void changeSpeed() {
        if (mComposerModel.getNotesDocEntityManager().isDeleted()) {
            return;
        }

        float nextSpeed;
        mListPresenter.clearSelectionObject();
        if (isShowingRecordingMenu()) {
            // Advances only the speed for the menu now shown and saves it under that menu's key.
            nextSpeed = getNextSpeed(mPlaySpeed);
            mPlaySpeed = nextSpeed;

            SharedPreferencesCompat.getInstance("Composer").putFloat(VOICE_RECORDING_PLAY_SPEED, mPlaySpeed);
        } else {
            nextSpeed = getNextSpeed(mAudioPlaySpeed);
            mAudioPlaySpeed = nextSpeed;

            SharedPreferencesCompat.getInstance("Composer").putFloat(AUDIO_PLAY_SPEED, mAudioPlaySpeed);
        }
        // Logs and applies the new speed; the log is written only for the recording menu.
        insertLogForSpeed(nextSpeed);
        setPlaySpeed(nextSpeed);
    }

    private void setPlaySpeed(float speed) {
        LoggerBase.i(TAG, "setPlaySpeed# " + speed);
        // The engine speed is set even with no view attached; the label text needs the activity
        // from onAttachView.
        VoiceManager.setSpeed(speed);
        if (mView != null) {
            // Pattern "0.0#" keeps one to two decimals: 1.0 shows as "1.0", 1.25 as "1.25", 0.5 as
            // "0.5".
            NumberFormat numberFormat = new DecimalFormat("0.0#");
            String speedStr;

            if (LocaleUtils.isRTLMode()) {
                // Right-to-left locales use a separate string with the 'x' before the number.
                speedStr = mActivity.getString(R.string.composer_voice_record_play_speed_arabic, 'x', numberFormat.format(speed));
            } else {
                speedStr = mActivity.getString(R.string.composer_voice_record_play_speed, numberFormat.format(speed), 'x');
            }
            mView.setPlaySpeed(speedStr);
        }
    }

    private float getNextSpeed(float speed) {
        // Cycle from 0.5: 0.5→0.75→1.0→1.25→1.5→2.0→0.5. Below 1.5 the step is 0.25, from 1.5 to
        // below 2.0 it is 0.5, and 2.0 or more wraps to 0.5; an off-cycle value such as 1.6 goes
        // to 2.1, then 0.5.
        if (Float.compare(speed, 2.0f) < 0) {
            if (Float.compare(speed, 1.5f) < 0) {
                speed += 0.25f;
            } else {
                speed += 0.5f;
            }
        } else {
            speed = 0.5f;
        }
        return speed;
    }

    private String getScreenID() {
        // Screen ID depends on isEditMode, which counts read-only as edit.
        return isEditMode() ? "506" : "303";
    }

    private void initWithPreference() {
        mPlaySpeed = SharedPreferencesCompat.getInstance("Composer").getFloat(VOICE_RECORDING_PLAY_SPEED, 1.0f);
        mAudioPlaySpeed = SharedPreferencesCompat.getInstance("Composer").getFloat(AUDIO_PLAY_SPEED, 1.0f);
        // Sync play defaults to enabled; both speeds default to 1.0.
        mIsEnabled = SharedPreferencesCompat.getInstance("Composer").getBoolean(VOICE_RECORDING_PLAY_OPTION, true);
        mVoiceModel.setSyncEnable(mIsEnabled);

        mComposerViewPresenter.getVoiceController().setVoiceSyncPlayEnabled(mIsEnabled);

        // Logs the restored sync flag as "1" or "0".
        NotesSamsungAnalytics.insertStatusLog("0141", mIsEnabled ? "1" : "0");
    }

    private void insertLogForSpeed(float speed) {
        // 1.0 and any value not listed below keep "a".
        String speedEval = "a";
        if (Float.compare(speed, 1.25f) == 0) {
            speedEval = "b";
        } else if (Float.compare(speed, 1.5f) == 0) {
            speedEval = "c";
        } else if (Float.compare(speed, 2.0f) == 0) {
            speedEval = "d";
        } else if (Float.compare(speed, 0.5f) == 0) {
            speedEval = "e";
        } else if (Float.compare(speed, 0.75f) == 0) {
            speedEval = "f";
        }

        if (isShowingRecordingMenu()) {
            String logId = isEditMode() ? "3594" : "3309";
            NotesSamsungAnalytics.insertLog(getScreenID(), logId, speedEval);
        }
    }

    public void checkAllItem(boolean check) {
        // Applies the check state to every item by name; the view is refreshed once after the
        // loop.
        for (SpenVoiceData voiceData : mVoiceModel.getVoiceDataList()) {
            String voiceId = voiceData.getName();
            if (check) {
                mVoiceModel.addSelectedVoice(voiceId);
            } else {
                mVoiceModel.removeSelectedVoice(voiceId);
            }
        }

        if (mView != null) {
            mView.notifyDataChanged();
            mView.updateSelectedItemMenu(mVoiceModel.getSelectedVoiceListSize());
        }
    }

    public void checkItem(int position, boolean check) {
        // Ignored with no view attached or a position outside the list.
        if (mView != null && position >= 0 && position < mVoiceModel.getVoiceDataListSize()) {
            String selectedVoiceId = mVoiceModel.getVoiceDataList().get(position).getName();
            if (check) {
                mVoiceModel.addSelectedVoice(selectedVoiceId);
            } else {
                mVoiceModel.removeSelectedVoice(selectedVoiceId);
            }

            mView.updateSelectedItemMenu(mVoiceModel.getSelectedVoiceListSize());
            mView.notifyItemChanged(position);
        }
    }

    public List<Float> getVoiceDataPlayPoints() {
        List<Float> points = new ArrayList<>();
        // Builds cumulative end points: each entry is the running total of durations up to and
        // including that item.
        int time = 0;
        for (SpenVoiceData data : mVoiceModel.getVoiceDataList()) {
            int recordingTime = (int) data.getRecordingTime();
            // A positive recording time is added as is; otherwise the converted play time is
            // scaled by 1000 first. Example: recording times 3000 then 0 with a converted play
            // time of 5 give points 3000 and 8000.
            if (recordingTime > 0) {
                time += recordingTime;
            } else {
                int playTime = VoiceUtil.changeTimeType(data.getPlayTime());
                time += playTime * 1000;
            }
            points.add((float) time);
        }
        return points;
    }

    private boolean isEditMode() {
        return mComposerModel.getModeManager().isEditModeWithReadOnly();
    }

    /**
     * 동기화 재생 비활성화
     */
    public void collapseSyncPlayDisable() {
        // Applies only in edit mode with voice data paused and the view in VOICEINIT; it turns
        // sync play off in the controller only, leaving mIsEnabled and the stored preference
        // unchanged.
        if (mComposerModel.getModeManager().isEditMode()
                && mVoiceModel.isPauseVoiceData() && mVoiceModel.compareViewState(VoiceViewState.Type.VOICEINIT)) {
            LoggerBase.i(TAG, "collapseSyncPlayDisable. ");
            mComposerViewPresenter.getVoiceController().setVoiceSyncPlayEnabled(false);
        }
    }

    public void onTrashClick() {
        // Same debounce as share, with a shorter 300 ms hold.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return;
        }
        LoggerBase.i(TAG, "onTrashClick.");
        Logger.addFileLog(TAG, "VoiceTrash", 0);
        UserInputSkipper.setHoldingEventTime(300, UserInputSkipper.Tag.Menu);
        NotesSamsungAnalytics.insertLog("506", "3589");

        // A working copy is shrunk with iterator.remove at the same index passed to the model,
        // voice engine, document and list presenter, so later indices are computed against a list
        // with earlier deletions already gone.
        ArrayList<SpenVoiceData> voiceDataList = new ArrayList<>(mVoiceModel.getVoiceDataList());
        for (String selectedVoice : mVoiceModel.getSelectedVoiceList()) {
            for (Iterator<SpenVoiceData> iterator = voiceDataList.iterator(); iterator.hasNext(); ) {
                SpenVoiceData voiceData = iterator.next();
                // Null entries are skipped; the inner loop stops at the first item with the
                // selected name.
                if (voiceData != null && voiceData.getName().equals(selectedVoice)) {
                    int index = voiceDataList.indexOf(voiceData);
                    iterator.remove();
                    mVoiceModel.removeVoiceData(index);
                    VoiceManager.removeVoiceData(index);
                    mVoiceModel.getDoc().removeVoiceData(index);
                    mListPresenter.remove(index);
                    break;
                }
            }
        }
        mVoiceModel.clearSelectedVoiceList();
        // Remaining items return the view to LIST and recompute the recording time from the total
        // divided by 1000; when none remain the view state is left as is.
        if (mVoiceModel.getVoiceDataList().size() > 0) {
            mVoiceModel.setViewStateType(VoiceViewState.Type.LIST);
            mVoiceModel.setRecordingTime(mVoiceModel.getAllRecordTime() / 1000);
            mListPresenter.setDeleteVisible(false);
        }

        // History is committed on every accepted trash click, even if no selected name matched.
        mObjectManager.commitHistory();
    }

    @Override
    public void onChangedBackgroundColor(int backgroundColor, boolean isPdfBackground, boolean isThemeBackground) {
        // Background changes are dropped while no view is attached.
        if (mView != null) {
            mView.updateBackground(backgroundColor, isPdfBackground, isThemeBackground);
        }
    }
}
