/*
 * Wraps a sentence from the model output with one integer mask recording where, if anywhere, it
 * was matched; the mask starts at MISSED, is changed by setMask and is put back by reset.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components;

import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

/**
 * A class to hold the contents in the LLM output.
 */
public class MatchableSentence extends Sentence {

    /**
     * Values group by magnitude: 1 and 2 for the title, 10 and 11 for subheadings, 100 and 101 for
     * details, each as an exist or replaced pair.
     */
    public static final int MISSED = 0;
    public static final int EXIST_IN_TITLE = 1;
    public static final int REPLACED_TITLE = 2;
    public static final int EXIST_IN_SUBHEADING = 10;
    public static final int REPLACED_SUB_HEADING = 11;
    public static final int EXIST_IN_DETAIL = 100;
    public static final int REPLACED_DETAIL = 101;

    // 기존 요소와 일치하는 것이 아닌 새롭게 추가된 항목
    public static final int ADDED = 1000;

    /**
     * Holds one value at a time, so a new setMask overwrites the earlier one rather than combining
     * with it.
     */
    private int mMask = MISSED;

    public MatchableSentence(Sentence sentence) {
        super(sentence.getIndex(), sentence.getText());
    }

    public int getMask() {
        return mMask;
    }

    public void reset() {
        mMask = MISSED;
    }

    public void setMask(final int mask) {
        this.mMask = mask;
    }

}
