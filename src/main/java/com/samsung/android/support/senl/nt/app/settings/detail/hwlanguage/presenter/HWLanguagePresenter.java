/*
 * Drives the handwriting recognition language settings list. It owns a
 * TextRecognitionLanguageDownloadHelper and a HWLanguageAdapter, answers the adapter's state
 * queries by delegating to the helper, and starts downloads, cancels and deletes on the adapter's
 * behalf. Every reload goes through onLoadLanguageData, which rebuilds the adapter rows from the
 * helper's language list and reports the item count to the PresenterContract. Reloads come from
 * resume, from download-complete events on the shared event bus, and from the per-locale download
 * and delete listeners it caches. init must run before the calls that use the helper without a
 * null check, and onDestroy releases the listeners, closes the helper and unregisters from the
 * bus.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.AdapterContract;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.HWLanguageAdapter;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder.HWLanguageHolderInfo;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener.DeleteListener;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener.DownloadListener;
import com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.listener.ListenerCallback;
import com.samsung.android.support.senl.nt.base.common.util.DisplayLanguageUtils;
import com.samsung.android.support.senl.nt.base.winset.app.language.AiLanguageHelper;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Event;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.EventBus;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.EventManager;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.LanguageDownloadCompleteEvent;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.LanguageDownloadProgressEvent;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Listenable;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.TextRecognitionLanguageDownloadHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import autosync.AutoSyncManager;

public class HWLanguagePresenter implements AdapterContract {

    private static final String TAG = "HWLanguagePresenter";
    /**
     * Holds one DownloadListener per locale, reused for repeat downloads and released in
     * onDestroy.
     */
    private final Map<String, DownloadListener> mDownloadListenerMap = new HashMap<>();
    /**
     * Applies the same per-locale caching to DeleteListener.
     */
    private final Map<String, DeleteListener> mDeleteListenerMap = new HashMap<>();
    private final PresenterContract mPresenterContract;
    private final HWLanguageAdapter mHWLanguageAdapter;
    private TextRecognitionLanguageDownloadHelper mLanguageDownloadHelper;
    /**
     * Holds the locales that were queued when state was saved. After a restore, it lets rows show
     * as queued until the helper reports them downloaded.
     */
    private List<String> mDownloadInQueue = new ArrayList<>();
    /**
     * Only the value callee_composer changes behaviour: languages already on the device are then
     * left out of the list.
     */
    private String mCaller = "callee_settings";
    /**
     * Set by setLanguageListFilter. When true, onLoadLanguageData drops every language that
     * AiLanguageHelper reports as neither downloaded nor downloadable.
     */
    private boolean mHasTranslationFilter;

    /**
     * Bus subscriber that forwards each progress event to the adapter; an event of another type is
     * logged rather than thrown.
     */
    private final Listenable mListenableDownloadProgress = new Listenable() {
        @Override
        public String requestName() {
            return LanguageDownloadProgressEvent.getDefinedEventName();
        }

        @Override
        public void run(Event event) {
            try {
                LanguageDownloadProgressEvent languageDownloadProgressEvent = (LanguageDownloadProgressEvent) event;
                getAdapter().onProgressChanged(languageDownloadProgressEvent.getLocale(),
                        languageDownloadProgressEvent.getProgress(),
                        languageDownloadProgressEvent.getMax());
            } catch (ClassCastException e) {
                MainLogger.e(TAG, "ListenableDownloadProgress# " + e.getMessage());
            }
        }
    };

    /**
     * Bus subscriber that rebuilds the whole list whenever a download-complete event arrives.
     */
    private final Listenable mListenableDownloadComplete = new Listenable() {
        @Override
        public String requestName() {
            return LanguageDownloadCompleteEvent.getDefinedEventName();
        }

        @Override
        public void run(Event event) {
            onLoadLanguageData();
        }
    };

    public HWLanguagePresenter(@NonNull PresenterContract presenterContract) {
        mPresenterContract = presenterContract;
        mHWLanguageAdapter = new HWLanguageAdapter(this);
    }

    public HWLanguageAdapter getHWLanguageAdapter() {
        return mHWLanguageAdapter;
    }

    /**
     * A null or empty filter leaves the previous setting unchanged; any other value besides
     * filter_translation turns the filter off.
     */
    public void setLanguageListFilter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return;
        }
        mHasTranslationFilter = filter.equals("filter_translation");
    }

    public void init() {
        initLanguageDownloadHelper();
    }

    /**
     * The cast expects the List of String written by onSaveInstanceState. A missing key leaves the
     * list null, which isDownloadInQueue checks for.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mDownloadInQueue = (List<String>) savedInstanceState.getSerializable(
                "settings_handwriting_download_in_queue");
    }

    /**
     * Saves the helper's live queue rather than mDownloadInQueue, so the next restore sees exactly
     * what was queued at save time.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mLanguageDownloadHelper == null) {
            return;
        }
        outState.putSerializable("settings_handwriting_download_in_queue",
                (Serializable) mLanguageDownloadHelper.getLocaleListInQueue());
    }

    public void onResume() {
        if (mLanguageDownloadHelper == null) {
            return;
        }
        // The reload waits for the helper's init-finished callback instead of running right away.
        mLanguageDownloadHelper.isInitFinished(new TextRecognitionLanguageDownloadHelper.InitFinishedListener() {
            @Override
            public void onInitFinished() {
                onLoadLanguageData();
            }
        });
    }

    /**
     * Each cached listener is released before the maps are cleared, so a late download result
     * returns early and a late delete result skips its callback; neither reloads this presenter.
     */
    public void onDestroy() {
        Iterator<DownloadListener> downloadIterator = mDownloadListenerMap.values().iterator();
        while (downloadIterator.hasNext()) {
            DownloadListener listener = downloadIterator.next();
            listener.release();
        }
        mDownloadListenerMap.clear();

        Iterator<DeleteListener> deleteListenerIterator = mDeleteListenerMap.values().iterator();
        while (deleteListenerIterator.hasNext()) {
            DeleteListener listener = deleteListenerIterator.next();
            listener.release();
        }
        mDeleteListenerMap.clear();
        mLanguageDownloadHelper.close();
        if (mDownloadInQueue != null) {
            mDownloadInQueue.clear();
        }
        // Unregistering both bus subscribers stops later progress and completion events from
        // reaching the adapter.
        EventManager.getEventBus().unregister(mListenableDownloadProgress);
        EventManager.getEventBus().unregister(mListenableDownloadComplete);
    }

    /**
     * The helper is created only once, so a repeated init neither replaces it nor registers the
     * bus subscribers twice.
     */
    private void initLanguageDownloadHelper() {
        if (mLanguageDownloadHelper == null) {
            mLanguageDownloadHelper = new TextRecognitionLanguageDownloadHelper(BaseUtils.getApplicationContext());
            // The helper is initialized with the sync controller.
            mLanguageDownloadHelper.init(AutoSyncManager.getInstance().getSyncController());

            final EventBus eventBus = EventManager.getEventBus();
            eventBus.register(mListenableDownloadProgress);
            eventBus.register(mListenableDownloadComplete);
        }
    }

    public boolean isCallFromComposer() {
        return "callee_composer".equals(mCaller);
    }

    @Override
    public boolean isDownloaded(String locale) {
        return mLanguageDownloadHelper.isDownloaded(locale);
    }

    @Override
    public boolean isDownloadInProgress(String locale) {
        return mLanguageDownloadHelper.isDownloadInProgress(locale);
    }

    /**
     * A locale counts as queued if the helper's live queue has it, or if the restored list has it
     * and it is not yet downloaded. Example: after a restore with [en_US], the en_US row reads as
     * queued until isDownloaded(en_US) turns true, even while the helper's own queue is empty.
     */
    @Override
    public boolean isDownloadInQueue(String locale) {
        return mLanguageDownloadHelper.getLocaleListInQueue().contains(locale) ||
                (mDownloadInQueue != null &&
                        mDownloadInQueue.contains(locale) &&
                        !isDownloaded(locale));
    }

    @Override
    public boolean isInstallable(String locale) {
        return mLanguageDownloadHelper.isInstallable(locale);
    }

    @Override
    public boolean isUpdateAvailable(String locale) {
        return mLanguageDownloadHelper.isUpdateAvailable(locale);
    }

    @Override
    public boolean isPreloaded(String locale) {
        return mLanguageDownloadHelper.isPreloaded(locale);
    }

    @Override
    public void onDownload(String locale) {
        // A locale already in the helper's queue is ignored, so repeated requests do not queue it
        // twice.
        if (mLanguageDownloadHelper.getLocaleListInQueue().contains(locale)) {
            return;
        }
        // Every download of this locale gets the same cached listener.
        DownloadListener downloadListener = getDownloadListener(locale);
        mLanguageDownloadHelper.download(locale, downloadListener);
    }

    @Override
    public void onDownloadCancel(String locale) {
        mLanguageDownloadHelper.cancelDownload(locale);
    }

    @Override
    public void onDelete(String locale) {
        DeleteListener deleteListener = getDeleteListener(locale);
        mLanguageDownloadHelper.deleteLanguage(locale, deleteListener);
    }

    /**
     * Rebuilds all rows from scratch in order: clear, add language rows, add header rows, then
     * notify. An empty helper list returns before the clear, so the current rows stay as they
     * were.
     */
    @Override
    public void onLoadLanguageData() {
        final List<TextRecognitionLanguageDownloadHelper.LanguageInfo> languageInfo = mLanguageDownloadHelper.getLanguageInfoList();
        MainLogger.i(TAG, "language list size : " + languageInfo.size());
        if (CollectionUtils.isEmpty(languageInfo)) {
            return;
        }

        if (mHasTranslationFilter) {
            Iterator<TextRecognitionLanguageDownloadHelper.LanguageInfo> iterator = languageInfo.iterator();
            while (iterator.hasNext()) {
                // Underscores are turned into hyphens because forLanguageTag expects hyphen
                // separators, so en_US becomes en-US before the lookup.
                Locale locale = Locale.forLanguageTag(iterator.next().getLocale().replace("_", "-"));
                if (!AiLanguageHelper.isDownloadedLanguage(locale) && !AiLanguageHelper.isDownloadableLanguage(locale)) {
                    // Removal goes through the iterator so the list can be changed while it is
                    // walked.
                    iterator.remove();
                }
            }
        }

        mHWLanguageAdapter.clearData();
        addLanguageInfo(languageInfo);
        addHeaderInfo();
        notifyLoadFinished();
    }

    /**
     * A language present on the device becomes a type 1 row, but only when not called from the
     * composer; every other language becomes a type 4 row.
     */
    private void addLanguageInfo(List<TextRecognitionLanguageDownloadHelper.LanguageInfo> languageInfoList) {
        for (TextRecognitionLanguageDownloadHelper.LanguageInfo languageInfo : languageInfoList) {
            String locale = languageInfo.getLocale();

            if (mLanguageDownloadHelper.isExistOnDevice(locale)) {
                if (!isCallFromComposer()) {
                    mHWLanguageAdapter.addLanguageInfo(new HWLanguageHolderInfo(locale, 1));
                }
            } else {
                mHWLanguageAdapter.addLanguageInfo(new HWLanguageHolderInfo(locale, 4));
            }
        }
    }

    /**
     * Header rows are appended after the language rows. Type 2 is always added, type 0 only if the
     * adapter reports a downloaded language, and type 3 only if it reports an available one.
     */
    private void addHeaderInfo() {
        mHWLanguageAdapter.addLanguageInfo(new HWLanguageHolderInfo(2));
        if (mHWLanguageAdapter.hasDownloadedLanguage()) {
            mHWLanguageAdapter.addLanguageInfo(new HWLanguageHolderInfo(0));
        }
        if (mHWLanguageAdapter.hasAvailableLanguage()) {
            mHWLanguageAdapter.addLanguageInfo(new HWLanguageHolderInfo(3));
        }
    }

    /**
     * The adapter's pre-notify pass runs before notifyDataSetChanged. The host receives the item
     * count only after the views have been told to refresh.
     */
    private void notifyLoadFinished() {
        mHWLanguageAdapter.handleHWLanguageHolderInfoBeforeNotify();
        mHWLanguageAdapter.notifyDataSetChanged();
        mPresenterContract.onDataLoadFinished(mHWLanguageAdapter.getItemCount());
    }

    @NonNull
    private DeleteListener getDeleteListener(String locale) {
        // Returns the cached listener if one exists. Otherwise it builds one that holds a weak
        // reference to the host context and a callback that reloads the list once the deletion
        // finishes.
        DeleteListener deleteListener = mDeleteListenerMap.get(locale);
        if (deleteListener != null) {
            return deleteListener;
        }
        deleteListener = new DeleteListener(new WeakReference<>(mPresenterContract.getContext()),
                locale,
                new ListenerCallback.DeleteResultCallback() {
                    @Override
                    public void onFinished() {
                        onLoadLanguageData();
                    }
                });
        mDeleteListenerMap.put(locale, deleteListener);
        return deleteListener;
    }

    @NonNull
    private DownloadListener getDownloadListener(String locale) {
        DownloadListener downloadListener = mDownloadListenerMap.get(locale);
        if (downloadListener != null) {
            return downloadListener;
        }

        // Built once per locale and then cached. Its callback forwards byte progress to the
        // adapter, and for each outcome it shows a toast with the language's display name before
        // reloading.
        downloadListener = new DownloadListener(new WeakReference<>(mPresenterContract.getContext()),
                locale,
                new ListenerCallback.DownloadResultCallback() {
                    @Override
                    public void onProgress(int downloadedByte, int totalByte) {
                        if (getAdapter() == null) {
                            return;
                        }
                        getAdapter().onProgressChanged(locale, downloadedByte, totalByte);
                    }

                    @Override
                    public void onSuccess(Context context, String locale) {
                        ToastHandler.show(context,
                                context.getString(R.string.settings_handwriting_recognition_download_succces,
                                        DisplayLanguageUtils.getDisplayName(locale)), Toast.LENGTH_SHORT);
                        onLoadLanguageData();
                    }

                    @Override
                    public void onCancelled(Context context, String locale) {
                        // Cancellation shows a toast and reloads only if the language has not
                        // ended up downloaded anyway.
                        if (!isDownloaded(locale)) {
                            ToastHandler.show(context,
                                    context.getString(R.string.settings_handwriting_recognition_download_cancel,
                                            DisplayLanguageUtils.getDisplayName(locale)), Toast.LENGTH_SHORT);
                            onLoadLanguageData();
                        }
                    }

                    @Override
                    public void onFailed(Context context, String locale) {
                        // Failure uses the same guard, so no failure toast appears when the
                        // language is downloaded after all.
                        if (!isDownloaded(locale)) {
                            ToastHandler.show(context,
                                    context.getString(R.string.settings_handwriting_recognition_download_fail,
                                            DisplayLanguageUtils.getDisplayName(locale)), Toast.LENGTH_SHORT);
                            onLoadLanguageData();
                        }
                    }
                });
        mDownloadListenerMap.put(locale, downloadListener);
        return downloadListener;
    }

    private HWLanguageAdapter getAdapter() {
        return mHWLanguageAdapter;
    }

    /**
     * Read by addLanguageInfo, so a new value takes effect on the next onLoadLanguageData.
     */
    public void setCaller(String caller) {
        mCaller = caller;
    }
}
