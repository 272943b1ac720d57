package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import java.util.function.Predicate;

/**
 * Tests a sentence separator against the end of one recognized text: true when the text ends with
 * the separator and holds at least the given number of characters before it, so that a separator
 * alone does not count as the end of a sentence.
 */
public class SentenceEndMatcher implements Predicate<String> {
    private final String mText;
    private final int mMinSentenceLength;

    public SentenceEndMatcher(String text, int minSentenceLength) {
        mText = text;
        mMinSentenceLength = minSentenceLength;
    }

    @Override
    public boolean test(String separator) {
        return mText.length() >= separator.length() + mMinSentenceLength && mText.endsWith(separator);
    }
}
