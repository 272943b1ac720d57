/*
 * Tracks the state of voice recording and playback for a note: the voice object or voice data in
 * use, playback position, recording time, view state and the names of selected items. Real
 * playback and recording go through static VoiceManager calls, while the matching state is set
 * through setPlayData, setRecordData, setRecordingTimeState and setStopData. mVoiceList mirrors
 * the note's voice data list loaded by setDoc, and methods that write back to the note use
 * matching positions in both lists. On Android versions above Q, the constructor registers a
 * settings callback that stops recording when the power saving mode changes, and onDestroy removes
 * it. onSaveInstanceState and restoreState move the same fields through a Bundle under matching
 * keys.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.voice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.observer.SettingsContentObserver;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReader;
import com.samsung.android.support.senl.nt.stt.base.model.SpenVoiceTextDataReaderCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceModel {
    private static final String TAG = Logger.createTag("VoiceModel");
    /**
     * Settings key passed to the observer, whose callback compares the current power saving mode
     * with mIsUPSMMode.
     */
    private static final String SEM_MINIMAL_BATTERY_USE = "minimal_battery_use";

    /**
     * Holds item names, not indexes, even though the Bundle key says index; addSelectedVoice keeps
     * entries unique, and restoreState may replace this list with the saved one.
     */
    private ArrayList<String> mSelectedVoiceList;
    private RestoreCompleteListener mRestoreCompleteListener;
    private boolean mSelectMode;
    private VoiceViewState mViewState;
    /**
     * Final, but its type changes on each setViewStateType call, so it keeps the type that was
     * current before the latest change.
     */
    private final VoiceViewState mPreviousViewState;
    private VoiceState mVoiceState;
    /**
     * Final, so setDoc refills it in place and restoreState never replaces it; callers of
     * getVoiceDataList get this live list, not a copy.
     */
    private final List<SpenVoiceData> mVoiceList;
    /**
     * Set when a voice object plays; setStopData checks this before mVoiceData, so a set object
     * decides which progress fields are reset.
     */
    private SpenObjectVoice mObjectVoice;
    /**
     * Voice data being played or recorded; cancelRecording and stopRecording only call the engine
     * when this is set.
     */
    private SpenVoiceData mVoiceData;
    private int mAudioProgress; // key : AudioProgress
    private int mRecordingTime; // key : RecordTime
    /**
     * Index in mVoiceList and offset inside that item where list playback resumes; playVoiceData
     * reads both.
     */
    private int mRecordPlayingIndex;
    private int mRecordPlayingProgress;
    private boolean mSyncEnabled;
    private Context mContext;
    private boolean mIsPlayingRecordingStated;
    /**
     * Power saving state captured when the view switches to RECORD; the settings callback compares
     * against it to detect a change during recording.
     */
    private boolean mIsUPSMMode;
    /**
     * True on API 30 and above; it controls both registering and removing the settings callback,
     * so the two stay paired.
     */
    public final boolean mIsChangedUPSM = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    private SpenWNote mWNote;
    private UpdateVoiceSyncListener mUpdateVoiceSyncListener;
    private SettingsContentObserver.SettingsContentChangedCallback mSettingsContentChangedCallback;


    public VoiceModel(Activity activity) {
        mViewState = new VoiceViewState();
        mPreviousViewState = new VoiceViewState();
        mVoiceState = VoiceState.NONE;
        mObjectVoice = null;
        mVoiceData = null;
        mAudioProgress = 0;
        mRecordingTime = 0;
        mRecordPlayingIndex = 0;
        mRecordPlayingProgress = 0;
        mSyncEnabled = true;
        mIsPlayingRecordingStated = false;
        mSelectedVoiceList = new ArrayList<>();
        mVoiceList = new ArrayList<>();

        LoggerBase.d(TAG, "VoiceModel. create");

        // Keeps the application context, which outlives the activity that the settings callback
        // could otherwise hold.
        mContext = activity.getApplication();
        if (mIsChangedUPSM) {
            SettingsContentObserver settingsContentObserver = SettingsContentObserver.getInstance();
            mSettingsContentChangedCallback = new SettingsContentObserver.SettingsContentChangedCallback() {
                @Override
                public void onChanged(boolean selfChange, Uri uri) {
                    LoggerBase.d(TAG, "onChanged# MINIMAL_BATTERY_USE. ");
                    boolean isUPSMActive = SettingsCompat.getInstance().isUPSM(mContext);
                    // Stops only during a recording state and only if the mode differs from the
                    // one captured on entering RECORD; e.g. recording began with the mode off and
                    // it turns on, so stopRecording runs.
                    if (isRecordingVoiceState() && mIsUPSMMode != isUPSMActive) {
                        stopRecording();
                    }
                }
            };
            settingsContentObserver.addSettingsContentChangedCallback(mSettingsContentChangedCallback, SEM_MINIMAL_BATTERY_USE, 0);
        }
    }

    public void init(SpenWNote wNote) {
        setDoc(wNote);
    }

    public void addSelectedVoice(String name) {
        if (!mSelectedVoiceList.contains(name)) {
            mSelectedVoiceList.add(name);
        }
    }

    public void addVoiceData(SpenVoiceData voiceData) {
        mVoiceList.add(voiceData);
    }

    /**
     * Returns false outside a recording state; otherwise returns true, asking VoiceManager to
     * cancel when a recorder is active and voice data is set, or else resetting local state so the
     * model does not stay in a recording state with no active recorder.
     */
    public boolean cancelRecording() {
        if (!isRecordingVoiceState()) {
            return false;
        }
        if (mVoiceData != null && VoiceManager.isRecordingActivated()) {
            LoggerBase.i(TAG, "cancelRecording");
            VoiceManager.cancelRecording();
        } else {
            setStopData();
        }
        return true;
    }

    /**
     * Replaces the last entry only when svd has the same runtime handle; any other value leaves
     * the list as it is.
     */
    public void changeVoiceData(SpenVoiceData svd) {
        int lastIndex = mVoiceList.size() - 1;
        if (isLastVoiceData(svd)) {
            mVoiceList.set(lastIndex, svd);
        }
    }

    public void clearSelectedVoiceList() {
        mSelectedVoiceList.clear();
    }

    public void clearVoiceData() {
        mAudioProgress = 0;
        mObjectVoice = null;

        mRecordPlayingIndex = 0;
        mRecordPlayingProgress = 0;
        mVoiceData = null;
        mVoiceState = VoiceState.NONE;
    }

    public boolean compareViewState(VoiceViewState.Type type) {
        return mViewState.getType().equals(type);
    }

    /**
     * Sums only recording times, each cast to int; unlike getVoiceDataTimeByIndex it does not fall
     * back to play time strings.
     */
    public int getAllRecordTime() {
        int totalTime = 0;
        for (SpenVoiceData voiceData : mVoiceList) {
            totalTime += (int) voiceData.getRecordingTime();
        }
        return totalTime;
    }

    public int getAudioProgress() {
        return mAudioProgress;
    }

    public SpenWNote getDoc() {
        return mWNote;
    }

    public VoiceViewState.Type getPreviousViewStateType() {
        return mPreviousViewState.getType();
    }

    public int getRecordPlayingIndex() {
        return mRecordPlayingIndex;
    }

    public int getRecordPlayingProgress() {
        return mRecordPlayingProgress;
    }

    public int getRecordingTime() {
        return mRecordingTime;
    }

    public boolean getSelectMode() {
        return mSelectMode;
    }

    public List<String> getSelectedVoiceList() {
        return mSelectedVoiceList;
    }

    public int getSelectedVoiceListSize() {
        return mSelectedVoiceList.size();
    }

    public VoiceViewState getViewState() {
        return mViewState;
    }

    public VoiceViewState.Type getViewStateType() {
        return mViewState.getType();
    }

    public SpenVoiceData getVoiceData() {
        return mVoiceData;
    }

    public int getVoiceDataIndex(SpenVoiceData svd) {
        return mVoiceList.indexOf(svd);
    }

    public List<SpenVoiceData> getVoiceDataList() {
        return mVoiceList;
    }

    public int getVoiceDataListSize() {
        return mVoiceList.size();
    }

    /**
     * Returns the offset in milliseconds where item index starts, the summed lengths of the items
     * before it. E.g. recording times 3000 and 0 with play time "1:05" give 3000 + 65 * 1000 =
     * 68000 for index 2; index 0 or an out of range index gives 0.
     */
    public int getVoiceDataTimeByIndex(int index) {
        int time = 0;
        if (!mVoiceList.isEmpty() && index >= 0 && index < mVoiceList.size()) {
            for (int i = 0; i < index; i++) {
                int recordTime = (int) mVoiceList.get(i).getRecordingTime();
                if (recordTime > 0) {
                    time += recordTime;
                } else {
                    // play time is in seconds, convert to milliseconds
                    time += changeTimeType(mVoiceList.get(i).getPlayTime()) * 1000;
                }
            }
        }
        return time;
    }

    public SpenObjectVoice getVoiceObject() {
        return mObjectVoice;
    }

    public VoiceState getVoiceState() {
        return mVoiceState;
    }

    /**
     * Matches by runtime handle, not object identity; objectVoice must be non-null.
     */
    public boolean hasCurrentObjectVoice(SpenObjectVoice objectVoice) {
        return mObjectVoice != null && mObjectVoice.getRuntimeHandle() == objectVoice.getRuntimeHandle();
    }

    public boolean hasCurrentVoiceData(SpenVoiceData voiceData) {
        return mVoiceData != null && mVoiceData.getRuntimeHandle() == voiceData.getRuntimeHandle();
    }

    /**
     * Looks first in every page's object list, then among voice-type spans of the body text;
     * matching is by runtime handle.
     */
    public boolean hasObjectVoice(SpenObjectVoice object) {
        if (getDoc() == null || object == null) {
            return false;
        }

        // find from object list
        for (SpenWPage spenWPage : getDoc().getPageList()) {
            for (SpenObjectBase objectBase : spenWPage.getObjectList(512)) {
                if (objectBase.getRuntimeHandle() == object.getRuntimeHandle()) {
                    return true;
                }
            }
        }

        // find from spantag
        SpenObjectShape objectBodyText = getDoc().getBodyText();
        if (objectBodyText == null) {
            return false;
        }
        List<SpenObjectSpan> spans = objectBodyText.getObjectSpan();
        if (spans == null) {
            return false;
        }
        for (SpenObjectSpan spenObjectSpan : spans) {
            SpenObjectBase spenObjectBase = spenObjectSpan.getObject();
            if (spenObjectBase.getType() == SpenObjectBase.TYPE_VOICE
                    && spenObjectBase.getRuntimeHandle() == object.getRuntimeHandle()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasVoiceData(SpenVoiceData voiceData) {
        if (voiceData == null) {
            return false;
        }
        for (SpenVoiceData voice : mVoiceList) {
            if (voice.getRuntimeHandle() == voiceData.getRuntimeHandle()) {
                return true;
            }
        }
        return false;
    }

    public boolean isContainSelectedVoice(String name) {
        return mSelectedVoiceList.contains(name);
    }

    /**
     * False on an empty list; svd must be non-null because its handle is read before any check.
     */
    public boolean isLastVoiceData(SpenVoiceData svd) {
        int lastIndex = mVoiceList.size() - 1;
        return lastIndex >= 0 && (svd.getRuntimeHandle() == mVoiceList.get(lastIndex).getRuntimeHandle());
    }

    public boolean isPauseState() {
        return mVoiceState == VoiceState.PLAY_PAUSE;
    }

    public boolean isPauseVoiceData() {
        return mVoiceData != null && isPauseState();
    }

    public boolean isPlayRecordingStarted() {
        return mIsPlayingRecordingStated;
    }

    public boolean isPlayingObjectVoiceState() {
        return mObjectVoice != null && isPlayingVoiceState();
    }

    /**
     * Unlike isPlayingVoiceState this leaves out PLAY_PAUSE, so pause() does nothing while already
     * paused.
     */
    public boolean isPlayingState() {
        return (mVoiceState == VoiceState.PLAY_RESUMED
                || mVoiceState == VoiceState.PLAY_STARTED
                || mVoiceState == VoiceState.PLAY_PROGRESS);
    }

    public boolean isPlayingVoiceData() {
        return mVoiceData != null && isPlayingState();
    }

    public boolean isPlayingVoiceDataState() {
        return mVoiceData != null && isPlayingVoiceState();
    }

    public boolean isPlayingVoiceState() {
        return (mVoiceState == VoiceState.PLAY_STARTED
                || mVoiceState == VoiceState.PLAY_PROGRESS
                || mVoiceState == VoiceState.PLAY_PAUSE
                || mVoiceState == VoiceState.PLAY_RESUMED);
    }

    public boolean isRecordingVoiceState() {
        return (mVoiceState == VoiceState.RECORD_STARTED
                || mVoiceState == VoiceState.RECORD_PROGRESS
                || mVoiceState == VoiceState.RECORD_PAUSE
                || mVoiceState == VoiceState.RECORD_RESUMED);
    }

    public boolean isSyncEnable() {
        return mSyncEnabled;
    }

    /**
     * True only when STT is enabled, index is in range and the cached reader for that item returns
     * both texts and times.
     */
    public boolean isVoiceDataItemSTTConverted(int index) {
        if (FeatureInfo.STT_ENABLED && !mVoiceList.isEmpty() && index >= 0 && index < mVoiceList.size()) {
            SpenVoiceData voiceData = mVoiceList.get(index);
            SpenVoiceTextDataReader reader = SpenVoiceTextDataReaderCache.getInstance().get(voiceData);
            String[] voiceTexts = reader.getVoiceTexts();
            int[] voiceTimes = reader.getVoiceTimes();
            if (voiceTexts != null && voiceTimes != null) {
                LoggerBase.i(TAG, "isVoiceDataItemSTTConverted: item " + voiceData.getName() + " is converted");
                return true;
            }
        }
        return false;
    }

    public boolean isVoiceSyncPlaying() {
        return isPlayingVoiceData() && isSyncEnable();
    }

    public void onDestroy() {
        if (mIsChangedUPSM) {
            SettingsContentObserver.getInstance().removeSettingsContentChangedCallback(mSettingsContentChangedCallback);
        }
    }

    /**
     * Keys must stay identical to those read in restoreState, including "RecordPayingIndex"; the
     * view state goes in as a Parcelable and the enum as a Serializable.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("AudioProgress", this.mAudioProgress);
        outState.putInt("RecordTime", this.mRecordingTime);
        outState.putInt("RecordPayingIndex", this.mRecordPlayingIndex);
        outState.putInt("RecordPlayingProgress", this.mRecordPlayingProgress);
        outState.putParcelable("VoiceViewState", this.mViewState);
        outState.putSerializable("VoiceState", this.mVoiceState);
        outState.putStringArrayList("RecordDeleteItemIndex", this.mSelectedVoiceList);
        outState.putBoolean("VoiceSelectMode", this.mSelectMode);
        outState.putBoolean("PlayRecordingStart", this.mIsPlayingRecordingStated);
    }

    public boolean pause() {
        if (isPlayingState()) {
            LoggerBase.i(TAG, "pausePlaying");
            VoiceManager.pausePlaying();
            return true;
        }
        return false;
    }

    /**
     * Toggles: resumes when paused, otherwise pauses when playing; returns false in any other
     * state.
     */
    public boolean playPause() {
        if (isPauseState()) {
            LoggerBase.i(TAG, "resumePlaying");
            VoiceManager.resumePlaying();
            return true;
        }
        return pause();
    }

    public void playVoiceData() {
        // Passes a copy so that later changes to mVoiceList do not change the list handed to
        // VoiceManager.
        ArrayList<SpenVoiceData> voiceDataArrayList = new ArrayList<>(this.mVoiceList);
        int playIndex = mRecordPlayingIndex;
        int playProgress = mRecordPlayingProgress;
        LoggerBase.d(TAG, "PlayVoiceData. " + playIndex + ", " + playProgress);
        VoiceManager.playVoiceList(voiceDataArrayList, playIndex);
        // Seeks after starting the list, and only for a positive saved offset, so a fresh start
        // plays from the beginning of playIndex.
        if (playProgress > 0) {
            VoiceManager.seekTo(playIndex, playProgress);
        }
    }

    /**
     * Removes the first entry whose runtime handle matches, from both this list and the note; it
     * relies on both lists having the same order. Does nothing if no note is set or svd is null.
     */
    public void removeErrorVoiceData(SpenVoiceData svd) {
        if (mWNote == null || svd == null) {
            return;
        }
        Iterator<SpenVoiceData> iterator = mVoiceList.iterator();
        while (iterator.hasNext()) {
            SpenVoiceData voiceData = iterator.next();
            if (voiceData.getRuntimeHandle() == svd.getRuntimeHandle()) {
                // The index is read before iterator.remove() so the note entry at the same
                // position is removed.
                int index = mVoiceList.indexOf(voiceData);
                iterator.remove();
                mWNote.removeVoiceData(index);
                LoggerBase.i(TAG, "remove Voice data. " + index);
                break;
            }
        }
    }

    public void removeSelectedVoice(String name) {
        mSelectedVoiceList.remove(name);
    }

    /**
     * Removes by equals from this list only; the note's data is untouched, as in the index version
     * below.
     */
    public void removeVoiceData(SpenVoiceData svd) {
        mVoiceList.remove(svd);
    }

    public void removeVoiceData(int index) {
        if (index >= 0 && index < mVoiceList.size()) {
            mVoiceList.remove(index);
        }
    }

    /**
     * When both arguments are null nothing survived to restore, so playback fields are cleared and
     * a RECORD view falls back to NONE.
     */
    public void restorePlayData(SpenObjectVoice objectVoice, SpenVoiceData voiceData) {
        mObjectVoice = objectVoice;
        mVoiceData = voiceData;
        if (mObjectVoice == null && mVoiceData == null) {
            clearVoiceData();

            if (mViewState.getType().equals(VoiceViewState.Type.RECORD)) {
                mViewState.setType(VoiceViewState.Type.NONE);
            }
        }
    }

    /**
     * Numbers and flags fall back to 0 or false; view state, voice state and selection are
     * replaced only when present. The listener runs last, after every field is set.
     */
    public void restoreState(Bundle savedInstanceState) {
        this.mAudioProgress = savedInstanceState.getInt("AudioProgress", 0);
        this.mRecordingTime = savedInstanceState.getInt("RecordTime", 0);
        this.mRecordPlayingIndex = savedInstanceState.getInt("RecordPayingIndex", 0);
        this.mRecordPlayingProgress = savedInstanceState.getInt("RecordPlayingProgress", 0);

        VoiceViewState voiceViewState = savedInstanceState.getParcelable("VoiceViewState");
        if (voiceViewState != null) {
            this.mViewState = voiceViewState;
        }

        Object voiceState = savedInstanceState.getSerializable("VoiceState");
        if (voiceState != null) {
            this.mVoiceState = (VoiceState) voiceState;
        }

        ArrayList<String> recordListString = savedInstanceState.getStringArrayList("RecordDeleteItemIndex");
        if (recordListString != null) {
            this.mSelectedVoiceList = recordListString;
        }

        this.mSelectMode = savedInstanceState.getBoolean("VoiceSelectMode", false);
        this.mIsPlayingRecordingStated = savedInstanceState.getBoolean("PlayRecordingStart", false);

        if (this.mRestoreCompleteListener != null) {
            this.mRestoreCompleteListener.onMenuUpdate();
        }
    }

    public void setAudioProgress(int audioProgress) {
        this.mAudioProgress = audioProgress;
    }

    /**
     * wNote must be non-null; the list is refilled rather than reassigned because mVoiceList is
     * final.
     */
    public void setDoc(SpenWNote wNote) {
        mWNote = wNote;
        mVoiceList.clear();
        if (wNote.getVoiceDataList() != null) {
            mVoiceList.addAll(wNote.getVoiceDataList());
        }
        LoggerBase.d(TAG, "setDoc. " + mVoiceList);
    }

    /**
     * Renames the first selected item: finds its index by name, renames that entry here and in the
     * note at the same index, then moves the new name to the end of the selection. The selection
     * must not be empty, and a note must be set when a match exists.
     */
    public void setNewName(String name) {
        String selectedVoice = mSelectedVoiceList.get(0);
        int index = -1;
        for (SpenVoiceData voiceData : mVoiceList) {
            if (selectedVoice.equals(voiceData.getName())) {
                index = mVoiceList.indexOf(voiceData);
                break;
            }
        }
        if (index >= 0) {
            SpenVoiceData voiceData = mVoiceList.get(index);
            voiceData.setName(name);
            mWNote.getVoiceData(index).setName(name);
        }
        mSelectedVoiceList.remove(0);
        mSelectedVoiceList.add(name);
    }

    /**
     * Any play start resets state to PLAY_STARTED and sets the started flag that is saved with the
     * instance.
     */
    public void setPlayData(SpenObjectVoice objectVoice, SpenVoiceData voiceData) {
        mObjectVoice = objectVoice;
        mVoiceData = voiceData;
        mVoiceState = VoiceState.PLAY_STARTED;
        mIsPlayingRecordingStated = true;
        LoggerBase.i(TAG, "setPlayData. " + mObjectVoice + " // " + mVoiceData);
    }

    /**
     * Clears the voice object so setStopData later resets the record playing fields rather than
     * mAudioProgress.
     */
    public void setRecordData(SpenVoiceData voiceData) {
        this.mObjectVoice = null;
        this.mVoiceData = voiceData;
        this.mVoiceState = VoiceState.RECORD_STARTED;
        this.mIsPlayingRecordingStated = true;
    }

    public void setRecordPlayingInfo(int index, int progress) {
        this.mRecordPlayingIndex = index;
        this.mRecordPlayingProgress = progress;
    }

    public void setRecordingTime(int startRecordingTime) {
        this.mRecordingTime = startRecordingTime;
    }

    /**
     * Unlike setRecordingTime, this also moves the state to RECORD_PROGRESS.
     */
    public void setRecordingTimeState(int recordingTime) {
        mRecordingTime = recordingTime;
        mVoiceState = VoiceState.RECORD_PROGRESS;
    }

    public void setRestoreCompleteListener(RestoreCompleteListener listener) {
        this.mRestoreCompleteListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    /**
     * Resets only one group: if both are set, the object branch runs and mVoiceData stays. The
     * state always ends as NONE.
     */
    public void setStopData() {
        LoggerBase.i(TAG, "setStopData. " + mObjectVoice + " // " + mVoiceData);
        if (mObjectVoice != null) {
            mAudioProgress = 0;
            mObjectVoice = null;
        } else if (mVoiceData != null) {
            mRecordPlayingIndex = 0;
            mRecordPlayingProgress = 0;
            mVoiceData = null;
        }
        mVoiceState = VoiceState.NONE;
    }

    public void setSyncEnable(boolean enable) {
        this.mSyncEnabled = enable;
        if (mUpdateVoiceSyncListener != null) {
            mUpdateVoiceSyncListener.onEnabled(enable);
        }
    }

    public void setUpdateVoiceSyncListener(UpdateVoiceSyncListener listener) {
        this.mUpdateVoiceSyncListener = listener;
    }

    public void setViewStateType(VoiceViewState.Type type) {
        LoggerBase.i(TAG, "setViewStateType " + type);
        // Samples power saving mode on entering RECORD so the settings callback has a baseline.
        if (type == VoiceViewState.Type.RECORD) {
            mIsUPSMMode = SettingsCompat.getInstance().isUPSM(mContext);
        }
        // Copies the current type before overwriting it, giving one step of history.
        this.mPreviousViewState.setType(mViewState.getType());
        this.mViewState.setType(type);
    }

    public void setVoiceState(VoiceState state) {
        this.mVoiceState = state;
    }

    /**
     * Returns true in any playing state, paused included. With nothing to play or no active player
     * it resets local state; otherwise it asks VoiceManager to stop.
     */
    public boolean stopPlaying() {
        if (isPlayingVoiceState()) {
            if ((mVoiceData == null && mObjectVoice == null) || !VoiceManager.isPlayingActivated()) {
                setStopData();
            } else {
                LoggerBase.i(TAG, "stopPlaying");
                VoiceManager.stopPlaying();
            }
            return true;
        }
        return false;
    }

    public boolean stopRecording() {
        if (!isRecordingVoiceState()) {
            return false;
        }
        if (mVoiceData != null && VoiceManager.isRecordingActivated()) {
            LoggerBase.i(TAG, "stopRecording");
            VoiceManager.stopRecording();
        } else {
            setStopData();
        }
        return true;
    }

    /**
     * Reports screen state through the sync listener without changing mSyncEnabled.
     */
    public void updateOnlyScreenOn(boolean isScreenOn) {
        if (mUpdateVoiceSyncListener != null) {
            mUpdateVoiceSyncListener.onEnabled(isScreenOn);
        }
    }

    public void updateVoiceData(int index) {
        // An out of range index clears the current voice data instead of throwing.
        mVoiceData = (index >= 0 && index < mVoiceList.size()) ? mVoiceList.get(index) : null;
    }

    /**
     * Converts colon separated time to seconds, weighting parts from the right by powers of 60:
     * "1:05" gives 5 + 1 * 60 = 65, "1:00:30" gives 3630. Empty or null input gives 0.
     */
    private int changeTimeType(String playTime) {
        if (TextUtils.isEmpty(playTime)) {
            return 0;
        }

        String[] timeArr = playTime.split(":");
        int time = 0;

        try {
            for (int i = timeArr.length - 1, digit = 0; i >= 0; i--, digit++) {
                time += Integer.parseInt(timeArr[i]) * (int) Math.pow(60.0, digit);
            }
        } catch (NumberFormatException e) {
            LoggerBase.e(TAG, "changeTimeType, e: " + e.getMessage());
        }

        return time;
    }

    /**
     * Receives sync on/off changes and the screen on/off flag.
     */
    public interface UpdateVoiceSyncListener {
        void onEnabled(boolean enabled);
    }

    /**
     * Called once restoreState has applied the saved Bundle.
     */
    public interface RestoreCompleteListener {
        void onMenuUpdate();
    }
}
