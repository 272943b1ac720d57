/*
 * Holds the data collected for a single note in memory: a title string, a body text string, and
 * several lists of search entities or plain strings. Title and body setters replace the stored
 * value. List setters append to a final list that lives as long as the object. All setters except
 * the audio and voice-recording ones then call the matching dump method, which writes the current
 * contents to the debug log only in engineering mode. dumpCollectResults writes a one-line count
 * summary and has no engineering-mode check.
 */
package com.samsung.android.support.senl.nt.model.collector.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;

public class CollectRepository implements ICollectRepository {

    private static final String TAG = CollectLogger.createTag(CollectRepository.class.getSimpleName());

    /**
     * Each value is null until its setter runs. A later call overwrites the earlier value rather
     * than joining the two.
     */
    private String mTitleData;
    private String mBodyTextData;
    /**
     * These lists are created once and never cleared or replaced here. Each set call adds to what
     * earlier calls stored, so one instance gathers results across every call made on it.
     */
    private final List<NotesStrokeSearchEntity> mObjectRecognitionSearchData = new ArrayList<>();
    private final List<NotesStrokeSearchEntity> mObjectRecognitionActionLinkData = new ArrayList<>();
    /**
     * Holds plain strings rather than entities, so its dump logs each element itself instead of
     * calling getText().
     */
    private final List<String> mEntireObjectRecognitionData = new ArrayList<>();
    private final List<NotesStrokeSearchEntity> mPdfRecognitionData = new ArrayList<>();
    private final List<NotesStrokeSearchEntity> mTextBoxSearchData = new ArrayList<>();
    private final List<String> mRecommendedTitleData = new ArrayList<>();
    private final List<String> mTagData = new ArrayList<>();
    private final List<NotesStrokeSearchEntity> mVoiceRecordingData = new ArrayList<>();
    private final List<NotesStrokeSearchEntity> mAudioData = new ArrayList<>();

    @Override
    public void setTitleData(String titleData) {
        LoggerBase.d(TAG, "setTitleData");
        // The dump runs after the assignment, so in engineering mode the log shows the new title.
        mTitleData = titleData;
        dumpTitleData();
    }

    @Override
    public String getTitleData() {
        return mTitleData;
    }

    @Override
    public void setBodyTextData(String bodyTextData) {
        LoggerBase.d(TAG, "setBodyTextData");
        mBodyTextData = bodyTextData;
        dumpBodyTextData();
    }

    @Override
    public String getBodyTextData() {
        return mBodyTextData;
    }

    @Override
    public void setObjectRecognitionSearchData(List<NotesStrokeSearchEntity> objectRecognitionSearchData) {
        LoggerBase.d(TAG, "setObjectRecognitionSearchData");
        // addAll appends rather than replaces. Passing the same two entities twice leaves four
        // entries. A null argument makes ArrayList.addAll throw NullPointerException before the
        // dump runs.
        mObjectRecognitionSearchData.addAll(objectRecognitionSearchData);
        dumpObjectRecognitionSearchData();
    }

    @Override
    @NonNull
    public List<NotesStrokeSearchEntity> getObjectRecognitionSearchData() {
        // Returns the internal list itself, not a copy. Anything a caller adds or removes changes
        // what later getters, dumps and dumpCollectResults see.
        return mObjectRecognitionSearchData;
    }

    @Override
    public void setObjectRecognitionActionLinkData(List<NotesStrokeSearchEntity> objectRecognitionActionData) {
        LoggerBase.d(TAG, "setObjectRecognitionActionLinkData");
        mObjectRecognitionActionLinkData.addAll(objectRecognitionActionData);
        dumpObjectRecognitionActionLinkData();
    }

    @Override
    @NonNull
    public List<NotesStrokeSearchEntity> getObjectRecognitionActionLinkData() {
        return mObjectRecognitionActionLinkData;
    }

    @Override
    public void setEntireObjectRecognitionData(List<String> objectRecognitionData) {
        LoggerBase.d(TAG, "setEntireObjectRecognitionData");
        mEntireObjectRecognitionData.addAll(objectRecognitionData);
        dumpEntireObjectRecognitionData();
    }

    @Override
    public List<String> getEntireObjectRecognitionData() {
        return mEntireObjectRecognitionData;
    }

    @Override
    public void setPdfRecognitionData(List<NotesStrokeSearchEntity> pdfRecognitionData) {
        LoggerBase.d(TAG, "setPdfRecognitionData");
        mPdfRecognitionData.addAll(pdfRecognitionData);
        dumpPdfRecognitionData();
    }

    @Override
    @NonNull
    public List<NotesStrokeSearchEntity> getPdfRecognitionData() {
        return mPdfRecognitionData;
    }

    @Override
    public void setTextBoxSearchData(List<NotesStrokeSearchEntity> textBoxSearchData) {
        LoggerBase.d(TAG, "setTextBoxSearchData");
        mTextBoxSearchData.addAll(textBoxSearchData);
        dumpTextBoxSearchData();
    }

    @Override
    @NonNull
    public List<NotesStrokeSearchEntity> getTextBoxSearchData() {
        return mTextBoxSearchData;
    }

