/*
 * Holds one text item of a meeting result with an updated flag; exists() reports whether the text
 * is non-empty.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.meeting;

/**
 * A class to return the contents in the LLM output.
 */
public class MeetingComponent {
    private String mText = "";
    /**
     * Starts false and changes only through setIsUpdated, never as a side effect of setText.
     */
    private boolean mIsUpdated = false;

    public boolean exists() {
        return mText.length() > 0;
    }

    public boolean getIsUpdated() {
        return mIsUpdated;
    }

    public int getLength() {
        return mText.length();
    }

    public String getText() {
        return mText;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.mIsUpdated = isUpdated;
    }

    public void setText(String text) {
        this.mText = text;
    }
}
