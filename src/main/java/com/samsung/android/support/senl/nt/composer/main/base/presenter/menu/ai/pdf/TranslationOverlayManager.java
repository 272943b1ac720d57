/*
 * Translates the text and, where the feature allows, the images of PDF pages and draws the results
 * as overlays, one text page and one image page at a time. Page loads from the PdfManager push
 * page indices onto deques, and single-thread executors take the most recently added page first. A
 * per-page cache holds each page's state (none, standby, requested, completed) and its text, and
 * mTranslateCnt acts as a one-slot lock so only one text translation runs; each final result from
 * ResultListener starts the next waiting page. Before a page is translated, the source language is
 * identified or read from the model and the target is checked for a downloaded language pack.
 * Results go either to the composer's PdfManager or, in the writer constructor's mode, to a
 * SpenPdfWriter that translateAll drives for every page. start() wires the selector and page
 * listener, close() and stop() tear them down, and onWindowModeChanged() parks the cache in a
 * static map for the next start().
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfParagraph;
import com.samsung.android.sdk.composer.pdf.SpenPDFDocumentConverter;
import com.samsung.android.sdk.composer.pdf.SpenPdfWriter;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.extractor.ImageTranslator;
import com.samsung.android.support.senl.nt.base.common.ai.extractor.ImageTranslatorManager;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.LanguageIdentifier;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Page structure changes reported through OnPageUpdateListener lead to a full reload, because
 * cached states are keyed by page index and would no longer match the pages after an insert,
 * delete or move.
 */
public class TranslationOverlayManager implements PageManager.OnPageUpdateListener {
    private static final String TAG = Logger.createTag("AI#" + TranslationOverlayManager.class
            .getSimpleName());

    /**
     * Character budget for language identification: text is concatenated until it passes this
     * length, and if the total ends up longer the single longest valid line is used instead.
     */
    private static final int TRANSLATION_OVERLAY_LANGUAGE_LENGTH_FOR_IDENTIFY = 500;
    /**
     * Reported for a page that has no cache entry at all; canTranslate accepts it together with
     * STANDBY.
     */
    public static final int TRANSLATION_OVERLAY_PAGE_STATE_NONE = -1;
    public static final int TRANSLATION_OVERLAY_PAGE_STATE_STANDBY = 0;
    public static final int TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED = 1;
    public static final int TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED = 2;
    private static final int INVALID_PAGE_INDEX = -1;
    /**
     * Static, so it outlives this instance: onWindowModeChanged copies the cache here, start()
     * moves it back and empties it, and stop() does nothing while it holds entries.
     */
    private static final Map<Integer, Pair<Integer, String[]>> sAiCacheTempMap = new ConcurrentHashMap<>();
    /**
     * Page index to (state, text lines). The map itself is also the lock for every compound
     * check-and-update of page states and of mTranslateCnt.
     */
    private final Map<Integer, Pair<Integer, String[]>> mAiCacheMap = new ConcurrentHashMap<>();
    private final ComposerViewPresenter mComposerViewPresenter;
    private final TranslationLanguageModel mLanguageModel;
    private final TranslationOverlay.ResultListener mResultListener;
    private final ComposerModel mComposerModel;
    private final MenuPresenterContract.IMenuManager mMenuManager;
    private final TranslationLanguageSelector mLanguageSelector;
    private BroadcastReceiver mBroadcastReceiverForLanguage;
    /**
     * Page asked for through requestTranslate; the page listener is completed only when a finished
     * translation is for this same page, and it is reset to INVALID_PAGE_INDEX once the listener
     * is completed or failed.
     */
    private int mRequestedPage = INVALID_PAGE_INDEX;

    public interface TaskListener {
        void onCompleted();
        void onFailed(@NonNull String msg);
        void onProgress();
    }

    /**
     * Holds only 0 or 1: 1 while a text translation is in flight, set before translate() and reset
     * by every failure path, by close/stop/cancel and by onResult before it looks for the next
     * page.
     */
    private final AtomicInteger mTranslateCnt = new AtomicInteger(0);
    /**
     * Pages translateAll still waits for; each update to COMPLETED lowers it while it is positive,
     * and the all-pages listener completes when it reaches 0.
     */
    private final AtomicInteger mTranslateAllCnt = new AtomicInteger(0);

    /**
     * Pending text pages. New requests go to the end and are taken with removeLast, so the most
     * recently loaded page is translated first.
     */
    private final Deque<Integer> mPageIndexStack = new ConcurrentLinkedDeque<>();

    /**
     * The text translator for the current page; executeTranslate replaces it for every page, and
     * close/stop release it.
     */
    private TranslationOverlay mTranslator;
    private ExecutorService mExecutorService;
    /**
     * Page whose result the shared ResultListener is receiving; updateResult writes every result
     * to this index.
     */
    private int mTranslatePageIndex;
    private TaskListener mTranslatePageListener;
    private TaskListener mTranslateAllListener;

    /**
     * Buffer for streamed partial results, sized to the current page's line count by
     * executeTranslate.
     */
    private String[] mPartialResultArray;
    /**
     * Highest index up to which partial results have been delivered without gaps; -1 before the
     * first delivery.
     */
    private int mPartialResultStartIndex;
    /**
     * Set by close, stop and cancelTranslateAll; executeTranslate refuses to start and
     * updateResult drops results while it is true, and start/initOverlayText clear it.
     */
    private boolean mIsCanceled;

    private LanguageIdentifier mLanguageIdentifier;
    /**
     * Non-null only through the writer constructor; its presence switches page text loading and
     * result writing from the PdfManager to the writer.
     */
    private SpenPdfWriter mSpenPdfWriter;
    // Image Overlay
    private ExecutorService mImageExecutorService;
    /**
     * Created on the first image request and released by releaseImageTranslator; its PROCESSING
     * state is what keeps a second image job from starting.
     */
    private ImageTranslatorManager mImageTranslatorManager;
    /**
     * Image translation state per page, using the same state constants as the text cache but
     * without text.
     */
    private final Map<Integer, Integer> mImageOverlayCacheMap = new ConcurrentHashMap<>();
    /**
     * Pending image pages, taken from the end like the text deque.
     */
    private final Deque<Integer> mImagePageIndexStack = new ConcurrentLinkedDeque<>();

