package com.samsung.android.support.senl.nt.model.assist.llm.strings;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into its sentences: at every line break, and inside a line where a sentence ends
 * (a dot, a question or exclamation mark and the like). Blank pieces are dropped, and the
 * sentences are numbered from 0 in the order they appear.
 */
public class SentenceSeparator {
    private final String mText;

    public SentenceSeparator(String text) {
        mText = text == null ? "" : text;
    }

    public List<Sentence> execute() {
        List<Sentence> sentences = new ArrayList<>();
        BreakIterator iterator = BreakIterator.getSentenceInstance();
        for (String line : mText.split("\r\n|\n\r|\n|\r")) {
            iterator.setText(line);
            int start = iterator.first();
            for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
                String text = line.substring(start, end).trim();
                if (!text.isEmpty()) {
                    sentences.add(new Sentence(sentences.size(), text));
                }
            }
        }
        return sentences;
    }
}
