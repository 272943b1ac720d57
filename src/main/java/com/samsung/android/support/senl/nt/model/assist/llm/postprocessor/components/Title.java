/*
 * Holds the title taken from the model output, its cached word count and a public list of
 * sentences matched to it; exists() is true only once non-empty text is set.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to hold the contents in the LLM output.
 */
public class Title {
    private String mText = "";
    private int mWordCount = 0;

    public final List<MatchableSentence> mMatchedSentences = new ArrayList<>();

    public boolean exists() {
        return mText.length() > 0;
    }

    public int getLength() {
        return mText.length();
    }

    public String getText() {
        return mText;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public void setText(String text) {
        this.mText = text;
        // setText("") gives a count of 1, since splitting an empty string yields one element,
        // while a never-set title reports 0.
        mWordCount = text.split(" ").length;
    }
}
