/*
 * Holds one recognized word or text run: fixed timing and speaker, plus text that only trimText
 * can change. Ordering uses start time alone. Equality and hashCode cover text, start and end, but
 * not the speaker or isSpeakerLabel, so two entries that differ only in speaker are equal.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import androidx.annotation.NonNull;

public class TextData implements Comparable<TextData>, Cloneable {
    @NonNull
    private String mText;
    private final int startTime;
    private final int endTime;
    private final int mSpeakerId;
    private boolean isSpeakerLabel = false;

    public TextData(@NonNull String text, int speakerId, int startTime, int endTime) {
        this.mText = text;
        this.mSpeakerId = speakerId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Equal start times compare as 0 whatever the text, so this ordering does not match equals.
     */
    @Override
    public int compareTo(@NonNull TextData news) {
        if (this.startTime > news.startTime)
            return 1;
        else if (this.startTime < news.startTime)
            return -1;
        else
            return 0;
    }

    /**
     * Shallow copy: the clone shares the same String instance, and trimText on either object
     * reassigns only that object's own reference.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getEndTime() {
        return endTime;
    }

    public int getSpeakerId() {
        return mSpeakerId;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getText() {
        return mText;
    }

    public int getTextLength() {
        return mText.length();
    }

    @Override
    public int hashCode() {
        int result = mText.hashCode();
        result = 31 * result + startTime;
        result = 31 * result + endTime;
        return result;
    }

    public void trimText() {
        mText = mText.trim();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextData)) {
            return false;
        }

        TextData target = (TextData) obj;
        return mText.equals(target.mText) && startTime == target.startTime && endTime == target.endTime;
    }
}
