// Stand-in for the on-device AI service SDK (SCS): key phrases of a note, for its tags (the most
// frequent words) or its title (the first words). The device's language model is not here; words
// are letters and digits, and words of fewer than MIN_LENGTH characters are not phrases.
package com.samsung.android.sdk.scs.ai.text.phrase;

import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.sdk.scs.base.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyPhraseExtractor {
    public enum RequestType {
        NOTE_TAG,
        NOTE_TITLE
    }

    public enum ActionType {
        AUTO,
        MANUAL
    }

    public static class ExtractOptions {
        private final RequestType mRequestType;
        private final ActionType mActionType;
        private Map<Integer, String> mExtraInfo;
        private String mLanguage;
        private int mTopK = MAX_TAGS;

        public ExtractOptions(RequestType requestType, ActionType actionType) {
            mRequestType = requestType;
            mActionType = actionType;
        }

        public void setExtraInfo(Map<Integer, String> extraInfo) {
            mExtraInfo = extraInfo;
        }

        public ExtractOptions setLanguage(String language) {
            mLanguage = language;
            return this;
        }

        public ExtractOptions setTopK(int topK) {
            mTopK = topK;
            return this;
        }

        public RequestType getRequestType() {
            return mRequestType;
        }

        public ActionType getActionType() {
            return mActionType;
        }
    }

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    private static final int MIN_LENGTH = 3;
    private static final int MAX_TAGS = 5;
    private static final int TITLE_WORDS = 5;

    public boolean isSupported(String language) {
        return language != null && !language.isEmpty();
    }

    public Task<List<KeyPhrase>> extract(String text, ExtractOptions options) {
        TaskCompletionSource<List<KeyPhrase>> source = new TaskCompletionSource<>();
        List<KeyPhrase> phrases = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text == null ? "" : text);
        while (matcher.find()) {
            String word = matcher.group();
            words.add(word);
            if (word.length() >= MIN_LENGTH) {
                counts.merge(word.toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
        }
        if (options.getRequestType() == RequestType.NOTE_TITLE) {
            if (!words.isEmpty()) {
                phrases.add(new KeyPhrase(String.join(" ", words.subList(0, Math.min(TITLE_WORDS, words.size())))));
            }
        } else {
            counts.entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .limit(options.mTopK)
                    .forEach(e -> phrases.add(new KeyPhrase(e.getKey())));
        }
        source.setResult(phrases);
        return source.getTask();
    }
}
