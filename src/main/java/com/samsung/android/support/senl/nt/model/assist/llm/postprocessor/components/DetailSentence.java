package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components;

import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to hold the content in the detail in the LLM output.
 */
public class DetailSentence extends Sentence {

    /**
     * Values for mExistsInSourceText, which starts at UNKNOWN (0).
     */
    public static final int UNKNOWN = 0;
    public static final int EXISTS = 1;
    public static final int NOT_EXIST = -1;

    // 원문에 해당 본문요소가 있는지 여부
    private int mExistsInSourceText = 0; // UNKNOWN = 정보 없음, EXISTS = 원문에 존재함, NOT_EXIST = 원문에 존재하지 않음.
    private final List<MatchableSentence> mMatchedSentences = new ArrayList<>();

    public DetailSentence(int index, String log) {
        super(index, log);
    }

    public DetailSentence(Sentence sentence) {
        this(sentence.getIndex(), sentence.getText());
    }

    /**
     * Exact, case-sensitive match against each matched sentence's text. Gives false while the list
     * is empty.
     */
    public boolean existsInMatchedSentences(final String text) {
        for (Sentence s : mMatchedSentences) {
            if (s.getText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    public int getExistsInSourceText() {
        return mExistsInSourceText;
    }

    /**
     * Returns the live list rather than a copy, so additions through it change this detail.
     */
    public List<MatchableSentence> getMatchedSentences() {
        return mMatchedSentences;
    }

    public void setExistsInSourceText(int exists) {
        this.mExistsInSourceText = exists;
    }
}
