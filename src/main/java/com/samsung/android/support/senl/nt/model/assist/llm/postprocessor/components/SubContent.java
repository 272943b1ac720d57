/*
 * Holds one section of the model output: a header with its cached word count, plus public lists of
 * matched and detail sentences that callers fill directly.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to hold the contents in the LLM output.
 */
public class SubContent {
    private String mHeader = "";
    private int mWordCount = 0;

    public final List<MatchableSentence> mMatchedSentences = new ArrayList<>();
    public List<DetailSentence> mDetails = new ArrayList<>();

    public String getHeader() {
        return mHeader;
    }

    public int getHeaderLength() {
        return mHeader.length();
    }

    public int getHeaderWordCount() {
        return mWordCount;
    }

    public void setHeader(String header) {
        this.mHeader = header;
        // Splits on single spaces, so an empty header counts as 1 word and a double space adds an
        // empty word; before any setHeader the count is 0.
        this.mWordCount = header.split(" ").length;
    }
}
