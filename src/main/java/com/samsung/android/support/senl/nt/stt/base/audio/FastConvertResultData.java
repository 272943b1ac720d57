/*
 * Holds one conversion result for a session: the recognized text, an int array of timings, a
 * speech info list, whether the result is final, and a raw-text flag.
 * FastConvertController.getFastConvertResultData returns it from the session's worker.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;

import java.util.List;

public class FastConvertResultData {
    private String mTextResult;
    private int[] mTimeInfo;
    private List<SpeechInfo> mSpeechInfoList;
    private boolean mIsFinal;
    private boolean mIsNeedGetRawText;

    /**
     * Stores the given references as they are: the array and list are not copied, so later changes
     * to them show through the getters. The raw-text flag has no setter and stays fixed after
     * construction.
     */
    public FastConvertResultData(String text, int[] timeInfo, List<SpeechInfo> speechInfo,
            boolean isFinal, boolean isNeedGetRawText) {
        mTextResult = text;
        mTimeInfo = timeInfo;
        mSpeechInfoList = speechInfo;
        mIsFinal = isFinal;
        mIsNeedGetRawText = isNeedGetRawText;
    }

    public List<SpeechInfo> getSpeechInfoList() {
        return mSpeechInfoList;
    }

    public String getTextResult() {
        return mTextResult;
    }

    public int[] getTimingInfo() {
        return mTimeInfo;
    }

    public boolean isFinal() {
        return mIsFinal;
    }

    public boolean ismIsNeedGetRawText() {
        return mIsNeedGetRawText;
    }

    public void setFinal(boolean aFinal) {
        mIsFinal = aFinal;
    }

    public void setSpeechInfoList(List<SpeechInfo> speechInfoList) {
        mSpeechInfoList = speechInfoList;
    }

    public void setTextResult(String textResult) {
        mTextResult = textResult;
    }

    public void setTimeInfo(int[] timeInfo) {
        mTimeInfo = timeInfo;
    }
}
