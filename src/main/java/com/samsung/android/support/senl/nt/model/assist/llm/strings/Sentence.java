package com.samsung.android.support.senl.nt.model.assist.llm.strings;

/**
 * A data class that commonly holds line-specific content, identification numbers, and number of words.
 */
public class Sentence {

    private int mIndex;
    private String mText = "";
    private String[] mWords;

    public Sentence(int index, String text) {
        setIndex(index);
        setText(text);
    }

    public int getIndex() {
        return mIndex;
    }

    public int getLength() {
        return mText.length();
    }

    public String getText() {
        return mText;
    }

    /**
     * After construction mWords is set, yet spaces-only text gives 0 words while empty text gives
     * 1.
     */
    public int getWordCount() {
        return mWords == null ? 0 : mWords.length;
    }

    public String[] getWords() {
        return mWords;
    }

    public void setIndex(int idx) {
        this.mIndex = idx;
    }

    /**
     * No-break and zero-width spaces separate words, but getText returns the text with them
     * unchanged.
     */
    public void setText(String text) {
        this.mText = text;
        // &nbsp 문자를 Space로 변환해서 Split 진행함.
        this.mWords = text.replace("\u00A0", " ")
                // zwsp 문자 Space로 변환후 split
                .replace("\u200B", " ").split(" ");
    }
}
