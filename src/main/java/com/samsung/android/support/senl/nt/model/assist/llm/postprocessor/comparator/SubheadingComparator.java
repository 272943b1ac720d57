/*
 * Decides whether a source sentence corresponds to a subcontent header, allowing a few extra
 * characters for bullets, numbering or a parenthesised note. compare first checks whether the
 * header holds the sentence, then whether the sentence holds the header.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator;

import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.SubContent;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;

public class SubheadingComparator extends BaseComparator {

    private boolean containsSentenceInSubHeader(SubContent subContent, Sentence srcSentence, String findString) {
        // Single-word headers longer than five characters are never matched in this direction.
        if (subContent.getHeaderWordCount() < 2 && subContent.getHeaderLength() > 5) {
            // application should skip check if the length is longer than 5
            return false;
        }

        // && binds tighter than ||: either findString is non-empty, nothing is matched yet and the
        // header contains it, or the header loosely contains the sentence and is at most 4
        // characters longer, e.g. "1. Goals" (8) against "Goals" (5).
        return (!findString.isEmpty() && subContent.mMatchedSentences.isEmpty() &&
                BaseComparator.contains(subContent.getHeader(), findString)) ||
                looseContains(subContent.getHeader(), srcSentence.getText()) &&
                        subContent.getHeaderLength() - srcSentence.getLength() <= 4; // bullet symbol, number, --- / *** etc...
    }

    private boolean containsSubHeaderInSentence(SubContent subContent, Sentence srcSentence) {
        boolean res;

        res = looseContains(srcSentence.getText(), subContent.getHeader());

        if (!res) {
            return false;
        }

        // if sub header exists in the line sentences, then it is from the user
        if (existsInLineSentences(subContent.getHeader())) {
            return false;
        }

        // Accepts when the sentence is at most 4 characters longer, when what follows the header
        // is wrapped in parentheses, or when it has up to two extra words and at most 10 extra
        // characters.
        return srcSentence.getLength() - subContent.getHeaderLength() <= 4 || // bullet symbol, number, --- / *** etc...
                isParenthesesRemovedSubHeader(subContent, srcSentence) || // ( will be removed then length will be quite different
                subContent.getHeaderWordCount() <= srcSentence.getWordCount() &&
                        srcSentence.getWordCount() <= subContent.getHeaderWordCount() + 2 &&
                        srcSentence.getLength() - subContent.getHeaderLength() <= 10;
    }

    private boolean isParenthesesRemovedSubHeader(SubContent subContent, Sentence srcSentence) {
        final String header = subContent.getHeader();
        // Uses exact indexOf, unlike the loose check above, so a header with different spacing
        // gives false here, e.g. "Budget" does match "Budget (draft)".
        final int startIndex = srcSentence.getText().indexOf(header);

        if (startIndex < 0) {
            return false;
        }

        final String remainedFromTitle = srcSentence.getText().substring(startIndex + header.length()).trim();
        return remainedFromTitle.startsWith("(") && remainedFromTitle.endsWith(")");
    }

    public boolean compare(SubContent subContent, Sentence srcSentence, String findString) {
        if (containsSentenceInSubHeader(subContent, srcSentence, findString)) {
            return true;
        }

        return containsSubHeaderInSentence(subContent, srcSentence);
    }
}
