/*
 * Holds one speaker segment of a transcript: its time range, speaker id and name, editable display
 * text, the TextData items it was built from, and a character range used for replay highlighting.
 * The first speaker id and name are kept apart from the editable ones, so resetDisplayText can
 * restore them and rebuild the text from the items. updateReplayPosition reads mSpannableIndexList
 * at the same index as mTextDataList, so setSpannableIndexList must first be given one entry per
 * item. Instances sort by start time.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class AiTextData implements Comparable<AiTextData> {
    /**
     * Speaker id and name as first given; setSpeakerId and setSpeakerName leave these unchanged.
     */
    private int mOriginalId;
    private String mOriginalName;
    private int mSpeakerId;
    private SpannableStringBuilder mSpeakerName;

    private int mStartTime;
    private int mEndTime;
    private SpannableStringBuilder mDisplayText;
    private String mTranslatedText;
    private boolean mIsNeedToBeDeleted = false;
    private ArrayList<TextData> mTextDataList;
    /**
     * Character range for the current playback position; both start at -1 and return to -1 when
     * the position is outside the segment.
     */
    private int mReplayStartIndex;
    private int mReplayEndIndex;
    private ArrayList<SpannableIndex> mSpannableIndexList;

    public AiTextData(int speakerId, String speakerName, int startTime, int endTime, SpannableStringBuilder spannableStringBuilder, ArrayList<TextData> textDataList){
        this.mOriginalId = speakerId;
        this.mSpeakerId = speakerId;
        this.mSpeakerName = new SpannableStringBuilder(speakerName);
        this.mOriginalName = speakerName;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mDisplayText = spannableStringBuilder;
        this.mTextDataList = textDataList;
        this.mReplayStartIndex = -1;
        this.mReplayEndIndex = -1;
        this.mSpannableIndexList = new ArrayList<>();
    }

    public int getOriginalId(){
        return mOriginalId;
    }
    public String getOriginalName(){
        return mOriginalName;
    }
    public int getSpeakerId(){
        return mSpeakerId;
    }
    public SpannableStringBuilder getSpeakerName(){
        return mSpeakerName;
    }

    public int getStartTime(){
        return mStartTime;
    }
    public int getEndTime(){
        return mEndTime;
    }

    public SpannableStringBuilder getText(){
        return mDisplayText;
    }

    /**
     * Joins the raw text of every item and ignores any edits made to the display text.
     */
    public String getOriginalText() {
        SpannableStringBuilder originalText = new SpannableStringBuilder();
        for (TextData textData : mTextDataList) {
            originalText.append(textData.getText());
        }
        return originalText.toString();
    }

    public boolean isNeedToBeDeleted(){
        return mIsNeedToBeDeleted;
    }
    public ArrayList<TextData> getTextDataList(){
        return mTextDataList;
    }
    public int getStartReplayPosition(){
        return mReplayStartIndex;
    }
    public int getEndReplayPosition(){
        return mReplayEndIndex;
    }
    public ArrayList<SpannableIndex> getSpannableIndexList(){
        return mSpannableIndexList;
    }

    public void setText(String text){
        mDisplayText = new SpannableStringBuilder(text);
    }
    public void setSpannableText(SpannableStringBuilder text){
        mDisplayText = text;
    }
    public void setSpeakerId(int speakerId){
        mSpeakerId = speakerId;
    }
    public void setSpeakerName(String speakerName){
        mSpeakerName = new SpannableStringBuilder(speakerName);
    }
    public void setNeedToBeDeleted(boolean isNeedToBeDeleted){
        mIsNeedToBeDeleted = isNeedToBeDeleted;
    }
    /**
     * Copies each entry, so later changes to the caller's SpannableIndex objects do not reach this
     * list.
     */
    public void setSpannableIndexList(ArrayList<SpannableIndex> spannableIndexList){
        mSpannableIndexList.clear();
        for(SpannableIndex spannableIndex : spannableIndexList){
            mSpannableIndexList.add(new SpannableIndex(spannableIndex));
        }
    }

    /**
     * When position lies in [mStartTime, mEndTime], finds the first item whose range [start, end)
     * holds it, or a zero-length item at it. It takes that item's start index and the end index of
     * the last consecutive item that also holds it. In a gap before an item, only the end is set:
     * to the previous item's end index, or to 0 before the first item. Example: items 0–1000 and
     * 1000–2000 with spans (0,5) and (5,12) give 5 to 12 for position 1500. Returns true only when
     * either index changed.
     */
    public boolean updateReplayPosition(int position){
        int startReplayPosition = -1;
        int endReplayPosition = -1;
        if(mStartTime<=position && mEndTime>=position){
            TextData textData;
            for(int index = 0 ; index < mTextDataList.size() ; index++){
                textData = mTextDataList.get(index);
                if((textData.getStartTime() <= position && position < textData.getEndTime())|| (textData.getStartTime()==position && position == textData.getEndTime())){
                    startReplayPosition = mSpannableIndexList.get(index).startIdx;
                    for(;index < mTextDataList.size(); index++){
                        textData = mTextDataList.get(index);
                        if(!((textData.getStartTime() <= position && position < textData.getEndTime()) || (textData.getStartTime()==position && position == textData.getEndTime()))){
                            break;
                        }
                        endReplayPosition = mSpannableIndexList.get(index).endIdx;
                    }
                    break;
                }else if(position < textData.getStartTime()){
                    if(index == 0){
                        //particular cases in which there is a blank between speech
                        endReplayPosition = 0;
                        break;
                    }else{
                        endReplayPosition = mSpannableIndexList.get(index-1).endIdx;
                        break;
                    }
                }
            }
        }

        if(mReplayStartIndex != startReplayPosition || mReplayEndIndex != endReplayPosition){
            mReplayStartIndex = startReplayPosition;
            mReplayEndIndex = endReplayPosition;
            return true;
        }
        return false;
    }

    /**
     * Discards edits: rebuilds the display text from the items and restores the first speaker id
     * and name.
     */
    public void resetDisplayText(){
        mDisplayText = new SpannableStringBuilder();
        for(TextData textData : mTextDataList){
            mDisplayText.append(textData.getText());
        }
        mSpeakerId = mOriginalId;
        mSpeakerName = new SpannableStringBuilder(mOriginalName);
    }

    public void setTranslatedText(String translatedText){
        mTranslatedText = translatedText;
    }

    public String getTranslatedText(){ return mTranslatedText; }

    /**
     * Orders by start time ascending; two segments with equal start times compare as 0 even when
     * they differ otherwise.
     */
    @Override
    public int compareTo(AiTextData aiTextData) {
        if(this.equals(aiTextData)) return 0;
        if(aiTextData.mStartTime < mStartTime) return 1;
        if(aiTextData.mStartTime > mStartTime) return -1;
        return 0;
    }

    public static class SpannableIndex{
        public int startIdx;
        public int endIdx;

        public SpannableIndex(int startIdx, int endIdx){
            this.startIdx = startIdx;
            this.endIdx = endIdx;
        }

        public SpannableIndex(SpannableIndex spannableIndex){
            this.startIdx = spannableIndex.startIdx;
            this.endIdx = spannableIndex.endIdx;
        }
    }
}