    @Override
    public void setRecommendedTitleData(List<String> recommendedTitleData) {
        LoggerBase.d(TAG, "setRecommendedTitleData");
        mRecommendedTitleData.addAll(recommendedTitleData);
        dumpRecommendedTitleData();
    }

    @Override
    public List<String> getRecommendedTitleData() {
        return mRecommendedTitleData;
    }

    @Override
    public void setTagData(List<String> tagData) {
        LoggerBase.d(TAG, "setTagData");
        mTagData.addAll(tagData);
        dumpTagData();
    }

    @Override
    public List<String> getTagData() {
        return mTagData;
    }

    @Override
    public void setAudioData(List<NotesStrokeSearchEntity> audioData) {
        // Unlike the other list setters, this one neither logs nor dumps. Audio entries are also
        // left out of the dumpCollectResults summary.
        mAudioData.addAll(audioData);
    }

    @NonNull
    @Override
    public List<NotesStrokeSearchEntity> getAudioData() {
        return mAudioData;
    }

    @Override
    public void setVoiceRecordingData(List<NotesStrokeSearchEntity> voiceRecData) {
        // Appends with no log or dump call. The voice-recording count is not part of
        // dumpCollectResults either.
        mVoiceRecordingData.addAll(voiceRecData);
    }

    @NonNull
    @Override
    public List<NotesStrokeSearchEntity> getVoiceRecordingData() {
        return mVoiceRecordingData;
    }

    @Override
    public void dumpObjectRecognitionSearchData() {
        // Outside engineering mode this returns before the loop, so building the string costs
        // nothing on regular builds.
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        // A separator follows every element, including the last. Entities with texts "a" and "b"
        // log as "a, b, ". An empty list logs only the label.
        for (int i = 0; i < mObjectRecognitionSearchData.size(); i++) {
            data.append(mObjectRecognitionSearchData.get(i).getText()).append(", ");
        }
        LoggerBase.d(TAG, "dumpObjectRecognitionSearchData : " + data);
    }

    @Override
    public void dumpObjectRecognitionActionLinkData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mObjectRecognitionActionLinkData.size(); i++) {
            data.append(mObjectRecognitionActionLinkData.get(i).getText()).append(", ");
        }
        LoggerBase.d(TAG, "dumpObjectRecognitionActionLinkData : " + data);
    }

    @Override
    public void dumpEntireObjectRecognitionData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mEntireObjectRecognitionData.size(); i++) {
            // Elements are appended directly, so a null string element shows up as "null" in the
            // output.
            data.append(mEntireObjectRecognitionData.get(i)).append(", ");
        }
        LoggerBase.d(TAG, "dumpEntireObjectRecognitionData : " + data);
    }

    @Override
    public void dumpPdfRecognitionData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mPdfRecognitionData.size(); i++) {
            data.append(mPdfRecognitionData.get(i).getText()).append(", ");
        }
        LoggerBase.d(TAG, "dumpPdfRecognitionData : " + data);
    }

    @Override
    public void dumpTextBoxSearchData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mTextBoxSearchData.size(); i++) {
            data.append(mTextBoxSearchData.get(i).getText()).append(", ");
        }
        LoggerBase.d(TAG, "dumpTextBoxSearchData : " + data);
    }

    @Override
    public void dumpTitleData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        // The raw field is logged, so a title that was never set shows as "null".
        LoggerBase.d(TAG, "dumpTitleData : " + mTitleData);
    }

    @Override
    public void dumpBodyTextData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        LoggerBase.d(TAG, "dumpBodyTextData : " + mBodyTextData);
    }

    @Override
    public void dumpRecommendedTitleData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mRecommendedTitleData.size(); i++) {
            data.append(mRecommendedTitleData.get(i)).append(", ");
        }
        LoggerBase.d(TAG, "dumpRecommendedTitleData : " + data);
    }

    @Override
    public void dumpTagData() {
        if (!DeviceInfo.isEngMode()) {
            return;
        }

        StringBuilder data = new StringBuilder();
        for (int i = 0; i < mTagData.size(); i++) {
            data.append(mTagData.get(i)).append(", ");
        }
        LoggerBase.d(TAG, "dumpTagData : " + data);
    }

    @Override
    public void dumpCollectResults(String mLogRegionCount) {
        // Builds the summary with no engineering-mode check, so it is logged on every build. With
        // 2 object-recognition strings, 0 PDF entries, 1 text box entry, body "hello" and an empty
        // title, the result is "OR2/PR0/TB1/BT5/".
        StringBuilder count = new StringBuilder();
        count.append("OR" + mEntireObjectRecognitionData.size() + "/");
        count.append("PR" + mPdfRecognitionData.size() + "/");
        count.append("TB" + mTextBoxSearchData.size() + "/");

        // The BT and T parts appear only for non-empty text, and T has no trailing slash. With
        // body "abc" and title "Hi", the summary ends "BT3/T2".
        if (!TextUtils.isEmpty(mBodyTextData)) {
            count.append("BT" + mBodyTextData.length() + "/");
        }
        if (!TextUtils.isEmpty(mTitleData)) {
            count.append("T" + mTitleData.length());
        }

        // Uses LoggerBase.f rather than the d used elsewhere in this class. The caller's string
        // comes first, followed by a colon, then the counts.
        LoggerBase.f(TAG, mLogRegionCount + ":" + count);
    }
}