    public TranslationOverlayManager(ComposerViewPresenter composerViewPresenter,
                                     ComposerModel composerModel,
                                     MenuPresenterContract.IMenuManager menuManager) {
        // Also recreated lazily in translatePdfPage, because pause, close and stop shut it down
        // and null it.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mComposerViewPresenter = composerViewPresenter;
        mLanguageModel = new TranslationLanguageModel();
        mComposerModel = composerModel;
        mMenuManager = menuManager;
        mLanguageSelector = new TranslationLanguageSelector(mLanguageModel);
        // Registers this manager for page insert, delete and update callbacks on the presenter's
        // PageManager.
        mComposerViewPresenter.getPageManager().addListener(this);
        mResultListener = new TranslationOverlay.ResultListener() {
            @Override
            public void onResult(@NonNull String[] data, String fromLanguageTag, String toLanguageTag) {
                // A false return means the job was canceled, so no next page is chained; the
                // progress indicator is still hidden when no text or image work remains.
                if (!updateResult(0, data, fromLanguageTag, toLanguageTag, true)) {
                    if (!isTranslating()) {
                        mLanguageSelector.hideTranslationProgress();
                    }
                    return;
                }

                int cnt = mTranslateCnt.get();
                LoggerBase.d(TAG, "ResultListener#onResult pageIndex : " + mTranslatePageIndex
                        + ", translateCnt : " + cnt);

                // Only the end of the in-flight translation chains the next page; the lock keeps
                // translatePdfPage's check-and-set of mTranslateCnt from running between the reset
                // and the next startTranslate.
                if (cnt == 1) {
                    synchronized (mAiCacheMap) {
                        // Reset first so that, if no pending page qualifies, the lock stays free;
                        // startTranslate sets it back to 1 when a page is found.
                        mTranslateCnt.set(0);

                        // Takes pages newest first until one is started. For example, with pending
                        // [3, 5, 7], page 7 is checked first; if it has no cache entry its text is
                        // loaded and it starts, and the loop stops.
                        while (!mPageIndexStack.isEmpty()) {
                            Integer key = mPageIndexStack.removeLast();
                            Pair<Integer, String[]> value = mAiCacheMap.get(key);
                            LoggerBase.d(TAG, "ResultListener#onResult key : " + key);
                            if (value == null) {
                                // Loading the text also creates the cache entry, so a page with no
                                // text falls through to the COMPLETED update below rather than
                                // being checked again.
                                String[] dataArray = getPageTextArray(key);
                                if (dataArray != null) {
                                    startTranslate(key, dataArray);
                                    break;
                                }
                            } else {
                                // Pages already requested or completed stay in the deque after
                                // translatePdfPage starts them, so they are skipped here.
                                if (value.first != TRANSLATION_OVERLAY_PAGE_STATE_STANDBY) {
                                    continue;
                                }
                                // An empty array is the placeholder stored by
                                // getPageTextArrayWithDummy; the real text is loaded now, which
                                // replaces the entry's text but keeps its state.
                                if (value.second == null || value.second.length == 0) {
                                    if (getPageTextArray(key) == null) {
                                        updateTranslationOverlayPage(key, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
                                        continue;
                                    }
                                    // Re-read so that value holds the freshly loaded text instead
                                    // of the placeholder.
                                    value = mAiCacheMap.get(key);
                                }
                                if (value != null) {
                                    startTranslate(key, value.second);
                                    break;
                                }
                            }
                            // Reached only when the page could not be started; marking it
                            // COMPLETED keeps it from being queued again and counts it as done for
                            // translateAll.
                            updateTranslationOverlayPage(key, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
                        }
                    }
                }
                if (!isTranslating()) {
                    mLanguageSelector.hideTranslationProgress();
                }
                if (mTranslateAllListener != null) {
                    int cnt1 = mTranslateAllCnt.get();
                    LoggerBase.d(TAG, "ResultListener#onResult check translateAllCnt : " + cnt1);
                    // translateAll is finished once every queued page has reached COMPLETED, which
                    // lowers the counter to 0.
                    if (cnt1 == 0) {
                        mTranslateAllListener.onCompleted();
                    }
                }
                if (mTranslatePageListener != null) {
                    LoggerBase.d(TAG, "ResultListener#onResult check requestedPage : " + mRequestedPage);
                    // The page listener from requestTranslate is completed only for the page it
                    // asked for, and is then cleared so it fires once.
                    if (mRequestedPage == mTranslatePageIndex) {
                        mRequestedPage = INVALID_PAGE_INDEX;
                        LoggerBase.d(TAG, "translate# TranslatePageListener onCompleted.");
                        mTranslatePageListener.onCompleted();
                        mTranslatePageListener = null;
                    }
                }
            }

            @Override
            public void onUpdate(int startIndex, @NonNull String[] data, String fromLanguageTag, String toLanguageTag) {
                LoggerBase.d(TAG, "ResultListener#onUpdate pageIndex : " + mTranslatePageIndex
                        + ", startIndex : " + startIndex + ", length : " + data.length);
                // Chunks that would not fit in the buffer, or arrive after the buffer is gone, are
                // dropped rather than copied out of range.
                if (mPartialResultArray == null || mPartialResultArray.length < data.length + startIndex) {
                    LoggerBase.d(TAG, "ResultListener#onUpdate Ignored by invalid data.");
                    return;
                }

                System.arraycopy(data, 0, mPartialResultArray, startIndex, data.length);
                if (mPartialResultStartIndex + 1 == startIndex) {
                    ArrayList<String> completedData = new ArrayList<>();
                    for (int i = startIndex; i < mPartialResultArray.length; i++) {
                        // The scan stops at the first line not yet received, so only a gapless run
                        // is published.
                        if (TextUtils.isEmpty(mPartialResultArray[i])) {
                            break;
                        }
                        completedData.add(mPartialResultArray[i]);
                    }

                    // unlock is false, so the page stays REQUESTED until the final onResult marks
                    // it COMPLETED.
                    updateResult(startIndex, completedData.toArray(new String[0]), fromLanguageTag, toLanguageTag,
                            false);
                    mPartialResultStartIndex = mPartialResultStartIndex + completedData.size();
                }
            }
        };
    }

    /**
     * Writer mode: a fresh ComposerViewPresenter is built and the composer model and menu manager
     * are null, so menu state updates are skipped; the writer is assigned after the main
     * constructor has run.
     */
    public TranslationOverlayManager(SpenPdfWriter spenPdfWriter) {
        this(new ComposerViewPresenter(), null, null);
        mSpenPdfWriter = spenPdfWriter;
    }

    /**
     * Replaces only the text of a page; an existing state is kept and a new entry starts in
     * STANDBY.
     */
    private void addTranslationOverlayPage(int pageIndex, String[] data) {
        synchronized (mAiCacheMap) {
            if (data != null) {
                LoggerBase.d(TAG, "addTranslationOverlayPage#Start key : " + pageIndex + ", data length : " + data.length);
            }
            Pair<Integer, String[]> pair = mAiCacheMap.get(pageIndex);
            int state = pair == null ? TRANSLATION_OVERLAY_PAGE_STATE_STANDBY : pair.first;
            mAiCacheMap.put(pageIndex, new Pair<>(state, data));
            LoggerBase.d(TAG, "addTranslationOverlayPage#End map size : " + mAiCacheMap.size());
        }
    }

    /**
     * NONE (no entry yet) and STANDBY (queued) are the only states from which a page may be sent
     * for translation.
     */
    private boolean canTranslate(int state) {
        return state == -1 || state == 0;
    }

    private void clearBroadcastReceiverForLanguage() {
        if (mBroadcastReceiverForLanguage != null) {
            AiLanguageHelper.unregisterLanguagePackReceiver(BaseUtils.getApplicationContext(),
                    mBroadcastReceiverForLanguage);
            mBroadcastReceiverForLanguage = null;
        }
    }

    /**
     * Auto-scroll is turned back on after both clears, whatever its state was before.
     */
    private void clearSelectionText() {
        mComposerViewPresenter.setAutoScrollEnabled(false);
        mComposerViewPresenter.getTextManager().clearSelection();
        mComposerViewPresenter.getPdfManager().clearSelection();
        mComposerViewPresenter.setAutoScrollEnabled(true);
    }

    /**
     * Image counterpart of the text chaining: the finished page is marked and dropped from the
     * deque, and the newest remaining page, if any, is sent to translateImage, which puts it back
     * at the end.
     */
    private void completeImageOverlay(int pageIndex) {
        LoggerBase.d(TAG, "completeImageOverlay : " + pageIndex);
        updateImageOverlayPage(pageIndex, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
        // Deque.remove takes an object here, so this removes the page number by value, not the
        // element at that position.
        mImagePageIndexStack.remove(pageIndex);
        if (mImagePageIndexStack.isEmpty()) {
            if (!isTranslating()) {
                mLanguageSelector.hideTranslationProgress();
            }
        } else {
            LoggerBase.d(TAG, "completeImageOverlay# retry translateImage, ImagePageStack : "
                    + mImagePageIndexStack);
            translateImage(mImagePageIndexStack.removeLast());
        }
    }

    /**
     * Starts the actual text translation once the languages are settled; returns without doing
     * anything after a cancel.
     */
    private void executeTranslate(int pdfPageIndex, String[] dataArray, TranslationOverlay.ResultListener listener) {
        if (mIsCanceled) {
            LoggerBase.d(TAG, "executeTranslate# Ignored by cancel. pageIndex : " + pdfPageIndex);
            return;
        }

        mLanguageSelector.showTranslationProgress();
        // The partial-result buffer is sized to this page, and the start index of -1 means the
        // first chunk that can be published is the one starting at 0.
        mPartialResultArray = new String[dataArray.length];
        mPartialResultStartIndex = -1;
        mTranslator = new TranslationOverlay(dataArray);
        mTranslator.setResultListener(listener);
        // Languages are read from the model at this moment; updateResult later drops results whose
        // tags no longer match the model.
        mTranslator.initializeLanguage(mLanguageModel.getFromLanguageTag(), mLanguageModel.getToLanguageTag());
        mTranslator.execute();
        LoggerBase.d(TAG, "executeTranslate# pdfPageIndex : " + pdfPageIndex);
    }

    /**
     * Returns null when the activity is unavailable; otherwise the activity is cast to
     * AppCompatActivity.
     */
    private FragmentManager getSupportFragmentManager() {
        Activity activity = mComposerViewPresenter.getActivity();
        if (CommonUtil.isNotAvailableActivity(activity)) {
            return null;
        }

        return ((AppCompatActivity) activity).getSupportFragmentManager();
    }

    /**
     * Loads a page's text from the PdfManager in composer mode or from the writer in writer mode,
     * stores a copy in the cache and returns that copy. An empty page still gets a cache entry
     * (with an empty array) but returns null.
     */
    @Nullable
    private String[] getPageTextArray(int pageIndex) {
        if (mComposerViewPresenter != null && mSpenPdfWriter == null) {
            PdfManager pdfManager = mComposerViewPresenter.getPdfManager();
            String[] dataArray = pdfManager.getPageTaggedTextList(pageIndex);
            LoggerBase.d(TAG, "onLoadPdfPage#getPageTextList# pageIndex : " + pageIndex + " / length : " + dataArray.length);
            String[] data = dataArray.clone();
            addTranslationOverlayPage(pageIndex, data);
            if (dataArray.length == 0) {
                return null;
            }
            return data;
        } else if (mSpenPdfWriter != null) {
            // In writer mode the rich paragraphs are composed into string lines, then their text
            // lists and the list itself are cleared once the strings are built.
            ArrayList<SpenNotePdfParagraph> dataArray = mSpenPdfWriter.getPageRichTextList(pageIndex);
            String[] data = SpenPDFDocumentConverter.compose(dataArray);
            for (SpenNotePdfParagraph paragraph : dataArray) {
                paragraph.getListPdfText().clear();
            }
            dataArray.clear();
            LoggerBase.d(TAG, "onLoadPdfPage#getPageTextList# pageIndex : " + pageIndex + " / length : " + data.length);
            String[] dataArrayClone = data.clone();
            addTranslationOverlayPage(pageIndex, dataArrayClone);
            if (data.length == 0) {
                return null;
            }
            return dataArrayClone;
        } else {
            return null;
        }
    }

    /**
     * Registers the page with an empty placeholder text so it shows up as STANDBY; its real text
     * is loaded only when the page is actually started.
     */
    @Nullable
    private String[] getPageTextArrayWithDummy(int pageIndex) {
        if (mComposerViewPresenter != null || mSpenPdfWriter != null) {
            LoggerBase.d(TAG, "onLoadPdfPage#getPageTextList#Dummy " + pageIndex);
            String[] dataArray = new String[0];
            addTranslationOverlayPage(pageIndex, dataArray);
            return dataArray;
        } else {
            return null;
        }
    }

    /**
     * NONE when the page has no cache entry, else the stored state.
     */
    private int getStateTranslationOverlayPage(int key) {
        Pair<Integer, String[]> pair;
        int state = TRANSLATION_OVERLAY_PAGE_STATE_NONE;
        pair = mAiCacheMap.get(key);
        if (pair != null) {
            LoggerBase.d(TAG, "getStateTranslationOverlayPage# key : " + key
                    + ", state : " + pair.first);
            state = pair.first;
        }
        return state;
    }

    private int getStateImageOverlayPage(int key) {
        Integer state = mImageOverlayCacheMap.get(key);
        return state != null ? state : TRANSLATION_OVERLAY_PAGE_STATE_NONE;
    }

    /**
     * True once any cached page has left STANDBY; the values are copied to a list before
     * iterating.
     */
    private boolean hasAttemptedTranslate() {
        boolean hasAttemptedTranslate = false;
        for (Pair<Integer, String[]> pair : new ArrayList<>(mAiCacheMap.values())) {
            if (pair.first != TRANSLATION_OVERLAY_PAGE_STATE_STANDBY) {
                hasAttemptedTranslate = true;
                break;
            }
        }
        return hasAttemptedTranslate;
    }

    /**
     * Builds the text used for language identification from the page's lines, skipping empty ones,
     * lines containing "http" and lines rejected by TranslationOverlay.isValidText.
     */
    @NonNull
    private String getTextToIdentifyForLanguage(int pageIndex) {
        String resultText = "";
        StringBuilder builder = new StringBuilder();
        String[] dataList = mComposerViewPresenter.getPdfManager().getPageTextList(pageIndex);
        if (dataList == null || dataList.length == 0) {
            LoggerBase.e(TAG, "getTextToIdentifyForLanguage : is empty ");
            return resultText;
        }

        for (String text : dataList) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (text.contains("http")) {
                continue;
            }
            if (!TranslationOverlay.isValidText(text)) {
                continue;
            }
            // The longest valid line is tracked as the fallback for when the concatenation runs
            // past the budget.
            if (text.length() > resultText.length()) {
                resultText = text;
            }
            // The budget is checked before appending, so the total can exceed it by one line.
            // Example: lines of 200, 250 and 100 characters give 450 and then 550, so the
            // 250-character line is returned; with only the first two, the 450-character
            // concatenation is returned.
            if (builder.length() > TRANSLATION_OVERLAY_LANGUAGE_LENGTH_FOR_IDENTIFY) {
                continue;
            }
            builder.append(text);
        }
        if (builder.length() <= TRANSLATION_OVERLAY_LANGUAGE_LENGTH_FOR_IDENTIFY) {
            resultText = builder.toString();
        }
        return resultText;
    }

    /**
     * Runs asynchronous identification of the source language and starts the translation only when
     * the identified source and the target are both downloaded and differ. Each failure shows the
     * selector dialog, frees the lock and puts the page back to STANDBY so it can be tried again.
     */
    private void identifyLanguage(int pdfPageIndex, String[] dataArray, TranslationOverlay.ResultListener listener) {
        mLanguageIdentifier = new LanguageIdentifier();
        String textToIdentify = getTextToIdentifyForLanguage(pdfPageIndex);
        LoggerBase.d(TAG, "identifyLanguage# identifyText : " + textToIdentify.length());
        mLanguageIdentifier.identifyLanguage(textToIdentify, new LanguageIdentifier.AsyncCallback() {
            @Override
            public void onCompleted(Locale identifiedLocale) {
                LoggerBase.d(TAG, "identifyLanguage# identifiedLocale " + identifiedLocale);
                if (identifiedLocale == null) {
                    LoggerBase.e(TAG, "identifyLanguage#onCompleted failed to identify");
                    showLanguageSelectorDialog(true);
                    ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_not_supported_from_language,
                            Toast.LENGTH_LONG);
                    mTranslateCnt.set(0);
                    updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
                } else {
                    // The identified locale becomes the source language in the model before the
                    // pack check.
                    mLanguageModel.updateFromLanguageTag(identifiedLocale);
                    LoggerBase.d(TAG, "identifyLanguage#onCompleted mFromLanguageTag "
                            + mLanguageModel.getFromLanguageTag());
                    if (!AiLanguageHelper.isDownloadedLanguage(
                            AiLanguageHelper.getLocale(mLanguageModel.getFromLanguageTag()))) {
                        LoggerBase.d(TAG, "identifyLanguage#onCompleted#from not supported");
                        showLanguageSelectorDialog(true);
                        ToastHandler.show(BaseUtils.getApplicationContext(),
                                R.string.ai_not_supported_from_language, Toast.LENGTH_LONG);
                        mTranslateCnt.set(0);
                        updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
                    } else {
                        // The target is taken from the stored preference, and the selector labels
                        // are refreshed with both languages.
                        mLanguageModel.updateToLanguageTagFromRepository();
                        LoggerBase.d(TAG, "identifyLanguage#onCompleted#to: " + mLanguageModel.getToLanguageTag());
                        updateLanguage();
                        if (!AiLanguageHelper.isDownloadedLanguage(identifiedLocale,
                                AiLanguageHelper.getLocale(mLanguageModel.getToLanguageTag()), false)) {
                            LoggerBase.d(TAG, "identifyLanguage#onCompleted#to not supported");
                            showLanguageSelectorDialog(false);
                            mTranslateCnt.set(0);
                            updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
                        } else if (mLanguageModel.isSame()) {
                            LoggerBase.d(TAG, "identifyLanguage#onCompleted#to from and to is same");
                            showLanguageSelectorDialog(false);
                            mTranslateCnt.set(0);
                            updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
                        } else {
                            executeTranslate(pdfPageIndex, dataArray, listener);
                        }
                    }
                }
            }
        });
    }

    /**
     * Connects the language selector's buttons to this manager and reports the view-mode state to
     * the menu manager: 1 here and on resume, 0 on close, 2 on pause.
     */
    private void initLanguageSelector() {
        mLanguageSelector.initLayout(mComposerViewPresenter.getActivity(), new TranslationLanguageSelector.SelectorListener() {
            @Override
            public void onCloseClicked() {
                LoggerBase.d(TAG, "close# disable to translate in pdf overlay");
                if (mMenuManager != null) {
                    mMenuManager.updateStateToSaveInViewMode(0);
                }
                close();
            }

            @Override
            public void onFromLanguageClicked() {
                showLanguageSelectorDialog(true);
            }

            @Override
            public void onLocaleSelected() {
                // A newly chosen language refreshes the labels and then reloads, which drops every
                // cached page so all pages are translated again.
                updateLanguage();
                reload();
            }

            @Override
            public void onSelectLanguageDialogCancel() {
                // Dismissing the dialog closes translation only when the model reports an invalid
                // language state; a pending requestTranslate listener is then failed with
                // "unavailable".
                if (mLanguageModel.isInvalidStatus()) {
                    LoggerBase.d(TAG, "onCancel# unavailable");
                    close();
                    if (mTranslatePageListener != null) {
                        LoggerBase.d(TAG, "translate# TranslatePageListener onFailed(unavailable).");
                        mTranslatePageListener.onFailed("unavailable");
                        mTranslatePageListener = null;
                    }
                }
            }

            @Override
            public void onToLanguageClicked() {
                showLanguageSelectorDialog(false);
            }

            @Override
            public void onToggleClicked() {
                // The toggle follows the PdfManager's overlay flag: when enabled it pauses,
                // otherwise it resumes.
                if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
                    LoggerBase.d(TAG, "toggle# deactivate to translate in pdf overlay");
                    pauseTranslate();
                } else {
                    LoggerBase.d(TAG, "toggle# activate to translate in pdf overlay");
                    resumeTranslate();
                }
            }
        });
        if (mMenuManager != null) {
            mMenuManager.updateStateToSaveInViewMode(1);
        }
    }

