/*
 * Translates note text block by block through SCSOperator and reports the growing result to a
 * Callback. execute rejects empty or blank text, identifyLanguage keeps a downloadable source tag
 * or detects one, verifyTargetLanguage may replace the target, and translate answers from the
 * cache or splits the text with separateContent. translateNext sends one block at a time, and each
 * completed response in mResponse appends the translation and its separator to mResult, then calls
 * translateNext again until mContents is empty and the whole result is cached.
 */
package com.samsung.android.support.senl.nt.model.assist.llm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.ai.SCSOperator;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTextResultListener;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSTools;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.Sentence;
import com.samsung.android.support.senl.nt.model.assist.llm.strings.SentenceSeparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class NeuralTranslator {
    private static final String TAG = "Ai$" + NeuralTranslator.class.getSimpleName();

    /**
     * Character limit per request: content of at most this length is one block, shorter paragraphs
     * stay whole, longer ones are packed sentence by sentence.
     */
    @VisibleForTesting
    static final int BLOCK_SIZE = 1500;

    private Callback mCallback;
    private final String mCacheKey;
    private final String mContent;
    /**
     * Blocks still to translate, taken from the front by translateNext; separateContent adds each
     * block together with an entry in mContentsSeparators, which mResponse takes from the front as
     * each translation arrives.
     */
    @VisibleForTesting
    final List<String> mContents = new ArrayList<>();
    @VisibleForTesting
    final List<String> mContentsSeparators = new ArrayList<>();
    private final SCSOperator mImpl;
    private String mFromLanguageTag;
    /**
     * Translation built so far; each completed block is appended and the whole text is handed to
     * the callback every time, so callers see the result grow.
     */
    private String mResult = "";
    private SCSTextResultListener.Callback mResponse;
    private String mToLanguageTag;

    public NeuralTranslator(String content) {
        this(content, null, null);
    }

    public NeuralTranslator(String content, @Nullable String toLanguageTag) {
        this(content, null, toLanguageTag);
    }

    public NeuralTranslator(String content, @Nullable String fromLanguageTag, @Nullable String toLanguageTag) {
        // The key is only the simple class name, so instances share it; cache entries are told
        // apart by the content plus both language tags.
        mCacheKey = getClass().getSimpleName();
        mContent = content;
        mFromLanguageTag = fromLanguageTag;
        mToLanguageTag = toLanguageTag;
        mResponse = new SCSTextResultListener.Callback() {

            @Override
            public boolean onFailed(@NonNull String errorString) {
                if (mCallback != null) {
                    mCallback.onFailed(errorString);
                }

                return true;
            }

            @Override
            public void onSuccess(@NonNull String responseString, boolean callback) {
                // Responses with callback false are logged and dropped, so only a finished block
                // advances the run.
                if (!callback) {
                    LoggerBase.w(TAG, "onSuccess# not completed");
                    return;
                }
                // Example: paragraphs P1 and P2, together over BLOCK_SIZE, give blocks [P1, P2]
                // and separators ["\n", ""]; response T1 makes mResult "T1\n" with P2 still
                // queued, and T2 makes it "T1\nT2".
                mResult += responseString + mContentsSeparators.remove(0);

                // translateNext removes a block before it is sent, so an empty list here means
                // this response belongs to the last block.
                boolean lastChunk = (mContents.size() == 0);
                if (mCallback != null) {
                    mCallback.onSuccess(mResult, mFromLanguageTag, mToLanguageTag, lastChunk);
                }

                if (lastChunk) {
                    // This key string matches the lookup in translate, so a later run with the
                    // same text and tags is answered from the cache.
                    SCSTools.addResultToCache(getCacheKey(), mContent + mFromLanguageTag + mToLanguageTag, mResult);
                } else {
                    translateNext();
                }
            }

        };
        mImpl = new SCSOperator();
        mImpl.setCallback(mResponse);
    }

    /**
     * A caller-given source tag is used only when it is non-empty and downloadable; otherwise the
     * language is detected asynchronously from the whole content, and a detection that is empty or
     * not downloadable ends in onFailed.
     */
    private void identifyLanguage() {
        if (!TextUtils.isEmpty(mFromLanguageTag) &&
                AiLanguageHelper.isDownloadableLanguage(AiLanguageHelper.getLocale(mFromLanguageTag))) {
            verifyTargetLanguage();
            translate();
            return;
        }

        mImpl.identifyLanguage(mContent).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (mCallback == null) {
                    return;
                }

                String result = task.getResult();
                if (!TextUtils.isEmpty(result)) {
                    ComposerLogger.logWithResult("identifyLanguage#onComplete# ", result, TAG);
                    mFromLanguageTag = AiLanguageHelper.getLocale(result).toLanguageTag();
                    if (AiLanguageHelper.isDownloadableLanguage(AiLanguageHelper.getLocale(mFromLanguageTag))) {
                        verifyTargetLanguage();
                        translate();
                    } else {
                        mCallback.onFailed("Source language is not available");
                    }
                } else {
                    String reason = (task.getException() == null) ? "Unknown error to detect input language" : task.getException().getLocalizedMessage();
                    LoggerBase.w(TAG, "identifyLanguage#onComplete# fail - " + reason);
                    mCallback.onFailed(reason);
                }
            }
        });
    }

    private void translate() {
        LoggerBase.i(TAG, "execute - fr " + mFromLanguageTag + " to " + mToLanguageTag);
        String result = SCSTools.getResultFromCache(getCacheKey(), mContent + mFromLanguageTag + mToLanguageTag);
        // A cache hit is delivered as final after one second on the main looper, checking
        // mCallback again because release may run during the delay.
        if (!TextUtils.isEmpty(result) && mCallback != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.onSuccess(result, mFromLanguageTag, mToLanguageTag, true);
                }
            }, 1000);
            return;
        }

        separateContent(mContent);
        translateNext();
    }

    private void translateNext() {
        // mContents must be non-empty here; remove(0) on an empty list throws
        // IndexOutOfBoundsException.
        String block = mContents.remove(0);
        // Leading line-feed blocks are copied straight into mResult without a request, as long as
        // another block follows.
        while (LINE_FEED.equals(block) && mContents.size() > 0) {
            mResult += block;
            block = mContents.remove(0);
            LoggerBase.i(TAG, "translateNext# skip empty block");
        }

        // A lone remaining line feed is passed to mResponse as an already translated block, so the
        // normal completion path, including caching, still runs.
        if (LINE_FEED.equals(block)) {
            mResponse.onSuccess(block, true);
            LoggerBase.i(TAG, "translateNext# end with empty block");
        } else {
            mImpl.translate(block,
                    AiLanguageHelper.convertToScsLanguage(mFromLanguageTag),
                    AiLanguageHelper.convertToScsLanguage(mToLanguageTag),
                    false);
            LoggerBase.i(TAG, "translateNext# request - " + block.length());
        }
    }

    private void verifyTargetLanguage() {
        // If the source language has any target languages, the requested target is kept; otherwise
        // the system locale is tried, then en-US.
        List<?> list = AiLanguageHelper.getTargetLanguageList(mFromLanguageTag);
        LoggerBase.d(TAG, "verifyTargetLanguage : list - " + list.toString());
        if (!list.isEmpty()) {
            return;
        }

        String systemLanguage = Locale.getDefault().toLanguageTag();
        list = AiLanguageHelper.getTargetLanguageList(systemLanguage);
        if (!list.isEmpty()) {
            mToLanguageTag = systemLanguage;
            ComposerLogger.logWithValue("verifyTargetLanguage to ", systemLanguage, TAG);
        } else {
            LoggerBase.i(TAG, "verifyTargetLanguage to en");
            mToLanguageTag = "en-US";
        }
    }

    public boolean execute() {
        if (TextUtils.isEmpty(mContent)) {
            LoggerBase.w(TAG, "execute with empty content");
            return false;
        }

        // replaceAll strips what \s matches and the loop tests the rest with
        // Character.isWhitespace, so empty text or text of only U+3000 spaces counts as blank.
        String tripString = mContent.replaceAll("\\s+", "");
        int length = tripString.length();
        boolean isSpaces = true;
        for (int offset = 0; offset < length; ) {
            int codepoint = tripString.codePointAt(offset);

            if (!Character.isWhitespace(codepoint)) {
                isSpaces = false;
                break;
            }

            offset += Character.charCount(codepoint);
        }
        // Blank text fails after one second when a callback is registered; without one, only the
        // false return reports it.
        if (isSpaces && (mCallback != null)) {
            Context context = BaseUtils.getApplicationContext();
            String reason = context.getString(R.string.ai_error_can_not_find_any_text);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mCallback != null) {
                    mCallback.onFailed(reason);
                }
            }, 1000);
            return false;
        }

        // true only means the run started; results and failures arrive through Callback, so
        // registerCallback must come before execute.
        identifyLanguage();
        return true;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    // NeuralTranslatorTask's entry points: the delayed failure and cache-hit deliveries.
    static void dispatchFailed(NeuralTranslator translator, String reason) {
        if (translator.mCallback != null) {
            translator.mCallback.onFailed(reason);
        }
    }

    static void dispatchSuccess(NeuralTranslator translator, String result) {
        if (translator.mCallback != null) {
            translator.mCallback.onSuccess(result, translator.mFromLanguageTag, translator.mToLanguageTag, true);
        }
    }

    public void registerCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Every delivery to the caller checks mCallback for null, so clearing it also silences reports
     * already posted with a delay.
     */
    public void release() {
        mCallback = null;
        mResponse = null;
        LoggerBase.i(TAG, "release - " + getClass().getSimpleName() + " : " + hashCode());
    }

    @VisibleForTesting
    public void separateContent(@NonNull String content) {
        // Content that fits in one block is queued whole with an empty separator, so its line
        // breaks stay inside the request.
        if (content.length() <= BLOCK_SIZE) {
            mContents.add(content);
            mContentsSeparators.add("");
            return;
        }

        // \r\n and \n\r come before \r and \n in the pattern so each two-character break splits
        // once, and every break becomes one \n separator; "a\n\nb" gives "a", "", "b", while split
        // drops trailing empty paragraphs.
        String[] splitArray = content.split(LINE_FEED_PATTERNS);
        List<String> paragraphList = Arrays.asList(splitArray);
        ListIterator<String> paragraphItor = paragraphList.listIterator();
        while (paragraphItor.hasNext()) {
            String paragraph = paragraphItor.next();
            // original paragraph
            if (paragraph.length() < BLOCK_SIZE) {
                mContents.add(paragraph);
                mContentsSeparators.add(paragraphItor.hasNext() ? LINE_FEED : "");
                continue;
            }

            // block
            List<Sentence> sentences = new SentenceSeparator(paragraph).execute();
            StringBuilder builder = new StringBuilder();
            ListIterator<Sentence> itor = sentences.listIterator();
            while (itor.hasNext()) {
                Sentence sentence = itor.next();
                // Sentences join with one space until the next would bring the block to
                // BLOCK_SIZE: sentences of 1000 and 600 give 1600 >= 1500, so the 1000-character
                // block is queued with an empty separator and a new one starts.
                if (builder.length() + sentence.getLength() >= BLOCK_SIZE) {
                    mContents.add(builder.toString());
                    mContentsSeparators.add("");

                    builder = new StringBuilder();
                } else if (builder.length() != 0) {
                    builder.append(' ');
                }

                builder.append(sentence.getText());
            }
            // The leftover sentences form the paragraph's last block, so it takes the paragraph's
            // separator.
            if (builder.length() != 0) {
                mContents.add(builder.toString());
                mContentsSeparators.add(paragraphItor.hasNext() ? LINE_FEED : "");
            }
        }

        LoggerBase.i(TAG, "preProcessingContent# " + mContents.size() + " blocks(" + mContentsSeparators.size() + ")");
    }

    private static final String LINE_FEED = "\n";
    static private final String LINE_FEED_PATTERNS = "\r\n|\n\r|\r|\n";

    public interface Callback {

        void onFailed(@NonNull String errorString);

        void onSuccess(@NonNull String responseString, @NonNull String fromLanguage, @NonNull String toLanguage, boolean callback);

    }
}
