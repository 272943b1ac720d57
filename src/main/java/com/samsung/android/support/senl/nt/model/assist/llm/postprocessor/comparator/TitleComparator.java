/*
 * Decides whether a sentence from the model output stands for the given title, using word counts
 * together with the inherited looseEquals and contains checks, and returns a single yes or no.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.comparator;

import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.MatchableSentence;
import com.samsung.android.support.senl.nt.model.assist.llm.postprocessor.components.Title;

/**
 * A class to compare the Title with the matchable sentence.
 */
public class TitleComparator extends BaseComparator {

    public static boolean compare(Title title, MatchableSentence sentence) {
        int wordCount = title.getWordCount();
        // A first sentence (index 0) that loosely equals the title matches at once, whatever the
        // title's word count.
        if (sentence.getIndex() == 0 && looseEquals(sentence.getText(), title.getText())) {
            return true;
        }

        // Titles under three words can only match through the first check above.
        if (wordCount >= 3) {
            if (contains(sentence.getText(), title.getText())) {
                // Example: a 3-word title matches a first sentence of 3 or 4 words that contains
                // it; other first sentences still fall through to the bracket check.
                if (sentence.getIndex() == 0 && (sentence.getWordCount() >= wordCount && sentence.getWordCount() <= wordCount + 1)) {
                    return true;
                } else {
                    String text = sentence.getText().trim();
                    if ((text.startsWith("[") && text.endsWith("]")) || (text.startsWith("<") && text.endsWith(">"))) {
                        // For a 4-word title, a containing line wrapped in [] or <> passes with 4
                        // to 7 words, allowing up to three extra words.
                        return !(sentence.getWordCount() < wordCount || sentence.getWordCount() > wordCount + 3);
                    }
                }
            }
        }
        return false;
    }
}
