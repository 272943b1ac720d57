/*
 * Holds the shared state and string tests for the comparators: source sentences and line sentences
 * supplied through init, exact membership lookups on both lists, and containment or equality
 * checks that ignore certain space characters.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.MatchableSentence;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseComparator {

    /**
     * Package-visible so subclasses read the source sentences directly.
     */
    final List<MatchableSentence> mSourceSentences = new ArrayList<>();
    private final List<String> mLineSentences = new ArrayList<>();

    public static boolean contains(final String original, final String findString) {
        // replace non-breaking spaces with a space and drop zero-width spaces before comparing
        final String result = original.replace("\u00A0", " ").replace("\u200B", "");
        final String sub = findString.replace("\u00A0", " ").replace("\u200B", "");
        return result.contains(sub);
    }

    public static boolean looseEquals(final String original, final String target) {
        // Non-breaking, zero-width and ordinary spaces are all removed, so "a b" equals "ab"; tabs
        // and newlines are kept.
        final String result = original.replace("\u00A0", "").replace("\u200B", "").replace(" ", "");
        final String sub = target.replace("\u00A0", "").replace("\u200B", "").replace(" ", "");
        return result.equals(sub);
    }

    public boolean existsInLineSentences(final String lineSentences) {
        for (final String sentence : mLineSentences) {
            // Exact, case-sensitive comparison with no space normalisation.
            if (sentence.equals(lineSentences)) {
                return true;
            }
        }

        return false;
    }

    public boolean existsInSrcSentences(final String srcSentences) {
        for (final MatchableSentence srcSentence : mSourceSentences) {
            if (srcSentence.getText().equals(srcSentences)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends to the lists; a second call adds to the earlier entries.
     */
    public void init(@NonNull List<MatchableSentence> sourceSentences, @NonNull List<String> lineSentences) {
        this.mSourceSentences.addAll(sourceSentences);
        this.mLineSentences.addAll(lineSentences);
    }

    /**
     * Same normalisation as looseEquals, but as containment: "ab c" contains "b c".
     */
    public boolean looseContains(final String original, final String findString) {
        // remove all white space and un-space char then compare
        final String result = original.replace("\u00A0", "").replace("\u200B", "").replace(" ", "");
        final String sub = findString.replace("\u00A0", "").replace("\u200B", "").replace(" ", "");
        return result.contains(sub);
    }
}
