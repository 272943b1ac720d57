/*
 * A sentence that keeps a space-free copy of its text so other strings can be compared to it while
 * ignoring ASCII spaces.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.meeting;

import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

/**
 * A class to return the contents in the LLM output.
 */
public class MeetingList extends Sentence {

    private final String mTextWithoutSpace;

    public MeetingList(int index, String log) {
        super(index, log);
        // Computed once here; a later setText inherited from Sentence does not refresh it.
        mTextWithoutSpace = log.replace(" ", "");
    }

    public MeetingList(Sentence sentence) {
        this(sentence.getIndex(), sentence.getText());
    }

    public boolean sameWith(String target) {
        // Example: "Action items" equals "Actionitems"; tabs and non-breaking spaces are not
        // removed, so they still count.
        return target.replace(" ", "").equals(mTextWithoutSpace);
    }

}
