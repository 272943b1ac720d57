/*
 * Turns speech-recognition output (a word array or a space-separated sentence, plus a flat array
 * of start/end timestamp pairs) into lists of TextData, and writes such lists into a copy of an
 * m4a source file through M4aSerializableAtomHelper. The getTextData overloads read timestamps two
 * per word, scale each by 10, and assign speakers either from a given array or by looking the
 * start time up in SpeechInfo ranges. The static mLastSpeakerId is shared state: the sentence
 * overload resets it to 1, and getSpeakerId reuses it when a time falls outside every range, so
 * results depend on call order. Both write methods clear the destination first, then flatten
 * TextData into parallel arrays for DataConverter.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.stt.base.filedata.M4aSerializableAtomHelper;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.sec.android.app.voicenote.common.util.DataConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class STTDataHelper {
    private static final String TAG = "STTDataHelper";

    public static final int DEFAULT_SPEAKER_ID = 0;

    /**
     * Speaker carried forward between getSpeakerId calls. The sentence overload of getTextData
     * resets it to 1, so a word outside every SpeechInfo range inherits the speaker of the last
     * matched word in the same sentence.
     */
    private static int mLastSpeakerId = 1;

    /**
     * Placeholder shown when there is no text: one "... " entry with the default speaker, spanning
     * 0 to 500. A new list is built on each call, so callers may modify it.
     */
    public static ArrayList<TextData> getEmptyWord() {
        ArrayList<TextData> destArray = new ArrayList<>(1);
        destArray.add(TextDataCreator.getInstance().createTextData("... ", DEFAULT_SPEAKER_ID, 0, 500));
        return destArray;
    }

    /**
     * Joins the words with no separator, so any spacing must already be inside each word; an empty
     * array gives an empty string.
     */
    public static String getProcessingString(String[] words) {
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            sb.append(word);
        }
        return sb.toString();
    }

    public static String getProcessingString(String sentence) {
        return sentence;
    }

    /**
     * Convert words with their timestamps to TextData ArrayList
     */
    public static ArrayList<TextData> getTextData(String[] words, int[] timestamps, int[] speakerIds) {
        // Null or empty input yields the placeholder list rather than an empty one.
        if (words == null || words.length == 0) {
            return getEmptyWord();
        }

        int numOfWord = words.length;
        Logger.i(TAG, "getWord - num of word: " + numOfWord);

        ArrayList<TextData> destValues = new ArrayList<>();

        for (int wordIndex = 0; wordIndex < numOfWord; wordIndex++) {
            // timestamps holds two entries per word, start at 2*i and end at 2*i+1, so it needs at
            // least 2*words.length entries. Each value is scaled by 10: for word 1 with
            // timestamps[2]=15 and timestamps[3]=42, the span becomes 150 to 420.
            int startTime = timestamps[wordIndex * 2] * 10;
            int endTime = timestamps[wordIndex * 2 + 1] * 10;
            // Without speakerIds every word gets DEFAULT_SPEAKER_ID (0); otherwise speakerIds
            // needs at least one entry per word.
            int speakerId = speakerIds != null ? speakerIds[wordIndex] : DEFAULT_SPEAKER_ID;
            destValues.add(TextDataCreator.getInstance().createTextData(words[wordIndex], speakerId, startTime, endTime));
        }

        return destValues;
    }

    /**
     * Convert String sentence to TextData ArrayList
     *
     * @param sentence   Result of sentence
     * @param timestamps List of timestamps
     * @return Converted TextData ArrayList
     */
    public static ArrayList<TextData> getTextData(String sentence, @NonNull int[] timestamps, List<SpeechInfo> speechInfo, boolean includeLastIncompleteWord, boolean needSpaceAfterWord) {
        // Splitting on single spaces means two adjacent spaces produce an empty-string word, which
        // still consumes a timestamp pair. A null or empty sentence returns null here and gives
        // the placeholder.
        String[] words = getSeparateWords(sentence);
        if (words == null) {
            return getEmptyWord();
        }
        int wordsLength = words.length;
        int timestampsLength = timestamps.length / 2;

        Logger.i(TAG, "getWord - num of word: " + wordsLength + " - num of time: " + timestampsLength);

        // Only words with a full start/end pair get timing. For example, 5 words with 7 timestamps
        // (3 whole pairs) yield 3 timed words and leave 2 words for the untimed tail.
        int numOfWord = Math.min(wordsLength, timestampsLength);

        ArrayList<TextData> destValues = new ArrayList<>();

        int startTime = 0;
        int endTime = 0;
        // Reset so the speaker fallback for this sentence starts from speaker 1 rather than from
        // what an earlier call left behind.
        mLastSpeakerId = 1;
        for (int wordIndex = 0; wordIndex < numOfWord; wordIndex++) {
            startTime = timestamps[wordIndex * 2] * 10;
            endTime = timestamps[wordIndex * 2 + 1] * 10;
            // Speakers found through SpeechInfo are shifted up by 1, and the no-info case returns
            // 1, so ids here start at 1, not at DEFAULT_SPEAKER_ID.
            int speakerId = getSpeakerId(startTime, speechInfo);
            String space = "";
            // A trailing space is added only when needSpaceAfterWord is false; when it is true,
            // the word is kept exactly as split. The tail loop below follows the same rule.
            if (!needSpaceAfterWord) {
                space = words[wordIndex] + ' ';
            } else {
                space = words[wordIndex];
            }
            destValues.add(TextDataCreator.getInstance().createTextData(space, speakerId, startTime, endTime));
        }

        // Words past the last timestamp pair are merged into a single entry instead of being
        // dropped. That entry is placed through getNoTimingInfoWord after the end time of the last
        // timed word, or after 0 if no word was timed.
        if (includeLastIncompleteWord && wordsLength > timestampsLength) {
            StringBuilder appendSentence = new StringBuilder();
            for (int wordIndex = numOfWord; wordIndex < wordsLength; wordIndex++) {
                appendSentence.append(words[wordIndex]);
                if(!needSpaceAfterWord) {
                    appendSentence.append(' ');
                }
            }
            destValues.add(getNoTimingInfoWord(appendSentence.toString(), endTime));
        }
        return destValues;
    }

    /**
     * Gives an untimed word a zero-length span 100 after lastEndTime (for example, 420 becomes 520
     * to 520) with the default speaker. For locales matched by isRemoveWhiteSpaceCountry,
     * surrounding whitespace is trimmed.
     */
    public static TextData getNoTimingInfoWord(String word, int lastEndTime) {
        final int STATIC_DURATION = 100;
        TextData textInfo = TextDataCreator.getInstance().createTextData(word, DEFAULT_SPEAKER_ID, lastEndTime + STATIC_DURATION, lastEndTime + STATIC_DURATION);
        if (isRemoveWhiteSpaceCountry()) {
            textInfo.trimText();
        }
        return textInfo;
    }

    public static boolean isRemoveWhiteSpaceCountry() {
        // Substring match on the whole locale string, such as "zh_CN" or "ja_JP": any locale whose
        // string contains "zh" or "ja" anywhere counts.
        String locale = Locale.getDefault().toString();
        if (locale.contains("zh") || locale.contains("ja")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an empty array, for null or empty input; callers treat null as no text.
     */
    public static String[] getSeparateWords(String sentence) {
        if (!TextUtils.isEmpty(sentence)) {
            return sentence.split(" ");
        }
        return null;
    }

    /**
     * Returns the speaker plus 1 from the first SpeechInfo whose inclusive start/end range
     * contains time, and remembers it in mLastSpeakerId. A time in no range reuses the remembered
     * speaker. Without SpeechInfo it returns 1 and leaves mLastSpeakerId unchanged. Example with
     * ranges [0,1000] for speaker 0 and [2000,3000] for speaker 1: time 500 gives 1, 1500 gives 1
     * again, and 2500 gives 2.
     */
    private static int getSpeakerId(long time, List<SpeechInfo> speechInfo) {
        if (speechInfo == null || speechInfo.isEmpty()) {
            return DEFAULT_SPEAKER_ID + 1;
        }
        for (SpeechInfo su : speechInfo) {
            long startAt = su.getStartTime();
            long endAt = su.getEndTime();
            if (time >= startAt && time <= endAt) {
                mLastSpeakerId = (int) (su.getSpeaker() + 1);
                return mLastSpeakerId;
            }
        }
        return mLastSpeakerId;
    }

    /**
     * Copies the m4a source to desFileName with the given TextData embedded. Returns false if the
     * source is missing, the old destination cannot be replaced, textDataList is null, or the atom
     * write fails.
     */
    public static boolean writeSTTDataToFile(String srcFileName, String desFileName, ArrayList<TextData> textDataList) throws IOException {
        if (!ExceptionLogger.isExistingFile(srcFileName)) {
            Logger.e(TAG, "writeSTTDataToFile: srcFile not exist");
            return false;
        }

        boolean result = true;
        File desFile = new File(desFileName);
        // An existing destination is deleted and recreated empty before writing, so no old content
        // remains. If either step fails, the method aborts with false.
        if (desFile.exists()) {
            if (desFile.delete()) {
                if (desFile.createNewFile()) {
                    Logger.d(TAG, "writeSTTDataToFile: desFile clear");
                } else {
                    Logger.e(TAG, "writeSTTDataToFile: Fail to createNewFile");
                    return false;
                }
            } else {
                Logger.e(TAG, "writeSTTDataToFile: Fail to delete desFile");
                return false;
            }
        }
        M4aSerializableAtomHelper atomHelper = new M4aSerializableAtomHelper(srcFileName);
        if (textDataList != null) {
            int textDataSize = textDataList.size();
            String[] texts = new String[textDataSize];
            long[] startTimes = new long[textDataSize];
            long[] endTimes = new long[textDataSize];
            int[] speakerIds = new int[textDataSize];

            // Flattens each TextData into parallel arrays that share one index, the shape
            // convertToVRData takes.
            for (int idx = 0; idx < textDataSize; idx++) {
                texts[idx] = textDataList.get(idx).getText();
                startTimes[idx] = textDataList.get(idx).getStartTime();
                endTimes[idx] = textDataList.get(idx).getEndTime();
                speakerIds[idx] = textDataList.get(idx).getSpeakerId();
            }

            ArrayList<com.sec.android.app.voicenote.common.util.TextData> bytes = DataConverter.convertToVRData(textDataSize, texts, startTimes, endTimes, speakerIds);
            if (atomHelper.makeFileWithSTTData(bytes, desFileName)) {
                Logger.d(TAG, "writeSTTDataToFile: success " + desFileName + " textDataSize: " + textDataSize);
            } else {
                Logger.e(TAG, "writeSTTDataToFile: failed ");
                return false;
            }
        } else {
            Logger.e(TAG, "writeSTTDataToFile: textDataList is null");
            return false;
        }
        return result;
    }

    /**
     * Like writeSTTDataToFile, but it builds the TextData from raw words and timestamp pairs and
     * takes speakers from SpeechInfo. A null times writes no STT data and uses
     * makeFileForVoiceRecordingApp; an empty times writes an empty STT list.
     */
    public static boolean writeSTTDataToShareFile(String srcFileName, String desFileName, String[] words, int[] times, List<SpeechInfo> speechInfo) throws IOException {
        if (!ExceptionLogger.isExistingFile(srcFileName)) {
            Logger.e(TAG, "writeSTTDataToShareFile: srcFile not exist");
            return false;
        }

        File desFile = new File(desFileName);
        if (desFile.exists()) {
            if (desFile.delete()) {
                if (desFile.createNewFile()) {
                    Logger.d(TAG, "writeSTTDataToShareFile: desFile clear");
                } else {
                    Logger.e(TAG, "writeSTTDataToShareFile: Fail to createNewFile");
                    return false;
                }
            } else {
                Logger.e(TAG, "writeSTTDataToShareFile: Fail to delete desFile");
                return false;
            }
        }

        ArrayList<TextData> textDataList = null;
        // Three cases: null times leaves the list null, empty times gives an empty list, and
        // otherwise words are converted with the default speaker, which is replaced below.
        if (times != null && times.length == 0) {
            textDataList = new ArrayList<>();
        } else if (times != null) {
            textDataList = getTextData(words, times, null);
        }
        M4aSerializableAtomHelper atomHelper = new M4aSerializableAtomHelper(srcFileName);

        boolean result = true;
        if (textDataList != null) {
            int textDataSize = textDataList.size();
            String[] texts = new String[textDataSize];
            long[] startTimes = new long[textDataSize];
            long[] endTimes = new long[textDataSize];
            int[] speakerIds = new int[textDataSize];
            for (int idx = 0; idx < textDataSize; idx++) {
                texts[idx] = textDataList.get(idx).getText();
                startTimes[idx] = textDataList.get(idx).getStartTime();
                endTimes[idx] = textDataList.get(idx).getEndTime();
                // The speaker comes from SpeechInfo by start time. The shared mLastSpeakerId
                // fallback is not reset in this method, so it carries over from earlier calls.
                speakerIds[idx] = getSpeakerId(startTimes[idx], speechInfo);
            }

            ArrayList<com.sec.android.app.voicenote.common.util.TextData> bytes = DataConverter.convertToVRData(textDataSize, texts, startTimes, endTimes, speakerIds);
            if (atomHelper.makeFileWithSTTData(bytes, desFileName)) {
                Logger.d(TAG, "writeSTTDataToShareFile: success " + desFileName + " textDataSize: " + textDataSize);
            } else {
                Logger.e(TAG, "writeSTTDataToShareFile: failed ");
                return false;
            }
        } else {
            result = atomHelper.makeFileForVoiceRecordingApp(desFileName);
            if (result) {
                Logger.d(TAG, "writeSTTDataToShareFile: success makeFileForVoiceRecordingApp" + desFileName);
            } else {
                Logger.e(TAG, "writeSTTDataToShareFile: failed makeFileForVoiceRecordingApp");
                return false;
            }
        }
        return result;
    }
}