    /**
     * Installs the page load and unload listener and turns overlay text on; it returns early when
     * overlay text is already enabled, so repeated starts do not reset the queue.
     */
    private void initOverlayText() {
        if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            return;
        }

        mComposerViewPresenter.getPdfManager().setPdfPageListener(new PdfManager.PdfPageListener() {
            @Override
            public void onLoadPdfPage(int pdfPageIndex) {
                LoggerBase.d(TAG, "onLoadPdfPage# pdfPageIndex : " + pdfPageIndex);
                // Page loads that arrive while overlay text is off are ignored.
                if (!mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
                    LoggerBase.d(TAG, "onLoadPdfPage# Ignored by disabled OverlayText.");
                    return;
                }
                translatePdfPage(pdfPageIndex);
                if (FeatureInfo.isPdfImageTranslationSupported()) {
                    translateImage(pdfPageIndex);
                }
            }

            @Override
            public void onUnLoadPdfPage(int pdfPageIndex) {
                LoggerBase.d(TAG, "onUnLoadPdfPage# pdfPageIndex : " + pdfPageIndex);
                // Only queued (STANDBY) entries are dropped when a page leaves; requested pages
                // keep their entry so a late result can still be written, and completed pages are
                // not translated again.
                if (getStateTranslationOverlayPage(pdfPageIndex) == TRANSLATION_OVERLAY_PAGE_STATE_STANDBY) {
                    removeTranslationOverlayPage(pdfPageIndex);
                }
                // Removes the page number by value so an unloaded page is never chained by
                // onResult.
                mPageIndexStack.remove(pdfPageIndex);

                if (FeatureInfo.isPdfImageTranslationSupported()) {
                    if (getStateImageOverlayPage(pdfPageIndex) == TRANSLATION_OVERLAY_PAGE_STATE_STANDBY) {
                        removeImageOverlayPage(pdfPageIndex);
                    }
                    mImagePageIndexStack.remove(pdfPageIndex);
                }
            }
        });
        LoggerBase.d(TAG, "onClickTranslateBtn# setOverlayTextEnable true");
        // Clears a cancel left by an earlier close or stop, and frees the lock before pages start
        // loading.
        mIsCanceled = false;
        mTranslateCnt.set(0);
        mComposerViewPresenter.getPdfManager().setOverlayTextEnable(true);
        mComposerViewPresenter.getPdfManager().requestReloadOverlayPages();
    }

    /**
     * Refreshes the language list and listens for language packs being added or removed; the
     * receiver object is created once and reused on later calls.
     */
    public void initBroadcastReceiverForLanguage() {
        AiLanguageHelper.updateLanguageList();
        if (mBroadcastReceiverForLanguage == null) {
            mBroadcastReceiverForLanguage = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (context == null || intent == null) {
                        LoggerBase.e(TAG, "Receiver# null");
                        return;
                    }

                    LoggerBase.d(TAG, "Receiver# " + intent.getStringExtra("locale"));
                    // The language list is refreshed first and reload runs in its callback, so
                    // retranslation sees the new set of packs.
                    AiLanguageHelper.updateLanguageList(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            };
        }
        AiLanguageHelper.registerLanguagePackAddedReceiver(BaseUtils.getApplicationContext(), mBroadcastReceiverForLanguage);
        AiLanguageHelper.registerLanguagePackRemovedReceiver(BaseUtils.getApplicationContext(), mBroadcastReceiverForLanguage);
    }

    /**
     * Queues a page for image translation; if no image job is running it starts one on the image
     * executor, otherwise the queued page is taken later by completeImageOverlay.
     */
    private void translateImage(int pageIndex) {
        int state = getStateImageOverlayPage(pageIndex);
        LoggerBase.d(TAG, "translateImage# pdfPageIndex : " + pageIndex + ", imageState : " + state);
        if (!canTranslate(state)) {
            return;
        }

        // The image translator is created on first use and given the current languages straight
        // away.
        if (mImageTranslatorManager == null) {
            mImageTranslatorManager = new ImageTranslatorManager(mComposerViewPresenter.getActivity());
            updateImageOverlayLanguage();
        }

        // When image translation is unsupported the page is marked so it is not queued again and
        // the translator state is reset.
        if (!mImageTranslatorManager.isSupported()) {
            LoggerBase.d(TAG, "translateImage# OCR not supported");
            cancelImageOverlay(pageIndex);
            return;
        }

        // Moves the page to the end so the most recently loaded page is processed next.
        mImagePageIndexStack.remove(pageIndex);
        mImagePageIndexStack.addLast(pageIndex);
        ImageTranslator.TranslatorState translatorState = mImageTranslatorManager.getTranslatorState();
        LoggerBase.d(TAG, "translateImage# ImagePageStack : " + mImagePageIndexStack + ", state : " + translatorState);
        if (translatorState == ImageTranslator.TranslatorState.PROCESSING) {
            return;
        }

        mLanguageSelector.showTranslationProgress();
        // Marked PROCESSING before submitting, so calls that arrive before the job starts only
        // queue their page.
        mImageTranslatorManager.setTranslatorState(ImageTranslator.TranslatorState.PROCESSING);
        if (mImageExecutorService == null) {
            mImageExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG + "#Image"));
        }
        mImageExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The deque can be emptied by page unloads or reload before the job runs; the
                // translator state is then reset so later requests can start.
                if (mImagePageIndexStack.isEmpty()) {
                    LoggerBase.d(TAG, "translateImage#Executor ImagePageIndexStack is empty");
                    cancelImageOverlay(INVALID_PAGE_INDEX);
                    return;
                }

                // This page is the newest queued one, which can differ from the page that
                // submitted the job.
                int pageIndex = mImagePageIndexStack.removeLast();
                int imageState = getStateImageOverlayPage(pageIndex);
                LoggerBase.d(TAG, "translateImage#Executor pageIndex : " + pageIndex
                        + ", imageState : " + imageState);

                if (!canTranslate(imageState)) {
                    cancelImageOverlay(INVALID_PAGE_INDEX);
                    return;
                }

                Bitmap image = mComposerViewPresenter.getPdfManager().getPageImage(pageIndex);
                if (image == null) {
                    LoggerBase.e(TAG, "translateImage#Executor bitmap is null");
                    cancelImageOverlay(pageIndex);
                    return;
                }
                // On a page with no entry yet this stores STANDBY rather than REQUESTED (see
                // updateImageOverlayPage).
                updateImageOverlayPage(pageIndex, TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED);

                // close or stop can release the translator while this job waits on the image
                // thread.
                if (mImageTranslatorManager == null) {
                    LoggerBase.e(TAG, "translateImage#Executor mImageTranslatorManager is null");
                    return;
                }
                mImageTranslatorManager.executeImageOverlay(image, new ImageTranslator.ResultListener() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // A null bitmap leaves the page without an image overlay, but the page is
                        // still completed and the next queued page still chained.
                        if (bitmap != null) {
                            mComposerViewPresenter.getPdfManager().setOverlayImage(pageIndex, bitmap);
                        } else {
                            LoggerBase.e(TAG, "translateImage#Executor#onResult : bitmap is null, " + pageIndex);
                        }
                        completeImageOverlay(pageIndex);
                    }
                });
            }
        });
    }

    /**
     * Queues a page for text translation and submits a task that starts it only if no other text
     * translation is running. A page that does not start waits in the deque until onResult chains
     * it.
     */
    private void translatePdfPage(int pdfPageIndex) {
        int state = getStateTranslationOverlayPage(pdfPageIndex);
        LoggerBase.d(TAG, "translatePdfPage#Start pdfPageIndex : " + pdfPageIndex + " / state = " + state);
        if (!canTranslate(state)) {
            return;
        }

        mPageIndexStack.remove(pdfPageIndex);
        mPageIndexStack.addLast(pdfPageIndex);

        // A recreated executor means the previous in-flight task was dropped by shutdownNow, so
        // the lock is freed along with it.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
            mTranslateCnt.set(0);
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // A page unloaded or cleared by reload before the task ran is skipped; a page that
                // starts is left in the deque and skipped later by onResult because it is no
                // longer STANDBY.
                if (!mPageIndexStack.contains(pdfPageIndex)) {
                    LoggerBase.d(TAG, "translatePdfPage#Start skip : " + pdfPageIndex);
                    return;
                }

                int state = getStateTranslationOverlayPage(pdfPageIndex);
                if (!canTranslate(state)) {
                    return;
                }

                String[] dataArray = null;
                // A new page only gets a placeholder entry here; its text is loaded below once it
                // actually wins the lock.
                if (state == TRANSLATION_OVERLAY_PAGE_STATE_NONE) {
                    dataArray = getPageTextArrayWithDummy(pdfPageIndex);

                    if (dataArray == null) {
                        // With no source language known and no page tried yet, the user is asked
                        // to pick a source language.
                        if (TextUtils.isEmpty(mLanguageModel.getFromLanguageTag()) && !hasAttemptedTranslate()) {
                            LoggerBase.d(TAG, "translatePdfPage# show LanguageSelectorDialog");
                            showLanguageSelectorDialog(true);
                        }
                        updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
                        return;
                    }
                } else {
                    Pair<Integer, String[]> pair;
                    pair = mAiCacheMap.get(pdfPageIndex);
                    if (pair != null) {
                        dataArray = pair.second;
                    }
                }

                int cnt;
                int pageState;
                boolean isStarted;
                // The check of the lock and the page state and the claiming of the lock happen
                // under the map lock, so only one task, or onResult's chaining, can claim it.
                // Example: with the lock at 1 the page stays STANDBY in the deque and is started
                // later by onResult.
                synchronized (mAiCacheMap) {
                    cnt = mTranslateCnt.get();
                    pageState = getStateTranslationOverlayPage(pdfPageIndex);
                    isStarted = cnt == 0 && pageState == TRANSLATION_OVERLAY_PAGE_STATE_STANDBY;
                    if (isStarted) {
                        mTranslateCnt.set(1);
                    }
                }
                LoggerBase.d(TAG, "translatePdfPage#check "
                        + "pdfPageIndex : " + pdfPageIndex
                        + " / translateCnt : " + cnt
                        + ", pageState : " + pageState);
                if (isStarted) {
                    mLanguageSelector.showTranslationProgress();
                    mTranslateCnt.set(1);
                    mTranslatePageIndex = pdfPageIndex;
                    String[] data = dataArray;
                    // Replaces the empty placeholder with the page's real text.
                    if (data == null || data.length == 0) {
                        data = getPageTextArray(pdfPageIndex);
                    }
                    LoggerBase.d(TAG, "translatePdfPage#requestTranslate pageIndex : " + mTranslatePageIndex);
                    // translate returns true once a request is issued or identification has begun;
                    // the page is then marked REQUESTED.
                    if (translate(pdfPageIndex, data, mResultListener)) {
                        updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED);
                    } else if (mTranslatePageListener != null) {
                        LoggerBase.d(TAG, "translatePdfPage#requestTranslate onFailed. pageIndex : " + mRequestedPage);
                        mRequestedPage = INVALID_PAGE_INDEX;
                        mTranslatePageListener.onFailed("Failed to translate");
                        mTranslatePageListener = null;
                        mLanguageSelector.hideTranslationProgress();
                    }
                    LoggerBase.d(TAG, "translatePdfPage#End pdfPageIndex : " + pdfPageIndex);
                }
            }
        });
    }

    /**
     * Checks that the text and the languages allow a translation and then starts it. Returns true
     * when a translation or language identification was started, false otherwise, and every false
     * path leaves the lock at 0.
     */
    private boolean translate(int pdfPageIndex, String[] dataArray, TranslationOverlay.ResultListener listener) {
        // Empty text puts the page back to STANDBY and frees the lock.
        if (dataArray == null || dataArray.length == 0) {
            LoggerBase.d(TAG, "translate#Ignored by empty data. pdfPageINdex : " + pdfPageIndex);
            updateTranslationOverlayPage(pdfPageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
            mTranslateCnt.set(0);
            return false;
        }

        LoggerBase.d(TAG, "translate#Start pdfPageIndex : " + pdfPageIndex);
        // With no source language the request is handed to asynchronous identification, which
        // starts the translation itself when it succeeds.
        if (TextUtils.isEmpty(mLanguageModel.getFromLanguageTag())) {
            LoggerBase.d(TAG, "translate# Need to identify language. languageIdentifier " + mLanguageIdentifier +
                    ", fromLanguageTag : " + mLanguageModel.getFromLanguageTag());
            identifyLanguage(pdfPageIndex, dataArray, listener);
            return true;
        } else if (TextUtils.isEmpty(mLanguageModel.getToLanguageTag())) {
            // With a known source but no target, the target comes from the stored preference and
            // the pair must be downloaded and differ.
            mLanguageModel.updateToLanguageTagFromRepository();
            LoggerBase.d(TAG, "translate#identifyLanguage#to : " + mLanguageModel.getToLanguageTag());
            if (AiLanguageHelper.isDownloadedLanguage(
                    AiLanguageHelper.getLocale(mLanguageModel.getFromLanguageTag()),
                    AiLanguageHelper.getLocale(mLanguageModel.getToLanguageTag()), true)) {
                if (!mLanguageModel.isSame()) {
                    executeTranslate(pdfPageIndex, dataArray, listener);
                    return true;
                }
            }
            LoggerBase.d(TAG, "translate#identifyLanguage#to not supported or same with from");
            showLanguageSelectorDialog(false);
        } else {
            updateLanguage();
            // Same source and target count as already done: the page listener is completed, the
            // lock freed and false returned, and the page keeps its state.
            if (mLanguageModel.isSame()) {
                LoggerBase.d(TAG, "translate# from and to is same");
                mTranslateCnt.set(0);
                if (mTranslatePageListener != null) {
                    LoggerBase.d(TAG, "translate# TranslatePageListener onCompleted.");
                    mTranslatePageListener.onCompleted();
                    mTranslatePageListener = null;
                }
                return false;
            }
            if (AiLanguageHelper.isDownloadedLanguage(
                    AiLanguageHelper.getLocale(mLanguageModel.getFromLanguageTag()),
                    AiLanguageHelper.getLocale(mLanguageModel.getToLanguageTag()), true)) {
                executeTranslate(pdfPageIndex, dataArray, listener);
                return true;
            }
            LoggerBase.d(TAG, "translate#identifyLanguage# not supported or not downloaded");
            showLanguageSelectorDialog(false);
        }
        mTranslateCnt.set(0);
        return false;
    }

    /**
     * Applies a translated chunk to mTranslatePageIndex. Returns false only when canceled, which
     * also fails the translateAll listener; every other case returns true so chaining continues,
     * including empty data and results for a language pair no longer selected, which are dropped.
     */
    private boolean updateResult(int startIndex, @NonNull String[] data, String fromLanguageTag, String toLanguageTag, boolean unlock) {
        if (mIsCanceled) {
            LoggerBase.d(TAG, "ResultListener#updateResult canceled");
            if (mTranslateAllListener != null) {
                mTranslateAllListener.onFailed("canceled");
                mTranslateAllListener = null;
            }
            return false;
        }

        if (mTranslateAllListener != null) {
            mTranslateAllListener.onProgress();
        }

        if (data.length == 0) {
            LoggerBase.d(TAG, "ResultListener#updateResult Ignored by empty result.");
            return true;
        }

        LoggerBase.d(TAG, "ResultListener#updateResult pageIndex : " + mTranslatePageIndex
                + ", fromLanguageTag : " + mLanguageModel.getFromLanguageTag()
                + ", toLanguageTag : " + mLanguageModel.getToLanguageTag());
        // Results produced for the previous languages after the user changed them are discarded.
        if (!TextUtils.equals(fromLanguageTag, mLanguageModel.getFromLanguageTag())
                || !TextUtils.equals(toLanguageTag, mLanguageModel.getToLanguageTag())) {
            LoggerBase.d(TAG, "ResultListener#updateResult Ignored by invalid LanguageTag."
                    + " from : " + fromLanguageTag + ", to : " + toLanguageTag);
            return true;
        }

        if (mComposerViewPresenter != null && mSpenPdfWriter == null) {
            int pageState = getStateTranslationOverlayPage(mTranslatePageIndex);
            // In composer mode only a page still in REQUESTED receives text, so a page reset or
            // cleared meanwhile is not overwritten.
            if (pageState == TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED) {
                mComposerViewPresenter.getPdfManager().setOverlayTaggedText(mTranslatePageIndex, data, mLanguageModel.getToLanguageTag());
                // Only the final result (unlock true) completes the page; partial updates leave it
                // REQUESTED.
                if (unlock) {
                    updateTranslationOverlayPage(mTranslatePageIndex, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
                }
                return true;
            } else {
                LoggerBase.d(TAG, "ResultListener#updateResult Ignored by invalid state : " + pageState);
                return true;
            }
        } else if (mSpenPdfWriter != null) {
            // In writer mode the strings are parsed back into paragraphs and written as rich
            // overlay text, and the parsed lists are cleared afterwards; the page is completed
            // even when parsing gives null.
            ArrayList<SpenNotePdfParagraph> paragraphs = SpenPDFDocumentConverter.parse(data);
            if (paragraphs != null) {
                mSpenPdfWriter.setOverlayRichText(mTranslatePageIndex, paragraphs, mLanguageModel.getToLanguageTag());
                for (SpenNotePdfParagraph paragraph : paragraphs) {
                    paragraph.getListPdfText().clear();
                }
                paragraphs.clear();
            } else {
                LoggerBase.e("AI" + TAG, "setOverlayTaggedText# paragraphs is null");
            }
            if (unlock) {
                updateTranslationOverlayPage(mTranslatePageIndex, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Passes the current languages to the image translator, converted with convertToScsLanguage;
     * the source is set only when known, and an empty target is first filled from the stored
     * preference.
     */
    private void updateImageOverlayLanguage() {
        if (mImageTranslatorManager == null) {
            return;
        }

        LoggerBase.d(TAG, "updateImageOverlayLanguage#"
                + " from : " + mLanguageModel.getFromLanguageTag()
                + ", to : " + mLanguageModel.getToLanguageTag());
        if (!TextUtils.isEmpty(mLanguageModel.getFromLanguageTag())) {
            mImageTranslatorManager.setSourceLanguage(new ArrayList<>(Collections.singletonList(
                    AiLanguageHelper.convertToScsLanguage(mLanguageModel.getFromLanguageTag()))));
        }
        if (TextUtils.isEmpty(mLanguageModel.getToLanguageTag())) {
            mLanguageModel.updateToLanguageTagFromRepository();
        }
        mImageTranslatorManager.setTargetLanguage(
                AiLanguageHelper.convertToScsLanguage(mLanguageModel.getToLanguageTag()));
    }

    /**
     * Sets an image page's state, but a page with no entry always gets STANDBY first. Example: the
     * first REQUESTED or COMPLETED update of a new page stores STANDBY, and only a later update
     * stores the given state.
     */
    private void updateImageOverlayPage(int pageIndex, int state) {
        synchronized (mImageOverlayCacheMap) {
            Integer savedState = mImageOverlayCacheMap.get(pageIndex);
            if (savedState == null) {
                state = TRANSLATION_OVERLAY_PAGE_STATE_STANDBY;
            }

            mImageOverlayCacheMap.put(pageIndex, state);
            LoggerBase.d(TAG, "updateImageOverlayPage#"
                    + " key : " + pageIndex + ", state : " + state
                    + ", " + mImageOverlayCacheMap);
        }
    }

    /**
     * Changes the state of an existing entry and keeps its text; a missing page gets no entry. Any
     * COMPLETED update lowers the translateAll counter while it is positive, whether or not the
     * entry exists.
     */
    private void updateTranslationOverlayPage(int key, int state) {
        synchronized (mAiCacheMap) {
            LoggerBase.d(TAG, "updateTranslationOverlayPage#Start key : " + key + ", state : " + state);
            Pair<Integer, String[]> pair;
            pair = mAiCacheMap.get(key);
            if (pair != null) {
                pair = new Pair<>(state, pair.second);
                mAiCacheMap.put(key, pair);
            }
            if (mTranslateAllCnt.get() > 0 && state == TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED) {
                mTranslateAllCnt.decrementAndGet();
            }
            LoggerBase.d(TAG, "updateTranslationOverlayPage#End map size : " + mAiCacheMap.size());
        }
    }

    private void removeImageOverlayPage(int key) {
        LoggerBase.d(TAG, "removeImageOverlayPage# key : " + key);
        mImageOverlayCacheMap.remove(key);
    }

    private void removeTranslationOverlayPage(int key) {
        LoggerBase.d(TAG, "removeTranslationOverlayPage#Start key : " + key);
        mAiCacheMap.remove(key);
        LoggerBase.d(TAG, "removeTranslationOverlayPage#End map size : " + mAiCacheMap.size());
    }

    /**
     * Used by onResult's chaining while it holds the map lock: claims the lock, points results at
     * this page and marks it REQUESTED before translating. The return value of translate is not
     * checked; its failure paths free the lock themselves.
     */
    private void startTranslate(Integer key, String[] data) {
        LoggerBase.d(TAG, "startTranslate# pageIndex : " + key + ", length : " + data.length);
        mTranslateCnt.set(1);
        mTranslatePageIndex = key;
        updateTranslationOverlayPage(key, TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED);
        translate(key, data, mResultListener);
    }

    /**
     * Only COMPLETED counts as translated; a missing entry gives false.
     */
    public boolean isTranslated(int pageIndex) {
        Pair<Integer, String[]> pair;
        boolean isTranslated = false;
        pair = mAiCacheMap.get(pageIndex);
        if (pair != null) {
            LoggerBase.d(TAG, "isTranslated# key : " + pageIndex + ", state : " + pair.first);
            isTranslated = pair.first == TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED;
        }
        return isTranslated;
    }

    /**
     * Turns the overlay off and stops both executors, dropping queued tasks; the next
     * translatePdfPage or translateImage creates new executors. Cached page states are kept.
     */
    private void pauseTranslate() {
        LoggerBase.d(TAG, "pauseTranslate#");
        mComposerViewPresenter.getPdfManager().setOverlayTextEnable(false);
        mLanguageSelector.updateToggle(false);
        if (mMenuManager != null) {
            mMenuManager.updateStateToSaveInViewMode(2);
        }

        if (mExecutorService != null && !mExecutorService.isShutdown()
                && !mExecutorService.isTerminated()) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        if (mImageExecutorService != null && !mImageExecutorService.isShutdown()
                && !mImageExecutorService.isTerminated()) {
            mImageExecutorService.shutdownNow();
            mImageExecutorService = null;
        }
    }

    /**
     * Turns the overlay back on and asks the PdfManager to reload overlay pages, so translation
     * resumes from the cache.
     */
    private void resumeTranslate() {
        LoggerBase.d(TAG, "resumeTranslate#");
        mComposerViewPresenter.getPdfManager().clearSelection();
        mComposerViewPresenter.getPdfManager().setOverlayTextEnable(true);
        mComposerViewPresenter.getPdfManager().requestReloadOverlayPages();
        mLanguageSelector.updateToggle(true);
        if (mMenuManager != null) {
            mMenuManager.updateStateToSaveInViewMode(1);
        }
    }

    @Override
    public void onDeletedPages(List<Integer> pages, PageManager.PageUpdateState state) {
        if (state == null) {
            return;
        }
        LoggerBase.d(TAG, "onDeletedPages# pages count : " +
                "(" + state.getPageIdList().size() + ") " +
                state.getPageIdList());
    }

    @Override
    public void onInsertedPages(PageManager.PageUpdateState state) {
        if (state == null) {
            return;
        }
        LoggerBase.d(TAG, "onInsertedPages# pages count : " +
                "(" + state.getPageIdList().size() + ") " +
                state.getPageIdList());
    }

    @Override
    public void onUpdatePage(int updateType, int fromPos, int toPos, PageManager.PageUpdateState state) {
        if (state == null) {
            return;
        }
        LoggerBase.d(TAG, "onUpdatePage# type : " + updateType + ", from : " + fromPos
                + ", to : " + toPos + ", pages count : (" + state.getPageIdList().size() + ") " + state.getPageIdList());
        if (updateType == 2 || updateType == 3) {
            reload();
        } else if (state.getPageIdList().size() > 0) {
            reload();
        }
    }

    /**
     * Acts only while translateAll has a listener: cancels, frees the lock, clears both caches and
     * fails the listener with "canceled".
     */
    public void cancelTranslateAll() {
        LoggerBase.d(TAG, "cancelTranslateAll#");
        if (mTranslateAllListener != null) {
            mTranslateCnt.set(0);
            mIsCanceled = true;
            mLanguageSelector.hideTranslationProgress();
            mAiCacheMap.clear();
            mImageOverlayCacheMap.clear();
            mTranslateAllListener.onFailed("canceled");
            mTranslateAllListener = null;
        }
    }

    /**
     * Does nothing unless the composer state says translation is on. It cancels the running
     * translation, stops the executor, releases the translator and the image translator, and turns
     * the overlay and selector off; the text cache is kept.
     */
    public void close() {
        if (!mComposerViewPresenter.getComposerModel().getComposerState().isTranslated()) {
            return;
        }

        LoggerBase.d(TAG, "close#");
        if (mTranslateCnt.get() == 1) {
            mTranslateCnt.set(0);
            mIsCanceled = true;
            mLanguageSelector.hideTranslationProgress();
            // A page interrupted before completing goes back to STANDBY so it can be requested
            // again.
            if (getStateTranslationOverlayPage(mTranslatePageIndex) != TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED) {
                updateTranslationOverlayPage(mTranslatePageIndex, TRANSLATION_OVERLAY_PAGE_STATE_STANDBY);
            }
        }

        if (mExecutorService != null && !mExecutorService.isShutdown()
                && !mExecutorService.isTerminated()) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        if (mTranslator != null) {
            mTranslator.release();
            mTranslator = null;
        }

        mComposerViewPresenter.getComposerModel().getComposerState().setTranslated(false);
        mComposerViewPresenter.getPdfManager().setOverlayTextEnable(false);
        mLanguageSelector.hide();
        releaseImageTranslator();
    }

    public void onSaveInstanceState(Bundle outState) {
        mLanguageModel.save(outState);
    }

    /**
     * Copies the current cache to the static map so the next start() can restore it; an empty
     * cache clears the static map, and then stop() proceeds normally.
     */
    public void onWindowModeChanged() {
        LoggerBase.d(TAG, "onWindowModeChanged# AiCacheMap size : " + mAiCacheMap.size());
        synchronized (sAiCacheTempMap) {
            if (!mAiCacheMap.isEmpty()) {
                sAiCacheTempMap.clear();
                sAiCacheTempMap.putAll(mAiCacheMap);
            } else {
                sAiCacheTempMap.clear();
            }
        }
    }

    /**
     * Drops every queue and cached state for text and images and stores the current languages.
     * When overlay text is on, existing overlays are cleared and the pages are asked to reload, so
     * every visible page is translated again.
     */
    public void reload() {
        LoggerBase.d(TAG, "reload#");
        mLanguageModel.save();
        mPageIndexStack.clear();
        mAiCacheMap.clear();
        mImagePageIndexStack.clear();
        mImageOverlayCacheMap.clear();
        if (FeatureInfo.isPdfImageTranslationSupported()) {
            mComposerViewPresenter.getPdfManager().clearAllOverlayImage();
            updateImageOverlayLanguage();
        }

        if (!mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            LoggerBase.d(TAG, "reload# Ignored by invalid status");
        } else {
            clearSelectionText();
            mComposerViewPresenter.getPdfManager().clearAllOverlayText();
            mComposerViewPresenter.getPdfManager().setOverlayTextEnable(true);
            mComposerViewPresenter.getPdfManager().requestReloadOverlayPages();
            mLanguageSelector.reload();
        }
    }

    public void restoreTranslate(Bundle savedInstanceState) {
        mLanguageModel.restore(savedInstanceState);
    }

    /**
     * Asks for one page and reports through the listener. A page already COMPLETED, or a request
     * while source and target are the same, completes at once; a page already queued or requested
     * waits for onResult to complete the listener; only a page with no entry is queued here.
     */
    public void requestTranslate(int pageNumber, TaskListener listener) {
        LoggerBase.d(TAG, "requestTranslate#" +
                " pageIndex : " + pageNumber +
                ", from : " + mLanguageModel.getFromLanguageTag() +
                ", to : " + mLanguageModel.getToLanguageTag());
        mTranslatePageListener = listener;
        if (isTranslated(pageNumber) || mLanguageModel.isSame()) {
            mRequestedPage = INVALID_PAGE_INDEX;
            LoggerBase.d(TAG, "requestTranslate# onCompleted. already translated data. page : " + pageNumber);
            mTranslatePageListener.onCompleted();
            mTranslatePageListener = null;
            return;
        }

        mRequestedPage = pageNumber;
        int pageState = getStateTranslationOverlayPage(pageNumber);
        if (pageState == TRANSLATION_OVERLAY_PAGE_STATE_STANDBY ||
                pageState == TRANSLATION_OVERLAY_PAGE_STATE_REQUESTED) {
            LoggerBase.d(TAG, "requestTranslate# already requested data. page : " + pageNumber);
            return;
        }

        translatePdfPage(pageNumber);
    }

    /**
     * Does nothing when the activity or its FragmentManager is unavailable or destroyed.
     */
    public void showLanguageSelectorDialog(boolean forFrom) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        mLanguageSelector.showLanguageSelectorDialog(forFrom, fragmentManager);
    }

    /**
     * Turns translation on or off based on the composer state. When on, the cache is restored from
     * the window-mode snapshot and a target language passed in overrides the model's target; the
     * language receiver is registered in both cases.
     */
    public void start(@Nullable String retrievedTargetLanguage) {
        if (mComposerViewPresenter == null) {
            LoggerBase.d(TAG, "start# ignored by invalid status");
            return;
        }
        boolean isTranslated = mComposerModel.getComposerState().isTranslated();
        if (isTranslated) {
            LoggerBase.d(TAG, "start# enable to translate in pdf overlay");
            mIsCanceled = false;
            ViewStub viewStub = mComposerViewPresenter.getActivity().findViewById(R.id.scanning_effect_view_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            // The snapshot is used once: it replaces the current cache if present and is then
            // emptied, which lets a later stop() run.
            synchronized (sAiCacheTempMap) {
                if (!sAiCacheTempMap.isEmpty()) {
                    mAiCacheMap.clear();
                    mAiCacheMap.putAll(new ConcurrentHashMap<>(sAiCacheTempMap));
                }
                sAiCacheTempMap.clear();
            }
            if (!TextUtils.isEmpty(retrievedTargetLanguage)) {
                String currentToLanguageTag = mLanguageModel.getToLanguageTag();
                LoggerBase.d(TAG, "start# targetLanguage : " + retrievedTargetLanguage
                        + ", current toLanguage : " + currentToLanguageTag);
                // The passed target is applied when none was set or it differs from the current
                // one.
                if (TextUtils.isEmpty(currentToLanguageTag) || !retrievedTargetLanguage.equals(currentToLanguageTag)) {
                    mLanguageModel.setToLanguageTag(retrievedTargetLanguage);
                }
                // A changed target while overlay text is already showing only needs a reload; this
                // returns before the selector setup and receiver registration below.
                if (!TextUtils.isEmpty(currentToLanguageTag) && !retrievedTargetLanguage.equals(currentToLanguageTag)
                        && mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
                    reload();
                    return;
                }
                mLanguageModel.save();
            }
            clearSelectionText();
            initLanguageSelector();
            initOverlayText();
            mLanguageSelector.showScanningEffectView();
        } else {
            LoggerBase.d(TAG, "start# disable to translate in pdf overlay");
            mComposerViewPresenter.getPdfManager().setOverlayTextEnable(false);
            mLanguageSelector.hide();
        }

        initBroadcastReceiverForLanguage();
    }

    /**
     * Full teardown: cancels the running translation, removes the page listener, stops the
     * executor, releases the translator, the selector, the identifier, the receiver and the image
     * translator, and clears the text cache.
     */
    public void stop() {
        // A non-empty snapshot means the instance is being recreated for a window-mode change, so
        // the state is kept for start().
        if (sAiCacheTempMap.isEmpty() == false) {
            LoggerBase.d(TAG, "stop# Ignored by onConfigurationChanged");
            return;
        }
        LoggerBase.d(TAG, "stop#");
        if (mTranslateCnt.get() == 1) {
            mTranslateCnt.set(0);
            mIsCanceled = true;
            mLanguageSelector.hideTranslationProgress();
        }

        mComposerViewPresenter.getPdfManager().setOverlayTextEnable(false);
        mComposerViewPresenter.getPdfManager().setPdfPageListener(null);
        if (mExecutorService != null && !mExecutorService.isShutdown()
                && !mExecutorService.isTerminated()) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        if (mTranslator != null) {
            mTranslator.release();
            mTranslator = null;
        }

        mAiCacheMap.clear();
        mLanguageSelector.release();
        mLanguageIdentifier = null;
        clearBroadcastReceiverForLanguage();
        releaseImageTranslator();
    }

    /**
     * Writer mode only; in composer mode the listener fails at once with "invalid request".
     * Languages come from the stored preferences, pages found in translationMap are written
     * straight from it, and the rest are counted and queued. Example: with 5 pages and map entries
     * for 0 and 2, pages 1, 3 and 4 are queued and the counter starts at 3.
     */
    public void translateAll(TaskListener listener, ConcurrentHashMap<Integer, String[]> translationMap) {
        LoggerBase.d(TAG, "translateAll# translationMap : "
                + (translationMap != null ? translationMap.size() : 0)
                + ", " + (translationMap != null ? translationMap.keySet() : ""));
        mTranslateAllListener = listener;
        if (mSpenPdfWriter == null) {
            listener.onFailed("invalid request");
            return;
        }

        int count = mSpenPdfWriter.getPageCount();
        mLanguageModel.updateFromLanguageTagFromRepository();
        mLanguageModel.updateToLanguageTagFromRepository();
        LoggerBase.d(TAG, "translateAll# count : " + count
                + ", from : " + mLanguageModel.getFromLanguageTag()
                + ", to : " + mLanguageModel.getToLanguageTag());
        mTranslateAllCnt.set(0);
        String[] dataArray;
        for (int pdfPageIndex = 0; pdfPageIndex < count; pdfPageIndex++) {
            if (translationMap != null) {
                dataArray = translationMap.get(pdfPageIndex);
                if (dataArray != null) {
                    LoggerBase.d(TAG, "translateAll# already translated data. page : " + pdfPageIndex);
                    // Stored translations skip the translator: they are parsed and written as
                    // overlay text, and the parsed lists are cleared afterwards.
                    ArrayList<SpenNotePdfParagraph> paragraphs = SpenPDFDocumentConverter.parse(dataArray);
                    if (paragraphs != null) {
                        mSpenPdfWriter.setOverlayRichText(pdfPageIndex, paragraphs, mLanguageModel.getToLanguageTag());
                        for (SpenNotePdfParagraph paragraph : paragraphs) {
                            paragraph.getListPdfText().clear();
                        }
                        paragraphs.clear();
                    } else {
                        LoggerBase.e("AI" + TAG, "setOverlayTaggedText# paragraphs is null");
                    }
                    continue;
                }
            }
            // Counted before queuing, so a page that completes quickly cannot drive the counter to
            // 0 before later pages are counted.
            mTranslateAllCnt.incrementAndGet();
            translatePdfPage(pdfPageIndex);
        }

        // Every page was already in translationMap, so nothing was queued and the job completes at
        // once.
        if (mTranslateAllCnt.get() == 0) {
            mTranslateAllListener.onCompleted();
        }
    }

    public void updateLanguage() {
        mLanguageSelector.updateLanguage();
    }

    /**
     * Stops the image executor, releases the image translator and clears the image state and
     * queue, so the next image request starts over from scratch.
     */
    private void releaseImageTranslator() {
        LoggerBase.d(TAG, "releaseImageTranslator");
        if (mImageExecutorService != null && !mImageExecutorService.isShutdown()
                && !mImageExecutorService.isTerminated()) {
            mImageExecutorService.shutdownNow();
            mImageExecutorService = null;
        }

        if (mImageTranslatorManager != null) {
            mImageTranslatorManager.release();
            mImageTranslatorManager = null;
        }
        mImageOverlayCacheMap.clear();
        mImagePageIndexStack.clear();
    }

    /**
     * Resets the image translator so a new image job can start; with a non-negative index that
     * page is also marked finished (see updateImageOverlayPage for a page with no entry).
     */
    private void cancelImageOverlay(int pageIndex) {
        if (mImageTranslatorManager == null) {
            return;
        }
        LoggerBase.d(TAG, "cancelImageOverlay# pageIndex : " + pageIndex);
        if (pageIndex >= 0) {
            updateImageOverlayPage(pageIndex, TRANSLATION_OVERLAY_PAGE_STATE_COMPLETED);
        }

        mImageTranslatorManager.setTranslatorState(ImageTranslator.TranslatorState.NONE);
        if (!isTranslating()) {
            mLanguageSelector.hideTranslationProgress();
        }
    }

    /**
     * Work is in progress while the text lock is held or, when an image translator exists, while
     * it reports PROCESSING.
     */
    private boolean isTranslating() {
        if (mImageTranslatorManager != null) {
            return mTranslateCnt.get() != 0 ||
                    mImageTranslatorManager.getTranslatorState() == ImageTranslator.TranslatorState.PROCESSING;
        }
        return mTranslateCnt.get() != 0;
    }

    /**
     * Writes the bitmap under the app's files directory in "ocr", named by the current time in
     * milliseconds, with "_origin" added for the original image, and passes 100 and false to
     * ImageUtils.makeJpg.
     */
    private void saveOcrFile(Context context, Bitmap bitmap, int pageIndex, boolean originFile) {
        File ocrFile = new File(context.getFilesDir(), "ocr");
        String ocrFilePath = ocrFile.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + (originFile ? "_origin.jpg" : ".jpg");
        LoggerBase.d(TAG, "saveOcrFile# pageIndex : " + pageIndex +
                (originFile ? ", originFile" : ", overlaidFile") +
                ", makeJpg path : " + ocrFilePath);
        ImageUtils.makeJpg(bitmap, ocrFilePath, 100, false);
    }
}
