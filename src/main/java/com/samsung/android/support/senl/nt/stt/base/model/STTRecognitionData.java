/*
 * Holds the current recognition result for display: the sentence in a SpannableStringBuilder and
 * the per-word TextData list that STTDataHelper builds from it. updateRecognitionData replaces
 * both. getDisplayText then rebuilds the builder by joining each word's text, so the shown text
 * follows the word list, including any spaces getTextData added. release clears both, and with
 * isAccess it also nulls them, after which getDisplayText returns null.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import android.text.SpannableStringBuilder;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * [Functional purpose] : Data Model for managing recognition text and related data for displaying.
 */
public class STTRecognitionData {

    private static final String TAG = "STTRecognitionData";

    private SpannableStringBuilder mStringRecognition;
    private ArrayList<TextData> mDisplayedSttData;

    public STTRecognitionData() {
        initData();
    }

    private void initData() {
        mDisplayedSttData = new ArrayList<>();
        mStringRecognition = new SpannableStringBuilder();
    }

    /**
     * Counts as released once either field has been nulled by release(true).
     */
    private boolean isReleased() {
        boolean released = mDisplayedSttData == null || mStringRecognition == null;
        if (released) {
            Logger.e(TAG, "Already released");
        }
        return released;
    }

    /**
     * Entries that are null, or whose text is null, are skipped when the display text is built.
     */
    private boolean isWordAvailable(TextData textData) {
        return null != textData && null != textData.getText();
    }

    /**
     * Fills a non-null cloneData with clones of each entry of sttdData, after clearing it, and
     * skips any entry that fails to clone. A null sttdData leaves cloneData untouched.
     */
    private void makeCloneOfSttData(ArrayList<TextData> sttdData, ArrayList<TextData> cloneData) {
        if (sttdData == null) {
            return;
        }

        if (cloneData != null) {
            cloneData.clear();
        } else {
            cloneData = new ArrayList<>();
        }

        for (TextData data : sttdData) {
            TextData textData = TextDataCreator.getInstance().cloneTextData(data);
            if (textData != null) {
                cloneData.add(textData);
            }
        }
    }

    /**
     * A null sentence or null timestamps leaves the previous data in place.
     */
    private void updateData(String sentence, int[] timestamps, List<SpeechInfo> speechInfo, boolean includeLastIncompleteWord, boolean needSpaceAfterWord) {
        if (sentence == null || timestamps == null) {
            return;
        }
        String displayText = STTDataHelper.getProcessingString(sentence);
        mStringRecognition = new SpannableStringBuilder(displayText);
        // With includeLastIncompleteWord, an empty sentence shows the placeholder and untimed
        // trailing words are kept. Without it, an empty sentence or empty timestamps keeps the
        // previous word list, although mStringRecognition has already been replaced above.
        if (includeLastIncompleteWord) {
            mDisplayedSttData = (displayText.length() < 1) ? STTDataHelper.getEmptyWord() :
                    STTDataHelper.getTextData(displayText, timestamps, speechInfo, true, needSpaceAfterWord);
        } else {
            if (displayText.isEmpty() || timestamps.length <= 0) {
                // invalid status
                return;
            }
            mDisplayedSttData = STTDataHelper.getTextData(displayText, timestamps, speechInfo, false, needSpaceAfterWord);
        }
    }

    public synchronized SpannableStringBuilder getDisplayText() {
        if (isReleased()) {
            return null;
        }
        // Cleared and refilled in place, so every call returns the same builder instance, and its
        // content changes on the next call. totalLength is used only for logging.
        mStringRecognition.clear();
        int totalLength = 0;
        for (TextData textData: mDisplayedSttData) {
            if (isWordAvailable(textData)) {
                totalLength += textData.getTextLength();
                Logger.d(TAG, "display : <" + textData.getText() + "> startTime : " + textData.getStartTime() +
                        " endTime : " + textData.getEndTime() + " Length : " + totalLength);
                mStringRecognition.append(textData.getText());
            }
        }
        Logger.d(TAG, "disPlayText = " + mStringRecognition.toString() + ":" + mStringRecognition.toString().length());
        return mStringRecognition;
    }

    /**
     * One entry per TextData, in order, including the spaces getTextData appended.
     */
    public String[] getListText() {
        String[] listText = new String[mDisplayedSttData.size()];
        int index = 0;
        for (TextData textData: mDisplayedSttData) {
            listText[index] = textData.getText();
            index ++;
        }
        return listText;
    }

    public int[] getSpeakerIds() {
        int[] speakerIds = new int[mDisplayedSttData.size()];
        int index = 0;
        for (TextData textData: mDisplayedSttData) {
            speakerIds[index] = textData.getSpeakerId();
            index ++;
        }
        return speakerIds;
    }


    /**
     * Always empties both fields; isAccess also drops the references so that isReleased reports
     * true.
     */
    public void release(boolean isAccess) {
        mStringRecognition.clear();
        mDisplayedSttData.clear();

        if (isAccess) {
            mStringRecognition = null;
            mDisplayedSttData = null;
        }
    }

    public void updateRecognitionData(String sentence, int[] timestamps, List<SpeechInfo> speechInfo, boolean includeLastIncompleteWord, boolean needSpaceAfterWord) {
        updateData(sentence, timestamps, speechInfo, includeLastIncompleteWord, needSpaceAfterWord);
    }
}
