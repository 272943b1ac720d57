package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.stt.summarize;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads a summary answer: its first non-blank line is the title and each further line one summary
 * point, without its leading bullet mark.
 */
public class SummaryResultParser {
    private static final String PATTERN_BULLET = "^(-|\\*|•|\\d+[.)])\\s*";

    private String mTitle = "";
    private final ArrayList<String> mSummaries = new ArrayList<>();

    public SummaryResultParser(String text) {
        if (text == null) {
            return;
        }
        for (String line : text.split("\n")) {
            line = line.trim();
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            if (mTitle.isEmpty()) {
                mTitle = line;
            } else {
                mSummaries.add(line.replaceFirst(PATTERN_BULLET, ""));
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public ArrayList<String> getSummaries() {
        return mSummaries;
    }
}
