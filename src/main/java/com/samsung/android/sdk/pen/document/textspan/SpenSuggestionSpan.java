package com.samsung.android.sdk.pen.document.textspan;

import java.util.ArrayList;

/**
 * The keyboard's suggestions for a typed word (android.text.style.SuggestionSpan kept in the text
 * box): its flags (suggestion type), underline colour and suggested words.
 */
public final class SpenSuggestionSpan extends SpenTextSpanBase {
    private int mSuggestionType;
    private int mUnderlineColor;
    private ArrayList<String> mSuggestions = new ArrayList<>();

    public SpenSuggestionSpan() {
        super(21);
    }

    public int getSuggestionType() {
        return mSuggestionType;
    }

    public void setSuggestionType(int type) {
        mSuggestionType = type;
    }

    public int getUnderlineColor() {
        return mUnderlineColor;
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
    }

    public ArrayList<String> getSuggestions() {
        return mSuggestions;
    }

    public void setSuggestions(ArrayList<String> suggestions) {
        mSuggestions = suggestions != null ? suggestions : new ArrayList<>();
    }
}
