/*
 * Merges one or more meeting-format results, given as JSON-like text, into one accumulated meeting
 * record. Each addFormatToResult call converts and splits the text into lines, rebuilds the quoted
 * key markers, then scans the lines in parseServerResult. Title, date, time and place are filled
 * only while exists() reports them absent. Participants and agendas are appended without
 * duplicates, and the contents block is copied as a string. Because mResult lives across calls,
 * earlier single values win and the lists grow, while the new-item lists and the updated flags
 * describe only the latest call.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.StringUtils;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.meeting.MeetingList;

import java.util.ArrayList;
import java.util.List;

public class MeetingAutoFormatMerger extends AbsMeetingFormatPostProcessor {
    private static final String TAG = "Ai$MeetingAutoFormatMerger";
    /**
     * Lives as long as the instance, so successive addFormatToResult calls accumulate into it.
     */
    private final MeetingFormatResultForMerger mResult = new MeetingFormatResultForMerger();
    /**
     * Quote marker around keys and values. It is a backslash-quote by default, or a plain quote
     * when splitLine finds unescaped keys.
     */
    private String QUOTES = "\\\"";
    private String mTitleKey;
    private String mDateKey;
    private String mTimeKey;
    private String mPlaceKey;
    private String mParticipantsKey;
    private String mAgendasKey;
    private String mContentsKey;
    private boolean mIsUpdated = false;
    private String mInputText;

    /**
     * Collects the quoted items of a participants or agendas array, starting at the key line.
     * Items that sameWith does not match against list are merged into it, and newList is left
     * holding only those texts. Returns the index of the last line consumed, so the caller resumes
     * after it.
     */
    private int parseAndMergeComponents(List<MeetingList> list, List<String> newList, String[] contentsChunk, int index) {
        List<MeetingList> componentQueue = new ArrayList<>();
        newList.clear();
        // No ']' on the key line means a multi-line array. Each following non-blank line is parsed
        // until a line has ']' with no '"' after it, so a ']' inside an item like "a]b" does not
        // end the array. If no such line exists, the index ends at contentsChunk.length, which
        // also ends the caller's loop.
        if (contentsChunk[index].indexOf(']') < 0) {
            // returns the index of the closing line, or the chunk length if none is found
            for (++index; index < contentsChunk.length; ++index) {
                String contentLine = contentsChunk[index];
                int idx = contentLine.indexOf(']');
                if (idx > -1) {
                    if (contentLine.indexOf('"', idx) == -1) {
                        break;
                    }
                }
                contentLine = contentLine.trim();
                if (contentLine.isEmpty()) {
                    continue;
                }
                parseLineOfComponents(componentQueue, contentLine);
            }
        } else {
            // Handles an inline array such as "agendas": ["budget", "plan"] on one line; the key
            // name itself is filtered out in parseLineOfComponents.
            parseLineOfComponents(componentQueue, contentsChunk[index]);
        }
        // Each new item is added to list as soon as it is found, so later items in the queue are
        // also compared against it.
        for (MeetingList queueItem : componentQueue) {
            boolean hasNew = true;
            for (MeetingList listItem : list) {
                if (listItem.sameWith(queueItem.getText())) {
                    hasNew = false;
                    LoggerBase.d(TAG, "parseComponents : duplicated - " + queueItem.getLength());
                    break;
                }
            }
            if (hasNew) {
                list.add(queueItem);
                newList.add(queueItem.getText());
                LoggerBase.d(TAG, "parseComponents : add component - " + queueItem.getLength());
            }
        }
        return index;
    }

    /**
     * Copies the raw input from the first contents key up to the last ']' in the whole input and
     * wraps it in braces as a one-key object. For example, "contents": [ ... ] } becomes {, a
     * newline, four spaces and "contents": [ ... ], a newline, and }. It reads mInputText, not the
     * converted lines.
     */
    private String parseContents() {
        String contents = EMPTY;
        int contentsIndex = mInputText.indexOf(mContentsKey);
        int arrayEndIndex = mInputText.lastIndexOf("]");
        StringBuilder contentsStringBuilder = new StringBuilder();
        contentsStringBuilder.append("{\n");
        // If the key is missing, there is no ']', or the last ']' comes before the key, the result
        // is the key with an empty array.
        if (contentsIndex < 0 || arrayEndIndex < 0 || contentsIndex >= arrayEndIndex) {
            LoggerBase.d(TAG, "parseContents# can't find contents, add empty contents");
            contentsStringBuilder.append("    ").append(mContentsKey).append(" : []");
        } else {
            String contentsString = mInputText.substring(contentsIndex, arrayEndIndex + 1);
            contentsStringBuilder.append("    ").append(contentsString);
        }
        contentsStringBuilder.append("\n}");
        contents = contentsStringBuilder.toString();
        return contents;
    }

    /**
     * Adds each value between successive QUOTES pairs on one line, skipping empty values and the
     * bare key names participants and agendas. For example, with plain quotes, "agendas":
     * ["budget", "plan"] yields budget and plan.
     */
    private void parseLineOfComponents(List<MeetingList> componentQueue, String contentLine) {
        int quotesStart = nextQuoteStart(contentLine, 0);
        int quotesEnd = contentLine.indexOf(QUOTES, quotesStart);

        // quotesStart is 0 only when no opening marker was found, because a found marker yields at
        // least its own length.
        while (quotesStart > 0 && (quotesEnd > -1 && quotesStart < quotesEnd)) {
            String componentValue = contentLine.substring(quotesStart, quotesEnd).trim();
            quotesStart = nextQuoteStart(contentLine, quotesEnd + QUOTES.length());
            quotesEnd = contentLine.indexOf(QUOTES, quotesStart);
            if (!componentValue.equals(PARTICIPANTS) && !componentValue.equals(AGENDAS) && componentValue.length() >= 1) {
                componentQueue.add(new MeetingList(UNKNOWN_INDEX, componentValue));
            }
        }
    }

    /**
     * Returns the index just past the next QUOTES marker, or 0 as the not-found value.
     */
    private int nextQuoteStart(String contentLine, int fromIndex) {
        int idx = contentLine.indexOf(QUOTES, fromIndex);
        return idx < 0 ? 0 : idx + QUOTES.length();
    }

    /**
     * Scans lines top-down; because of the else-if order, a line is handled by the first key it
     * contains.
     */
    private void parseServerResult() {
        String[] contentsChunk = splitLine();
        initParameters();
        for (int svrResultIdx = 0; svrResultIdx < contentsChunk.length; svrResultIdx++) {
            String contentLine = contentsChunk[svrResultIdx];
            // The flag is reset for each line. parseValueFromKeyValue sets it only for a non-empty
            // value, and the date, time or place branch copies it into that component.
            mIsUpdated = false;
            if (contentLine.contains(mTitleKey) && !mResult.mTitle.exists()) {
                String titleValue = parseValueFromKeyValue(contentLine);
                mResult.mTitle.setText(titleValue);
            } else if (contentLine.contains(mDateKey) && !mResult.mDate.exists()) {
                String dateValue = parseValueFromKeyValue(contentLine);
                mResult.mDate.setText(dateValue);
                mResult.mDate.setIsUpdated(mIsUpdated);
            } else if (contentLine.contains(mTimeKey) && !mResult.mTime.exists()) {
                String timeValue = parseValueFromKeyValue(contentLine);
                mResult.mTime.setText(timeValue);
                mResult.mTime.setIsUpdated(mIsUpdated);
            } else if (contentLine.contains(mPlaceKey) && !mResult.mPlace.exists()) {
                String placeValue = parseValueFromKeyValue(contentLine);
                mResult.mPlace.setText(placeValue);
                mResult.mPlace.setIsUpdated(mIsUpdated);
            } else if (contentLine.contains(mParticipantsKey)) {
                // The returned index is the last line consumed; the loop's increment then moves
                // past it.
                svrResultIdx = parseAndMergeComponents(mResult.mParticipants, mResult.mNewParticipants, contentsChunk, svrResultIdx);
            } else if (contentLine.contains(mAgendasKey)) {
                svrResultIdx = parseAndMergeComponents(mResult.mAgendas, mResult.mNewAgendas, contentsChunk, svrResultIdx);
            } else if (contentLine.contains(mContentsKey)) {
                // Contents is taken and scanning stops, so keys on any later lines are ignored in
                // this call.
                mResult.mContents = parseContents();
                break;
            }
        }
    }

    /**
     * Returns the trimmed text between the first two QUOTES markers after the first ':'. For
     * example, "place": " Room A " gives Room A and sets mIsUpdated. An empty or unmatched value
     * returns EMPTY and leaves the flag false.
     */
    private String parseValueFromKeyValue(String contentLine) {
        int startIdx = contentLine.indexOf(':');
        startIdx = contentLine.indexOf(QUOTES, startIdx);
        startIdx = startIdx + QUOTES.length();
        int endIdx = contentLine.indexOf(QUOTES, startIdx);
        if (startIdx >= endIdx || startIdx == UNKNOWN_INDEX || endIdx == UNKNOWN_INDEX) {
            return EMPTY;
        }

        String value = contentLine.substring(startIdx, endIdx).trim();
        if (!value.equals(EMPTY)) {
            mIsUpdated = true;
        }
        return value;
    }

    /**
     * Rebuilds the input, passing each quoted span and the tail after the last span through
     * StringUtils.convertUnexpectedChars. Text before each opening quote is copied as it stands.
     */
    private String preProcess() {
        String modifiedOutput = mInputText;
        StringBuilder uniCodeConvertedContent = new StringBuilder(modifiedOutput.length());
        int startIdx = 0;
        int endIdx = 1;
        Integer quotationStartIdx = null;
        while (endIdx < modifiedOutput.length()) {
            char before = modifiedOutput.charAt(endIdx - 1);
            char current = modifiedOutput.charAt(endIdx);
            if (current != '"') {
                ++endIdx;
                continue;
            }
            if (quotationStartIdx == null) {
                quotationStartIdx = endIdx;
                String backgroundStr = modifiedOutput.substring(startIdx, endIdx);
                uniCodeConvertedContent.append(backgroundStr);
                startIdx = endIdx;
                ++endIdx;
            } else if (before != '\\') {
                String unicodeStr = modifiedOutput.substring(quotationStartIdx, endIdx);
                unicodeStr = StringUtils.convertUnexpectedChars(unicodeStr);
                uniCodeConvertedContent.append(unicodeStr);
                quotationStartIdx = null;
                startIdx = endIdx;
                ++endIdx;
            } else {
                // continue if find " but preceding char is \"
                ++endIdx;
            }
        }
        if (startIdx != modifiedOutput.length() - 1) {
            String backgroundStr = StringUtils.convertUnexpectedChars(modifiedOutput.substring(startIdx));
            uniCodeConvertedContent.append(backgroundStr);
        }
        return uniCodeConvertedContent.toString();
    }

    /**
     * Turns literal backslash-n sequences into line breaks and splits on them. Then picks the
     * quote marker from the first line containing ':'. If the key part before that ':' has no
     * backslash-quote, the marker switches to a plain quote. For example, "title": "x" switches to
     * plain quotes, while \"title\": \"x\" keeps the escaped form.
     */
    private String[] splitLine() {
        String replace = preProcess().replace("\\n", "\n");
        String[] contentsChunk = replace.split("\n");
        // Reset on every call, so each input decides its own quote style.
        QUOTES = "\\\"";
        for (String contentLine : contentsChunk) {
            int separatorIndex = contentLine.indexOf(':');
            if (separatorIndex == UNKNOWN_INDEX) {
                continue;
            }

            String keyName = contentLine.substring(0, separatorIndex);
            if (!keyName.contains(QUOTES)) {
                QUOTES = "\"";
                LoggerBase.w(TAG, "parse# quotes is changed");
            }
            break;
        }
        return contentsChunk;
    }

    /**
     * May be called repeatedly on one instance to merge several results into the same record.
     */
    public void addFormatToResult(String autoFormatResult) {
        mInputText = autoFormatResult;
        parseServerResult();
    }

    /**
     * Returns only the agendas added by the latest merge, not every accumulated agenda;
     * getParticipants works the same way.
     */
    public String[] getAgendas() {
        String[] arg = new String[mResult.mNewAgendas.size()];
        return mResult.mNewAgendas.toArray(arg);
    }

    public String getContents() {
        return mResult.mContents;
    }

    public String getDate() {
        return mResult.mDate.getText();
    }

    public String[] getParticipants() {
        String[] arg = new String[mResult.mNewParticipants.size()];
        return mResult.mNewParticipants.toArray(arg);
    }

    public String getPlace() {
        return mResult.mPlace.getText();
    }

    public String getTime() {
        return mResult.mTime.getText();
    }

    public String getTitle() {
        return mResult.mTitle.getText();
    }

    /**
     * Must run after splitLine has chosen QUOTES, since each key is wrapped in the current marker,
     * as "title" or \"title\". Also clears the date, time and place flags, so they report only the
     * current call.
     */
    public void initParameters() {
        mTitleKey = QUOTES + TITLE + QUOTES;
        mDateKey = QUOTES + DATE + QUOTES;
        mTimeKey = QUOTES + TIME + QUOTES;
        mPlaceKey = QUOTES + PLACE + QUOTES;
        mParticipantsKey = QUOTES + PARTICIPANTS + QUOTES;
        mAgendasKey = QUOTES + AGENDAS + QUOTES;
        mContentsKey = QUOTES + CONTENTS + QUOTES;
        mResult.mDate.setIsUpdated(false);
        mResult.mTime.setIsUpdated(false);
        mResult.mPlace.setIsUpdated(false);
    }

    /**
     * True when the latest merge added at least one agenda that was not already collected.
     */
    public boolean isAgendasUpdated() {
        LoggerBase.d(TAG, "isAgendasUpdated : " + mResult.mNewAgendas.size());
        return (mResult.mNewAgendas.size() > 0);
    }

    /**
     * Reports whether the latest call set a non-empty date; a date kept from an earlier call reads
     * as not updated.
     */
    public boolean isDateUpdated() {
        LoggerBase.d(TAG, "isDateUpdated : " + mResult.mDate.getLength());
        return mResult.mDate.getIsUpdated();
    }

    public boolean isParticipantsUpdated() {
        LoggerBase.d(TAG, "isParticipantsUpdated : " + mResult.mNewParticipants.size());
        return (mResult.mNewParticipants.size() > 0);
    }

    public boolean isPlaceUpdated() {
        LoggerBase.d(TAG, "isPlaceUpdated : " + mResult.mPlace.getLength());
        return mResult.mPlace.getIsUpdated();
    }

    public boolean isTimeUpdated() {
        LoggerBase.d(TAG, "isTimeUpdated : " + mResult.mTime.getLength());
        return mResult.mTime.getIsUpdated();
    }
}
