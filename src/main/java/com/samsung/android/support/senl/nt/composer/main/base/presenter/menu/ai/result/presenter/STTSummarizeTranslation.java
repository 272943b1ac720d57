/*
 * Translates already summarized STT items into the last-used target language and stores the
 * translations on the items themselves. execute(List) stores the items, and execute() identifies
 * the source language from the first item's paragraph in the background, resolves the source and
 * target tags, checks that both are downloaded and that they differ, and then calls translate once
 * per item. Each payload is the item's title and summary lines joined by line separators, and each
 * result is split back into a translated title and translated lines. mTranslateCount starts at the
 * item count and counts down one per final result. The listener is notified through mHandler for
 * every partial or final chunk, and the last completion records the language pair.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view.AiMenuResultViewSTTSummarizationItem;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.model.assist.llm.NeuralTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class STTSummarizeTranslation extends STTTranslation {

    private static final String TAG = Logger.createTag("STTSummarizeTranslation", "AMT");
    /**
     * The item objects are mutated in place: translated titles and lines are written into them.
     */
    private List<AiMenuResultViewSTTSummarizationItem> mSummarizationItems;

    public STTSummarizeTranslation(ComposerViewPresenter presenter) {
        super(presenter, null);
        LoggerBase.d(TAG, "STTSummarizeTranslation constructor");
    }

    /**
     * Empties each item's translated lines and then posts a completed notification for index 0, so
     * the view refreshes as if translation had finished.
     */
    @Override
    public void clearTranslatedData() {
        if (mSummarizationItems != null) {
            for (int i = 0; i < mSummarizationItems.size(); i++) {
                mSummarizationItems.get(i).getTranslatedLines().clear();
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResultListener != null) {
                    mResultListener.onTranslateCompleted(true, 0);
                }
            }
        });
    }

    @Override
    public void execute() {
        // With no items, nothing runs and the listener is not called.
        if (mSummarizationItems == null || mSummarizationItems.isEmpty()) {
            return;
        }
        LoggerBase.d(TAG, "execute# " + mSummarizationItems.size());

        mLastErrorMessage = null;

        mLanguageIdentifier = new LanguageIdentifier();
        // Only the first item's paragraph is used to identify the source language, and that
        // language is applied to every item.
        String data = mSummarizationItems.get(0).getParagraph();
        mLanguageIdentifier.identifyLanguageAsync(data, new LanguageIdentifier.AsyncCallback() {
            @Override
            public void onCompleted(Locale identifiedLocale) {
                LoggerBase.d(TAG, "execute#identifyLanguage# identifiedLocale " + identifiedLocale);

                // A source tag that is already set is kept. Otherwise it comes from the identified
                // locale, falling back to the raw identified tag when the helper has no matching
                // locale.
                if (mFromLanguageTag == null) {
                    Locale fromLocale = AiLanguageHelper.getLocale(identifiedLocale.toLanguageTag());
                    if (fromLocale == null) {
                        LoggerBase.e(TAG, "execute#identifyLanguage# unexpected error");
                        mFromLanguageTag = identifiedLocale.toLanguageTag();
                    } else {
                        mFromLanguageTag = fromLocale.toLanguageTag();
                    }
                }
                LoggerBase.d(TAG, "execute#identifyLanguage# mFromLanguageTag " + mFromLanguageTag);

                boolean isAvailableTranslation = true;
                if (!AiLanguageHelper.isDownloadedLanguage(AiLanguageHelper.getLocale(mFromLanguageTag))) {
                    isAvailableTranslation = false;
                    LoggerBase.d(TAG, "execute#identifyLanguage#from not supported");
                }
                // The target is always taken from the last-used language here.
                mToLanguageTag = getLastLanguageTag();
                LoggerBase.d(TAG, "execute#identifyLanguage#to: " + mToLanguageTag);

                // This target check passes the identified locale rather than mFromLanguageTag as
                // the source.
                if (!AiLanguageHelper.isDownloadedLanguage(identifiedLocale, AiLanguageHelper.getLocale(mToLanguageTag), false)) {
                    isAvailableTranslation = false;
                    LoggerBase.d(TAG, "execute#identifyLanguage#to not supported");
                }

                // When source and target are the same, existing translations are cleared and no
                // translation starts.
                if (isSame()) {
                    LoggerBase.d(TAG, "execute#identifyLanguage#to from and to is same");
                    clearTranslatedData();
                    isAvailableTranslation = false;
                }

                // If any check fails, translation is skipped. Apart from the same-language case,
                // the listener gets no notification.
                if (isAvailableTranslation) {
                    int cnt = mSummarizationItems.size();
                    // The counter is set before any translate call, so an early completion cannot
                    // reach zero while later items are still unsent.
                    mTranslateCount.set(cnt);

                    for (int i = 0; i < mSummarizationItems.size(); i++) {
                        AiMenuResultViewSTTSummarizationItem item = mSummarizationItems.get(i);
                        StringBuilder sb = new StringBuilder();
                        // For a title T and lines a and b, the payload is T, a and b, each
                        // followed by a line separator, and this layout is what onSuccess splits
                        // back apart.
                        sb.append(item.getSummaryTitle()).append(System.lineSeparator());
                        for (int j = 0; j < item.getSummaryLines().size(); j++) {
                            sb.append(item.getSummaryLines().get(j)).append(System.lineSeparator());
                        }
                        translate(i, sb.toString(), mFromLanguageTag, mToLanguageTag);
                    }
                }

                // The identify callback fires once and is then cleared, whether or not translation
                // started.
                if (mLanguageIdentifyCallback != null) {
                    mLanguageIdentifyCallback.onComplete();
                    mLanguageIdentifyCallback = null;
                }

                mLanguageIdentifier = null;
            }
        });
    }

    @Override
    public void translate(final int idx, String data, String fromLanguageTag, String toLanguageTag) {
        LoggerBase.d(TAG, "translate# index " + idx + " " + fromLanguageTag + " - " + toLanguageTag);
        // An empty target falls back to the last-used language; a non-empty target is saved as the
        // new last-used language.
        if (TextUtils.isEmpty(toLanguageTag)) {
            toLanguageTag = getLastLanguageTag();
        } else {
            setLastLanguage(toLanguageTag);
        }

        // mTranslator is replaced on each call, and each callback keeps its own idx.
        mTranslator = new NeuralTranslator(data, fromLanguageTag, toLanguageTag);
        mTranslator.registerCallback(new NeuralTranslator.Callback() {
            @Override
            public void onSuccess(@NonNull String result, @NonNull String fromLanguageTag, @NonNull String toLanguageTag, boolean isCompleted) {
                LoggerBase.d(TAG, "translate#onSuccess index " + idx + " " + isCompleted + " " + fromLanguageTag + ":" + toLanguageTag);

                // split drops trailing empty strings, so the payload's final separator adds no
                // empty line: T, a, b with separators gives the array T, a, b. An empty result
                // gives a single empty title.
                String[] dataStrings = result.split(System.lineSeparator());
                if (dataStrings.length == 0) {
                    // The length is zero only when the result is nothing but separators.
                    LoggerBase.e(TAG, "translate#onSuccess dataStrings.length == 0");
                    return;
                }

                String translatedTitle = dataStrings[0];
                ArrayList<String> translatedLines = new ArrayList<>();
                for (int i = 1; i < dataStrings.length; i++) {
                    translatedLines.add(dataStrings[i]);
                }

                mSummarizationItems.get(idx).setTranslatedTitle(translatedTitle);
                mSummarizationItems.get(idx).setTranslatedLines(translatedLines);

                // Only a final chunk counts down. When the last item's final chunk arrives, the
                // run is marked done and the language pair the translator reported is saved.
                if (isCompleted && mTranslateCount.decrementAndGet() == 0) {
                    mIsWaitingFirstResult = false;
                    mIsCompleted = true;
                    mFromLanguageTag = fromLanguageTag;
                    mToLanguageTag = toLanguageTag;
                    setLastLanguage(mToLanguageTag);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            // The listener hears about every chunk, partial or final, with the
                            // item's index.
                            mResultListener.onTranslateCompleted(isCompleted, idx);
                        }
                    }
                });
            }

            @Override
            public void onFailed(@NonNull String message) {
                mIsWaitingFirstResult = false;
                mIsCompleted = true;
                mLastErrorMessage = message;
                // A failure on any one item marks the whole run completed and zeroes the counter.
                mTranslateCount.set(0);
                // call the listener
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResultListener != null) {
                            mResultListener.onTranslateFailed(message);
                        }
                    }
                });
            }
        });

        // The flags are set before execute, so a callback that fires during execute is not
        // overwritten by them.
        mIsCompleted = false;
        mIsWaitingFirstResult = true;
        mTranslator.execute();
    }

    /**
     * Entry point that stores the caller's list by reference and then starts the run described in
     * execute().
     */
    public void execute(List<AiMenuResultViewSTTSummarizationItem> summarizationItems) {
        mSummarizationItems = summarizationItems;
        execute();
    }
}
