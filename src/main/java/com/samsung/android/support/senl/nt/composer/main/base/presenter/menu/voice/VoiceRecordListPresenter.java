/*
 * Keeps the voice recording list menu in step with the note's voice data, turning each recording
 * into a list item and pushing times, progress and play state to the view. init must be called
 * first, since almost every method dereferences the model and controllers it stores; onAttachView
 * and onDetachView then bind and release the activity, fragment and view. The item list is the one
 * state shared between list-editing calls and the view's notify calls, so an index passed to the
 * view is a position in that list. Screen changes are delegated to the parent, and recording
 * starts through the voice model and object manager.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.voice.AudioFocus;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.support.senl.cm.base.framework.media.AudioManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.voice.VoiceMenuItem;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceState;
import com.samsung.android.support.senl.nt.composer.main.base.model.voice.VoiceViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.VoiceDataRenameDialogPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.voice.VoiceUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordListPresenter {
    private static final String TAG = Logger.createTag("VoiceRecordListPresenter");

    private Activity mActivity;
    private Fragment mFragment;
    private ComposerModel mComposerModel;
    private ComposerViewPresenter mComposerViewPresenter;
    private DialogPresenterManager mDialogPresenterManager;
    private VoiceModel mVoiceModel;
    private VoiceRecordMenuContract.IParent mParent;
    private VoiceRecordMenuContract.IView mView;
    private ViewState mViewState;
    private StorageChecker mStorageChecker;
    private ObjectManager mObjectManager;
    /**
     * Backing list for the view: positions here are the indices passed to notifyItemChanged,
     * notifyItemInserted and notifyItemRemoved, so entries must be added or removed together with
     * the matching notify call.
     */
    private List<VoiceMenuItem> mItemList = new ArrayList<>();

    /**
     * Caches the voice model, object manager, storage checker and view state taken from the given
     * managers; the other methods read these fields without null checks, so this runs before any
     * of them.
     */
    public void init(ComposerModel composerModel, ComposerViewPresenter composerViewPresenter,
            ControllerManager controllerManager, DialogPresenterManager dialogPresenterManager,
            VoiceRecordMenuContract.IParent parent) {
        mComposerModel = composerModel;
        mVoiceModel = mComposerModel.getVoiceModel();
        mComposerViewPresenter = composerViewPresenter;
        mDialogPresenterManager = dialogPresenterManager;
        mObjectManager = mComposerViewPresenter.getObjectManager();
        mStorageChecker = controllerManager.getStorageChecker();
        mViewState = controllerManager.getViewState();
        mParent = parent;
    }

    public void onAttachView(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        // On re-attach while a recording is playing in ReadOnly or View mode, auto scroll is
        // turned back on so playback keeps following the synced content.
        if (mVoiceModel.isPlayingVoiceDataState() && isAutoScrollEnableMode()) {
            mComposerViewPresenter.getVoiceController().setVoiceSyncPlayAutoScroll(true);
        }
    }

    public boolean isAutoScrollEnableMode() {
        // True in exactly two modes, ReadOnly and View; elsewhere auto scroll is left as it is
        // rather than switched off.
        return mComposerModel.getModeManager().isMode(Mode.ReadOnly) || mComposerModel.getModeManager().isMode(Mode.View);
    }

    public void onDetachView() {
        // Dropping these references means every view update below becomes a no-op through its null
        // check until setView is called again.
        mActivity = null;
        mFragment = null;
        mView = null;
    }

    public void setView(VoiceRecordMenuContract.IView view) {
        mView = view;
    }

    public boolean initRecordingList() {
        // Rebuilds the items from scratch in the order of the model's voice data list, so repeated
        // calls do not duplicate entries.
        mItemList.clear();
        for (SpenVoiceData spenVoiceData : mVoiceModel.getVoiceDataList()) {
            String name = spenVoiceData.getName();
            String playTime = spenVoiceData.getPlayTime();
            long creationTime = spenVoiceData.getCreationTime();

            LoggerBase.d(TAG, "voice item=" + name + "/" + playTime + "/" + creationTime);
            final VoiceMenuItem voiceMenuItem = new VoiceMenuItem(name, playTime, creationTime, getSummarizeText(spenVoiceData));
            mItemList.add(voiceMenuItem);
        }

        StringBuilder builder = new StringBuilder("initRecordingList. ");
        SepVersionLogger.appendAndLog(mItemList, builder, TAG);
        // Holds true when at least one item exists, despite its name; the first item is then
        // marked as playing and true is returned, while an empty list returns false.
        final boolean isEmpty = !mItemList.isEmpty();
        if (isEmpty) {
            mItemList.get(0).setPlayingVisible(true);
        }
        return isEmpty;
    }

    public void setUpdateRecordPlayTime(SpenVoiceData voiceData, int progress) {
        // The progress is shifted by the time before this recording, so the bar and label show a
        // position across all recordings rather than within one.
        int currentTime = getCurrentPosition(voiceData, progress);
        String time = getCurrentTime(voiceData, progress);
        if (mView != null) {
            mView.setProgress(currentTime);
            mView.setRecordTime(time, mVoiceModel.getViewStateType());
        }
    }

    public void setUpdatePlayTime(int currentTime) {
        if (mView != null) {
            mView.setProgress(currentTime);
            // currentTime is in milliseconds and is cut to whole seconds before formatting, so
            // 61999 ms and 61000 ms both show as 61 seconds.
            mView.setPlayTime(VoiceUtil.createTimeString(currentTime / 1000));
        }
    }

    public void recordPlayStop() {
        if (mView != null) {
            // Resets the bar to the start and shows the total length of all recordings with the
            // VOICEINIT type; the total label is only overwritten when the formatted string is not
            // empty.
            mView.setProgress(0);
            mView.setRecordTime(getTotalRecordTimeString(), VoiceViewState.Type.VOICEINIT);
            final String totalRecordTimeString = getTotalRecordTimeString();
            if (!TextUtils.isEmpty(totalRecordTimeString)) {
                mView.setTotalRecordTime(totalRecordTimeString);
            }
            setPlayPauseView(false);
        }
    }

    public void showRecordingView() {
        mParent.showRecordingView();
    }

    public void hideAudioPlayView() {
        if (mView != null) {
            mView.hideAudioPlayView();
        }
    }

    public void hideAllView() {
        if (mView != null) {
            mView.hideAllView();
        }
    }

    /**
     * Only changes the item flags; the view is not notified here, so callers must refresh the list
     * themselves.
     */
    public void setDeleteVisible(boolean isVisible) {
        for (VoiceMenuItem voiceMenuItem : mItemList) {
            voiceMenuItem.setDeleteVisible(isVisible);
        }
    }

    public void showInitView() {
        mParent.showInitView();
    }

    public void showAudioPlayView(final SpenObjectVoice spenObjectVoice, final int index, final boolean isReload) {
        mParent.showAudioPlayView(spenObjectVoice, index, isReload);
    }

    /**
     * Sums lengths in milliseconds: a positive recording time is used as it stands, otherwise the
     * play time is converted by VoiceUtil.changeTimeType and scaled by 1000, so a recording time
     * of 0 whose play time converts to 5 adds 5000.
     */
    private int getTotalRecordTime() {
        int totalTimeMillis = 0;
        for (SpenVoiceData spenVoiceData : mVoiceModel.getVoiceDataList()) {
            int duration = (int) spenVoiceData.getRecordingTime();
            if (duration > 0) {
                totalTimeMillis += duration;
            } else {
                totalTimeMillis += (VoiceUtil.changeTimeType(spenVoiceData.getPlayTime()) * 1000);
            }
        }
        return totalTimeMillis;
    }

    public String getTotalRecordTimeString() {
        final int totalRecordTime = getTotalRecordTime();
        // Integer division drops the remaining milliseconds, so a total of 12999 ms is formatted
        // as 12 seconds.
        return VoiceUtil.createTimeString(totalRecordTime / 1000);
    }

    public void setRecordingTime() {
        if (mView != null) {
            mView.setRecordingTime(VoiceUtil.createTimeString(mVoiceModel.getRecordingTime()));
        }
    }

    /**
     * Enables auto scroll in ReadOnly or View mode, applies the model's sync flag, then cancels
     * the writing tool manager.
     */
    public void updateVoiceSyncPlayOption() {
        final boolean syncEnable = mVoiceModel.isSyncEnable();
        if (isAutoScrollEnableMode()) {
            mComposerViewPresenter.getVoiceController().setVoiceSyncPlayAutoScroll(true);
        }
        mComposerViewPresenter.getVoiceController().setVoiceSyncPlayEnabled(syncEnable);
        mComposerViewPresenter.getWritingToolManager().cancel();
    }

    public void setPlayPauseView(final boolean isPause) {
        if (mView == null) {
            return;
        }

        mView.setPlayPauseIcon(isPause);
        // Outside NORMAL_PLAY the simple record menu is also switched to match the pause state;
        // setPlayPauseViewVoiceObject below only changes the icon.
        if (!mVoiceModel.compareViewState(VoiceViewState.Type.NORMAL_PLAY)) {
            this.mView.showRecordSimpleMenu(isPause);
        }
    }

    public void setPlayPauseViewVoiceObject(final boolean isPause) {
        if (mView != null) {
            mView.setPlayPauseIcon(isPause);
        }
    }

    public void updateVoiceMenu() {
        mParent.updateVoiceMenu();
    }

    public void clearVoiceDataList() {
        setDeleteVisible(false);
    }

    public String getPlaySPDVoiceTag() {
        return mParent.getSPDVoiceTagPath();
    }

    /**
     * Order matters: playback is stopped and the selection cleared before any check, so those
     * happen even when a later check aborts. The permission, recorder and call, and storage checks
     * each return early, and only then is a new voice object inserted.
     */
    public void startNewRecording() {
        mVoiceModel.stopPlaying();
        clearSelectionObject();

        // A recording already running is stopped first so the new one does not start beside it.
        if (VoiceManager.isRecordingActivated()) {
            VoiceManager.stopRecording();
        }

        String[] permissions = PermissionHelper.getPermissionsForRecordAudio();
        // When permission is missing the callback requests it through the attached fragment with
        // request code 113 and this attempt ends; recording does not start on its own once
        // permission is granted.
        if (!PermissionHelper.isPermissionGranted(mActivity, () -> {
            LoggerBase.w(TAG, "to get RECORD_AUDIO permission");
            PermissionHelper.requestPermissions(getFragment(VoiceRecordListPresenter.this), 113, permissions);
        }, permissions)) {
            return;
        }

        if (!checkVoiceState()) {
            LoggerBase.d(TAG, "insert voice# voice state is not available");
            return;
        }

        // A non-zero result from the storage check means editing is not possible, so nothing is
        // inserted.
        if (mStorageChecker.checkAvailableStateToEdit(true, true, true) != 0) {
            return;
        }

        VoiceState previousState = mVoiceModel.getVoiceState();
        LoggerBase.i(TAG, "startNewRecording. " + previousState + ", " + mVoiceModel.getViewStateType());

        // Re-entering RECORD_INIT is skipped, so a second call while already initialising does not
        // insert another voice object. ReadOnly mode is first switched back to the previous mode
        // so the new object can be inserted.
        if (previousState != VoiceState.RECORD_INIT) {
            if (mComposerModel.getModeManager().isMode(Mode.ReadOnly)) {
                mComposerModel.getModeManager().setMode(mComposerModel.getModeManager().getPrevMode(), "newRecord#", true);
            }
            mVoiceModel.setVoiceState(VoiceState.RECORD_INIT);

            mObjectManager.insertVoiceData();
        }
    }

    public boolean startNewRecordingByMediaEvent() {
        // Starts recording from a media event only in edit mode, with at least one recording, a
        // resumed screen and the panel in VOICEINIT; it returns false while recording or playing,
        // and true only when startNewRecording was called.
        if (isEditMode() && mVoiceModel.getVoiceDataListSize() != 0 && mViewState.isResumed() && mVoiceModel.compareViewState(VoiceViewState.Type.VOICEINIT)) {
            if (mVoiceModel.isRecordingVoiceState() || mVoiceModel.isPlayingVoiceState()) {
                return false;
            }

            startNewRecording();
            return true;
        }
        return false;
    }

    private boolean isEditMode() {
        return mComposerModel.getModeManager().isEditModeWithReadOnly();
    }

    public void clearSelectionObject() {
        final boolean isTextMode = mComposerModel.getModeManager().isMode(Mode.Text);
        // The selection is kept only when a text box has focus in Text mode, so typing is not
        // interrupted.
        if (!isTextMode || !mObjectManager.isFocusedTextBox()) {
            mObjectManager.clearSelectObject();
        }
    }


    public void onRenameClick(View anchorView) {
        // Menu taps arriving too soon after a previous accepted one are dropped, and this tap then
        // holds the Menu tag for 1000 ms.
        UserInputSkipper.Tag[] tags = {UserInputSkipper.Tag.Menu};
        if (!UserInputSkipper.isValidEvent(tags)) {
            return;
        }
        LoggerBase.i(TAG, "onRenameClick");
        UserInputSkipper.setHoldingEventTime(1000L, tags[0]);

        mDialogPresenterManager.showVoiceDataRenameDialog(new VoiceDataRenameDialogPresenter.OnClickListener() {
            @Override
            public void onClick(String name) {
                if (mVoiceModel.getSelectedVoiceList().isEmpty()) {
                    LoggerBase.w(TAG, "selected list error");
                    return;
                }

                String selectedName = mVoiceModel.getSelectedVoiceList().get(0);
                if (TextUtils.isEmpty(selectedName)) {
                    LoggerBase.w(TAG, "selected rename item is error");
                    return;
                }

                Logger.addFileLog(TAG, "VoiceRename", 0);
                mVoiceModel.setNewName(name);
                for (int index = 0; index < mItemList.size(); index++) {
                    VoiceMenuItem voiceItem = mItemList.get(index);
                    if (!selectedName.equals(voiceItem.getName())) {
                        continue;
                    }
                    ((mItemList).get(index)).setName(name);

                    if (mView != null) {
                        mView.notifyItemChanged(index);
                        mView.updateSelectedItemMenu(mVoiceModel.getSelectedVoiceListSize());
                    }
                    break;
                }
            }

            @Override
            public void dismiss(View anchorView) {
            }
        }, anchorView);
    }

    /**
     * Returns true only when no recorder is working, no recording is active on the device and no
     * call is in progress; otherwise it shows the matching voice message and returns false.
     */
    private boolean checkVoiceState() {
        int msgNum;
        if (VoiceManager.isRecorderWorking() || AudioManagerCompat.getInstance().isRecordActive(mActivity)) {
            msgNum = 5007;
        } else if (AudioFocus.isCalling()) {
            msgNum = 5010;
        } else {
            return true;
        }
        VoiceManager.toastVoiceMessage(msgNum);
        return false;
    }

    public void remove(int index) {
        // List.remove throws IndexOutOfBoundsException for an index outside the list, so callers
        // must pass a valid position.
        mItemList.remove(index);
        if (mView != null) {
            mView.notifyItemRemoved(index);
        }
    }

    /**
     * Removes the first item with this name without notifying the view, for callers that refresh
     * the list themselves.
     */
    public void removeOnlyItem(@NonNull String recordName) {
        for (int j = 0; j < mItemList.size(); j++) {
            VoiceMenuItem item = mItemList.get(j);
            if (recordName.equals(item.getName())) {
                mItemList.remove(j);
                break;
            }
        }
    }

    public void add(SpenVoiceData spenVoiceData) {
        // Builds the item from the voice data's name, play time, creation time and summary, in the
        // same way as initRecordingList, and reports its position as the last index.
        final VoiceMenuItem voiceMenuItem = new VoiceMenuItem(spenVoiceData.getName(), spenVoiceData.getPlayTime(), spenVoiceData.getCreationTime(), getSummarizeText(spenVoiceData));
        mItemList.add(voiceMenuItem);
        if (mView != null) {
            mView.notifyItemInserted(mItemList.size() - 1);
        }
    }

    public List<VoiceMenuItem> getVoiceMenuList() {
        return mItemList;
    }

    public void recordStop() {
        // History is committed before the cache save so the cached note contains the finished
        // recording.
        mObjectManager.commitHistory();
        saveCache();
    }

    public void saveCache() {
        // The cache is saved only while the screen is not resumed.
        if (!mViewState.isResumed()) {
            mComposerModel.saveCache(true);
        }
    }

    public void updateItemByIndex(int index) {
        if (mView != null) {
            mView.notifyItemChanged(index);
        }
    }

    /**
     * Sets the play time of the newest item, then moves the playing mark back to the first item.
     */
    public void updateLastItemPlayTime(@NonNull String playTime) {
        if (!mItemList.isEmpty()) {
            final int lastIndex = mItemList.size() - 1;
            mItemList.get(lastIndex).setPlayTime(playTime);
            if (mView != null) {
                mView.notifyItemChanged(lastIndex);
            }
            updatePlayingItemByIndex(0);
        }
    }

    public void updateSTTShowItem(int index) {
        if (mView != null) {
            mView.updateSTTShowItem(index);
        }
    }

    public void updatePlayingItemByIndex(int index) {
        // Out-of-range indices are ignored. Only items whose playing flag actually changes are
        // updated and notified, and with no view attached no flag is changed at all.
        if (mItemList.isEmpty() || (index < 0) || (index >= mItemList.size())) {
            return;
        }

        for (int j = 0; j < mItemList.size(); j++) {
            VoiceMenuItem item = mItemList.get(j);
            boolean playing = item.getPlayingVisible();
            boolean newPlaying = index == j;
            if (mView != null && playing != newPlaying) {
                item.setPlayingVisible(newPlaying);
                mView.notifyItemChanged(j);
            }
        }
    }

    public void updatePlayingItemByName(String tag) {
        if (mItemList.isEmpty() || TextUtils.isEmpty(tag)) {
            return;
        }

        // Defaults to 0 when no name matches; if several match, the last one decides which STT
        // item is shown.
        int spenVoiceDataIndex = 0;
        for (int j = 0; j < mItemList.size(); j++) {
            VoiceMenuItem item = mItemList.get(j);
            boolean playing = item.getPlayingVisible();
            boolean newPlaying = item.getName().equals(tag);
            if (newPlaying) {
                spenVoiceDataIndex = j;
            }
            if (mView != null && playing != newPlaying) {
                item.setPlayingVisible(newPlaying);
                mView.notifyItemChanged(j);
            }
        }
        if (FeatureInfo.STT_ENABLED) {
            if (mView != null) {
                mView.updateSTTShowItem(spenVoiceDataIndex);
            }
        }
    }

    /**
     * For example, if getVoiceDataTimeByIndex gives 30000 for this recording's index and progress
     * is 5000, the position is 35000 ms and getCurrentTime formats 35 seconds.
     */
    private int getCurrentPosition(SpenVoiceData voiceData, int progress) {
        int index = mVoiceModel.getVoiceDataIndex(voiceData);
        int preTotalDuration = mVoiceModel.getVoiceDataTimeByIndex(index);
        return preTotalDuration + progress;
    }

    private String getCurrentTime(SpenVoiceData voiceData, int progress) {
        return VoiceUtil.createTimeString(getCurrentPosition(voiceData, progress) / 1000);
    }

    /**
     * Uses the first summary title when one exists; otherwise joins all voice texts with no
     * separator, giving an empty string when there are none.
     */
    private String getSummarizeText(SpenVoiceData spenVoiceData) {
        SpenVoiceTextDataReader spenVoiceTextDataReader = SpenVoiceTextDataReaderCache.getInstance().get(spenVoiceData);
        String[] titleSummarize = spenVoiceTextDataReader.getSummaryTitle();
        if (titleSummarize != null && titleSummarize.length > 0) {
            return titleSummarize[0];
        } else {
            String[] texts = spenVoiceTextDataReader.getVoiceTexts();
            StringBuilder voiceText = new StringBuilder();
            if (texts != null && texts.length > 0) {
                for (String text : texts) {
                    voiceText.append(text);
                }
            }
            return (voiceText.toString());
        }
    }

    /**
     * Static accessors read private state from a given instance; getFragment is the one used by
     * the permission callback in startNewRecording.
     */
    public static Fragment getFragment(VoiceRecordListPresenter presenter) {
        return presenter.mFragment;
    }

    public static List getItemList(VoiceRecordListPresenter presenter) {
        return presenter.mItemList;
    }

    public static VoiceRecordMenuContract.IView getView(VoiceRecordListPresenter presenter) {
        return presenter.mView;
    }

    public static VoiceModel getVoiceModel(VoiceRecordListPresenter presenter) {
        return presenter.mVoiceModel;
    }

    public static String getTag() {
        return TAG;
    }
}
