/*
 * Holds one recording's display data: its name, play time, recognized text and a playing flag that
 * the adapter reads to choose the name colour. The per-word arrays, speaker map and TextData list
 * are stored and returned exactly as given. Nothing here links them to each other or to the
 * recognized text.
 */
package com.samsung.android.support.senl.nt.stt.view;

import android.text.SpannableStringBuilder;

import com.samsung.android.support.senl.nt.stt.base.model.TextData;

import java.util.ArrayList;
import java.util.Map;

public class STTVoiceItem {
    private String mName;
    private String mPlayTime;
    private boolean isPlaying = false;
    private SpannableStringBuilder mRecognizeResult = new SpannableStringBuilder();

    private Map<Integer, String> mSpeakerNameMap;
    private String[] mText;
    private int[] mSpeakerIds;
    private int[] mTimeStamp;

    /**
     * Starts as an empty list, while the arrays and the speaker map stay null until they are set.
     */
    private ArrayList<TextData> textDataList = new ArrayList<>();

    public void setRecognizeResult(SpannableStringBuilder recognizeResult) {
        // Both setters copy the input into a new builder, so later edits to the caller's object do
        // not reach this item. getRecognizeResult, however, returns the stored builder itself, so
        // clearSpan and edits by callers change what the adapter binds next.
        mRecognizeResult = new SpannableStringBuilder(recognizeResult);
    }

    public void setRecognizeResult(String recognizeResult) {
        mRecognizeResult = new SpannableStringBuilder(recognizeResult);
    }

    public STTVoiceItem(String name, String playTime) {
        this.mName = name;
        this.mPlayTime = playTime;
    }

    public void setSpeakerMap(Map<Integer, String> speakerMap) {
        this.mSpeakerNameMap = speakerMap;
    }

    public void setText(String[] text) {
        this.mText = text;
    }

    public void setSpeakerIds(int[] speakerIds) {
        this.mSpeakerIds = speakerIds;
    }

    public void setTimeStamp(int[] timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public void setTextDataList(ArrayList<TextData> textDataList) {
        this.textDataList = textDataList;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPlayTime(String playTime) {
        this.mPlayTime = playTime;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void clearSpan() {
        // Removes every span but keeps the text.
        mRecognizeResult.clearSpans();
    }

    public String getName() {
        return mName;
    }

    public String getPlayTime() {
        return mPlayTime;
    }

    public SpannableStringBuilder getRecognizeResult() {
        return mRecognizeResult;
    }

    public Map<Integer, String> getSpeakerNameMap() {
        return mSpeakerNameMap;
    }

    public String[] getText() {
        return mText;
    }

    public int[] getSpeakerIds() {
        return mSpeakerIds;
    }

    public int[] getTimeStamp() {
        return mTimeStamp;
    }

    public ArrayList<TextData> getTextDataList() {
        return textDataList;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
