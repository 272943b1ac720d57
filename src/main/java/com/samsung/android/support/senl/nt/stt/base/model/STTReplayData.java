/*
 * Tracks playback over a list of timed words. From a playback position it finds the first word not
 * yet reached, and from a character offset in the joined text it finds the touched word. The list
 * passed to updateReplayData is kept by reference, so it is shared with the caller, and release
 * clears it. mReplayStartIndex and the touched-word index are word indices into that list.
 * Character offsets are running sums of word text lengths in list order, which matches
 * getReplayResult.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;

public class STTReplayData {

    private static final String TAG = "STTReplayData";

    /**
     * -1 means no word is touched, or no timestamp is available.
     */
    private static final int DEFAULT_VALUE = -1;

    private static final String EMPTY_STR = "";

    /**
     * Index of the first word whose start time is after the current progress; words before it
     * count as played.
     */
    private int mReplayStartIndex;
    private int mProgress;

    private int mTouchedWordIndex;
    private int mTouchedWordCharStart;

    private ArrayList<TextData> mSTTData;

    /**
     * Null input gets an empty list. Progress and the replay index restart at zero, and the
     * touched word is cleared.
     */
    private void initData(ArrayList<TextData> sttData) {
        if (sttData == null) {
            mSTTData = new ArrayList<>();
        } else {
            mSTTData = sttData;
        }
        mReplayStartIndex = 0;
        mProgress = 0;
        resetTouchedArea();
    }

    public void updateReplayData(ArrayList<TextData> sttData) {
        initData(sttData);
    }

    private void initData(String[] words, int[] timestamps) {

    }

    public void updateReplayData(String[] words, int[] timestamps) {
        initData(words, timestamps);
    }

    public int getProgress() {
        return mProgress;
    }

    public String getReplayResult() {
        StringBuilder replayStr = new StringBuilder();
        for (TextData textData : mSTTData) {
            replayStr.append(textData.getText());
        }
        return replayStr.toString();
    }

    /**
     * Character offset where unplayed text begins in getReplayResult. For words "ab " and "cd "
     * with start index 1, the result is 3.
     */
    public int getReplayStartCharIndex() {
        int startCharIndex = 0;
        for (int index = 0; index < mReplayStartIndex; index++) {
            startCharIndex += mSTTData.get(index).getTextLength();
        }
        return startCharIndex;
    }

    public long getTouchWordTimestamp() {
        if (mTouchedWordIndex >= 0 && mTouchedWordIndex < mSTTData.size()) {
            return mSTTData.get(mTouchedWordIndex).getStartTime();
        }
        return DEFAULT_VALUE;
    }

    public String getTouchedWord() {
        if (mTouchedWordIndex >= 0 && mTouchedWordIndex < mSTTData.size()) {
            return mSTTData.get(mTouchedWordIndex).getText();
        }
        return EMPTY_STR;
    }

    public int getTouchedWordCharEnd() {
        // Touched start plus the touched word's length; -1 when nothing is touched or the list is
        // empty.
        return (mTouchedWordCharStart == DEFAULT_VALUE || mSTTData == null || mSTTData.isEmpty()) ?
                DEFAULT_VALUE : mTouchedWordCharStart + mSTTData.get(mTouchedWordIndex).getTextLength();
    }

    public int getTouchedWordCharStart() {
        return mTouchedWordCharStart;
    }

    public int getTouchedWordIndex() {
        return mTouchedWordIndex;
    }

    /**
     * Returns true only when the new progress moves the replay boundary to a different word;
     * negative progress or a repeat of the last progress changes nothing. Example with start times
     * 0, 500 and 900: progress 600 stops at 900, so the index is 2. Progress past every start
     * gives the list size, 3.
     */
    public boolean isUpdateReplayResult(int progress) {
        Logger.i(TAG, "updateReplayResult - mProgress: " + mProgress + " - progress: " + progress);
        if (progress < 0 || progress == mProgress || mSTTData == null) {
            return false;
        }
        mProgress = progress;

        int progressWordIndex = mSTTData.size();
        for (TextData textData : mSTTData) {
            int startTime = textData.getStartTime();
            if (startTime > progress) {
                progressWordIndex = mSTTData.indexOf(textData);
                break;
            }
        }
        if (progressWordIndex != mReplayStartIndex) {
            mReplayStartIndex = progressWordIndex;
            return true;
        } else {
            return false;
        }
    }

    public void release(boolean isAccess) {
        mSTTData.clear();

        if (isAccess) {
            mSTTData = null;
        }
    }

    public void resetTouchedArea() {
        mTouchedWordCharStart = DEFAULT_VALUE;
        mTouchedWordIndex = DEFAULT_VALUE;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Accumulates word lengths and picks the first word whose end offset passes the position. For
     * "ab " and "cd ", position 4 selects word 1, starting at 3. A position at or past the total
     * length returns false and keeps the previous touched word.
     */
    public boolean updateTouchedWordIndex(int touchedCharPosition) {
        Logger.d(TAG, "updateTouchedWordIndex : " + touchedCharPosition);
        int endPosition = 0;
        for (TextData textData : mSTTData) {
            endPosition += textData.getTextLength();
            if (endPosition > touchedCharPosition) {
                mTouchedWordIndex = mSTTData.indexOf(textData);
                mTouchedWordCharStart = endPosition - textData.getTextLength();
                return true;
            }
        }
        return false;
    }
}
