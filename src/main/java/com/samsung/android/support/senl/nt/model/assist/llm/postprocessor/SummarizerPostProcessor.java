/*
 * Reformats a summary so that each sentence found by SentenceSeparator sits on its own line. A
 * null or empty source is returned as is, without running the separator.
 */
package com.samsung.android.support.senl.nt.model.assist.llm.postprocessor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.SentenceSeparator;

import java.util.List;

public class SummarizerPostProcessor {
    private final String mSource;

    public SummarizerPostProcessor(@NonNull final String source) {
        this.mSource = source;
    }

    private String separateSentences() {
        SentenceSeparator separator = new SentenceSeparator(mSource);
        List<Sentence> sentenceList = separator.execute();

        StringBuilder sb = new StringBuilder();
        for (Sentence sentence : sentenceList) {
            sb.append(sentence.getText());
            sb.append('\n');
        }
        // remove last \n
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getResult() {
        if (TextUtils.isEmpty(mSource)) {
            return mSource;
        }

        return separateSentences();
    }
}
