package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import java.util.function.Predicate;

/**
 * Tells whether a recognized text holds a sentence separator: at its end (MATCH_END), or anywhere
 * (MATCH_ANYWHERE).
 */
public class SentenceEndMatcher implements Predicate<String> {
    public static final int MATCH_ANYWHERE = 0;
    public static final int MATCH_END = 1;

    private final String mText;
    private final int mMatchType;

    public SentenceEndMatcher(String text, int matchType) {
        mText = text;
        mMatchType = matchType;
    }

    @Override
    public boolean test(String separator) {
        return mMatchType == MATCH_END ? mText.endsWith(separator) : mText.contains(separator);
    }
}
