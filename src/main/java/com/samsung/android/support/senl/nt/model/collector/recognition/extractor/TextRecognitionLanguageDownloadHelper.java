/*
 * Manages downloadable handwriting language packs through HwrLanguageManager: queueing downloads,
 * deleting packs and reporting per-locale state. init must run first, because every lookup goes
 * through mLangManager. Download requests sit in a static queue that all instances share. A
 * main-looper handler works the queue head every 2 seconds and cancels a head that stays current
 * past 60 ticks. A finished download refreshes the manager and reports to the request's listener,
 * or to the event bus once listeners are cleared or close was called. It then triggers the next
 * request. After init and after each delete, the saved convert-to-text language is checked against
 * the recognition language list.
 */
package com.samsung.android.support.senl.nt.model.collector.recognition.extractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.sdk.handwriting.resources.HwrLanguageManager;
import com.samsung.android.sdk.handwriting.resources.HwrLanguagePack;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextRecognitionLanguageDownloadHelper {

    /**
     * Error code passed to DownloadListener.onComplete when the locale has no pack, or its pack is
     * neither installable nor updatable.
     */
    public static final int REQUEST_FAILED = 1;
    private static final String TAG = CollectLogger.createTag(TextRecognitionLanguageDownloadHelper.class.getSimpleName());
    /**
     * Static, so requests added through any instance share one FIFO queue. The head is always the
     * request being worked.
     */
    private static final CopyOnWriteArrayList<DownloadRequest> sDownloadRequestList = new CopyOnWriteArrayList<>();
    private final Context mContext;
    private HwrLanguageManager mLangManager = null;

    /**
     * Set only from the manager after an update completes. Null means init has not finished yet.
     */
    private String[] mAvailableLanguages = null;
    private InitFinishedListener mInitFinishedListener = null;
    private boolean mCloseRequested = false;
    /**
     * Request whose download was last started. It is compared with the queue head to count ticks.
     */
    private DownloadRequest mCurrentDownload = null;
    /**
     * Number of consecutive 2-second ticks that found the same request at the head.
     */
    private int mCurrentDownloadTime = 0;

    /**
     * Polling loop on the main thread. Each tick re-attempts the queue head and reschedules itself
     * every 2000 ms until the queue is empty.
     */
    private final Handler mDownloadMonitor = new Handler(Looper.getMainLooper()) {
        private static final String TAG = CollectLogger.createTag(TextRecognitionLanguageDownloadHelper.class.getSimpleName() + "$" + "DownloadMonitor");

        @Override
        public void handleMessage(Message msg) {
            int downloadSize = sDownloadRequestList.size();
            LoggerBase.d(TAG, "handleMessage, downloadSize: " + downloadSize);
            if (downloadSize == 0) {
                removeMessages(0);
                return;
            }

            // If the pack is already downloading this returns at once. On failure,
            // downloadInternal drops the request and queues an immediate message, but that message
            // is removed below, so the next request waits for the 2-second tick.
            downloadInternal(sDownloadRequestList.get(0));

            if (sDownloadRequestList.isEmpty()) {
                removeMessages(0);
                return;
            }

            // DownloadRequest does not override equals, so this is an identity check on the very
            // request started earlier.
            if (sDownloadRequestList.get(0).equals(mCurrentDownload)) {
                mCurrentDownloadTime = mCurrentDownloadTime + 1;
            } else {
                mCurrentDownloadTime = 0;
            }

            // Worked count: the first tick after a start sets the counter to 1. The 61st
            // consecutive tick exceeds 60 and cancels, so cancellation comes about 122 seconds
            // after the first tick.
            if (mCurrentDownloadTime > 60) { // 최대 대기 시간은 2분 ( 2000ms * 60)
                mCurrentDownloadTime = 0;
                cancelDownload(sDownloadRequestList.get(0).getLocale());
            }
            removeMessages(0);
            sendEmptyMessageDelayed(0, 2000);
        }
    };

    public interface DeleteListener {
        void onComplete(int errorCode);
    }

    public interface DownloadListener {
        void onComplete(int errorCode);

        void onProgress(int progress, int totalSize);
    }

    public interface InitFinishedListener {
        void onInitFinished();
    }

    public interface LanguageDownloadListener {
        void onComplete(String locale, int errorCode);

        void onProgress(String locale, int progress, int totalSize);
    }

    public static class LanguageInfo {
        /**
         * Immutable snapshot of one pack's flags, copied from HwrLanguagePack in
         * getLanguageInfoList.
         */
        private final boolean isCancelInProgress;
        private final boolean isDownloadInProgress;
        private final boolean isDownloaded;
        private final boolean isInstallable;
        private final boolean isPreloaded;
        private final boolean isUpdateAvailable;
        private final String locale;

        public LanguageInfo(String locale, boolean isDownloaded, boolean isUpdateAvailable,
                            boolean isPreloaded, boolean isInstallable,
                            boolean isDownloadInProgress, boolean isCancelInProgress) {
            this.isDownloaded = isDownloaded;
            this.isUpdateAvailable = isUpdateAvailable;
            this.isPreloaded = isPreloaded;
            this.isInstallable = isInstallable;
            this.isDownloadInProgress = isDownloadInProgress;
            this.isCancelInProgress = isCancelInProgress;
            this.locale = locale;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof LanguageInfo) {
                return locale.equals(((LanguageInfo) obj).getLocale());
            }
            return false;
        }

        public String getLocale() {
            return locale;
        }

        public boolean isCancelInProgress() {
            return isCancelInProgress;
        }

        public boolean isDownloadInProgress() {
            return isDownloadInProgress;
        }

        public boolean isDownloaded() {
            return isDownloaded;
        }

        public boolean isInstallable() {
            return isInstallable;
        }

        public boolean isPreloaded() {
            return isPreloaded;
        }

        public boolean isUpdateAvailable() {
            return isUpdateAvailable;
        }
    }

    public static class DownloadRequest {

        private DownloadListener mDownloadListener;
        private String mLocale;

        public DownloadRequest(String locale, DownloadListener downloadListener) {
            mLocale = locale;
            mDownloadListener = downloadListener;
        }

        /**
         * Dropping the listener makes later progress and completion of this request go to the
         * event bus.
         */
        public static void clearDownloadListener(DownloadRequest object) {
            object.mDownloadListener = null;
        }

        public DownloadListener getDownloadListener() {
            return mDownloadListener;
        }

        public String getLocale() {
            return mLocale;
        }

        public void setLocale(String locale) {
            mLocale = locale;
        }
    }

    public TextRecognitionLanguageDownloadHelper(Context context) {
        mContext = context;
    }

    /**
     * Requires init. It asks the pack to cancel only when it is downloading and not already
     * cancelling. The queue removal runs whenever the pack exists.
     */
    public void cancelDownload(String locale) {
        LoggerBase.d(TAG, "cancelDownload , locale = " + locale);
        HwrLanguagePack languagePack = mLangManager.get(locale);
        if (languagePack == null) {
            return;
        }
        if (languagePack.isDownloadInProgress() && !languagePack.isCancelInProgress()) {
            languagePack.cancel();
        }
        DownloadRequest delRequest = null;
        // The loop does not stop at a match, so with duplicates the last request for the locale is
        // removed and the others stay queued.
        for (DownloadRequest locDownload : sDownloadRequestList) {
            if (locDownload.getLocale().equals(locale)) {
                delRequest = locDownload;
            }
        }
        if (delRequest != null) {
            sDownloadRequestList.remove(delRequest);
        }
    }

    /**
     * Starts the pack download for one request. On completion it refreshes the manager, reports
     * the result and advances the queue.
     */
    private void downloadInternal(DownloadRequest request) {
        LoggerBase.d(TAG, "downloadInternal start " + request.getLocale());
        HwrLanguagePack languagePack = mLangManager.get(request.getLocale());
        if (languagePack != null && languagePack.isDownloadInProgress()) {
            LoggerBase.d(TAG, "downloadInternal inProgress " + request.getLocale());
            return;
        }
        // The request fails when there is no pack, or when the pack can neither be installed nor
        // updated. It is dropped and the next request is triggered.
        if (languagePack == null || (!languagePack.isInstallable() && !languagePack.isUpdateAvailable())) {
            LoggerBase.d(TAG, "downloadInternal error " + request.getLocale());
            if (request.getDownloadListener() != null && !mCloseRequested) {
                request.getDownloadListener().onComplete(REQUEST_FAILED);
            }
            mCurrentDownload = null;
            sDownloadRequestList.remove(request);
            requestNextDownload();
            return;
        }
        LoggerBase.d(TAG, "downloadInternal downloadLanguage " + request.getLocale());
        mCurrentDownload = request;

        languagePack.downloadLanguage(new HwrLanguagePack.OnDownloadListener() {
            @Override
            public void onProgress(int downloadedSize, int totalSize) {
                // Once close was requested or the listener was cleared, progress goes to the event
                // bus instead.
                if (request.getDownloadListener() != null && !mCloseRequested) {
                    request.getDownloadListener().onProgress(downloadedSize, totalSize);
                } else {
                    EventManager.getEventBus().publish(new LanguageDownloadProgressEvent(request.getLocale(), downloadedSize, totalSize));
                }
            }

            @Override
            public void onComplete(int errorCode) {
                LoggerBase.d(TAG, "downloadInternal onComplete " + request.getLocale());
                // The manager is refreshed before reporting, so mAvailableLanguages is current
                // when listeners or subscribers react. The errorCode reported is the download's,
                // not the update's.
                mLangManager.update(new HwrLanguageManager.OnUpdateListener() {
                    @Override
                    public void onComplete(int updateResult) {
                        mAvailableLanguages = mLangManager.getAvailableLanguage();
                        if (request.getDownloadListener() != null && !mCloseRequested) {
                            request.getDownloadListener().onComplete(errorCode);
                        } else {
                            EventManager.getEventBus().publish(new LanguageDownloadCompleteEvent(request.getLocale(), errorCode));
                        }

                        mCurrentDownload = null;
                        sDownloadRequestList.remove(request);
                        requestNextDownload();
                    }
                }, true);

            }
        });
    }

    /**
     * Sends an immediate tick only when the queue has a head. The monitor then picks that head.
     */
    private void requestNextDownload() {
        LoggerBase.d(TAG, "requestNextDownload");
        CopyOnWriteArrayList<DownloadRequest> downloadList = TextRecognitionLanguageDownloadHelper.sDownloadRequestList;

        if (downloadList.isEmpty()) {
            LoggerBase.d(TAG, "requestNextDownload end");
            return;
        }
        DownloadRequest nextDownload = downloadList.get(0);
        if (nextDownload != null) {
            mDownloadMonitor.removeMessages(0);
            mDownloadMonitor.sendEmptyMessage(0);
        }
    }

    /**
     * Uses the unfiltered mode (suffix-bearing codes only), whose index 0 is the current
     * recognition language. It replaces the saved convert-to-text language when that value is
     * empty or not in the list. Creating the helper also runs init, which may rewrite the
     * recognition-language preference.
     */
    private void updateCurrentConvertToTextLanguageAvailable() {
        TextRecognitionLanguage textRecognitionfLanguage = new TextRecognitionLanguage(mContext);
        textRecognitionfLanguage.initTextRecognitionLanguage(false);
        List<String> languages = textRecognitionfLanguage.getLanguageListForTextRecognition();
        if (languages == null || languages.isEmpty()) {
            LoggerBase.d(TAG, "isCurrentConvertToTextLanguageAvailable(). language list is null!!");
            return;
        }

        String saveLanguage = SharedPreferencesCompat.getInstance("Settings").getString("settings_handwriting_convert_to_text_language", null);
        if (TextUtils.isEmpty(saveLanguage) || !languages.contains(saveLanguage)) {
            String currentLanguage = languages.get(0);
            LoggerBase.d(TAG, "isCurrentConvertToTextLanguageAvailable(). update current langugage : " + currentLanguage);
            SharedPreferencesCompat.getInstance("Settings").putString("settings_handwriting_convert_to_text_language", currentLanguage);
        }
    }

    /**
     * True as soon as one available language is neither preloaded, downloaded nor updatable. False
     * before init has finished.
     */
    public boolean canDownloadLanguage() {
        if (mAvailableLanguages == null) {
            return false;
        }

        for (String language : mAvailableLanguages) {
            if (!isExistOnDevice(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops callbacks to this instance's listeners. Because the queue is static, it also clears
     * listeners on requests added by other instances. Queued downloads are not cancelled, and
     * their results go to the event bus.
     */
    public void close() {
        mInitFinishedListener = null;
        mCloseRequested = true;

        if (mCurrentDownload != null) {
            DownloadRequest.clearDownloadListener(mCurrentDownload);
        }
        for (DownloadRequest request : sDownloadRequestList) {
            DownloadRequest.clearDownloadListener(request);
        }
    }

    @VisibleForTesting
    public HwrLanguageManager createLanguageManager() {
        return new HwrLanguageManager(mContext);
    }

    /**
     * Only a downloaded, non-preloaded pack is deleted. In any other case deleteListener is never
     * called. On success it refreshes the manager, rechecks the convert-to-text language, then
     * reports the delete's errorCode.
     */
    public void deleteLanguage(String locale, DeleteListener deleteListener) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        if (languagePack != null && languagePack.isDownloaded() && !languagePack.isPreloaded()) {
            languagePack.delete(new HwrLanguagePack.OnDeleteListener() {
                @Override
                public void onComplete(int errorCode) {
                    mLangManager.update(new HwrLanguageManager.OnUpdateListener() {
                        @Override
                        public void onComplete(int updateResult) {
                            LoggerBase.d(TAG, "mLangManager.update");
                            mAvailableLanguages = mLangManager.getAvailableLanguage();
                            updateCurrentConvertToTextLanguageAvailable();
                            if (deleteListener != null) {
                                deleteListener.onComplete(errorCode);
                            }
                        }
                    }, true);
                }
            });
        }

    }

    /**
     * Duplicates are allowed. The monitor is started only when the queue was empty, since a
     * non-empty queue already has a tick scheduled.
     */
    public void download(String locale, DownloadListener downloadListener) {
        CopyOnWriteArrayList<DownloadRequest> downloadList = TextRecognitionLanguageDownloadHelper.sDownloadRequestList;
        DownloadRequest newRequest = new DownloadRequest(locale, downloadListener);
        if (downloadList.isEmpty()) {
            downloadList.add(newRequest);
            requestNextDownload();
        } else {
            downloadList.add(newRequest);
        }
    }

    /**
     * Empty before init has finished. Available locales that have no pack object are skipped.
     */
    public List<LanguageInfo> getLanguageInfoList() {
        List<LanguageInfo> languageInfoList = new ArrayList<>();
        if (mAvailableLanguages != null) {
            for (String locale : mAvailableLanguages) {
                HwrLanguagePack languagePack = mLangManager.get(locale);
                if (languagePack != null) {
                    languageInfoList.add(new LanguageInfo(locale, languagePack.isDownloaded(), languagePack.isUpdateAvailable(),
                            languagePack.isPreloaded(), languagePack.isInstallable(),
                            languagePack.isDownloadInProgress(), languagePack.isCancelInProgress()));
                }
            }
        }
        return languageInfoList;
    }

    public List<String> getLocaleListInQueue() {
        List<String> requestLocaleList = new ArrayList<>();
        for (DownloadRequest downloadRequest : sDownloadRequestList) {
            requestLocaleList.add(downloadRequest.getLocale());
        }
        return requestLocaleList;
    }

    /**
     * Must be called before the lookup methods. The flag is passed unchanged to the manager's
     * update.
     */
    public void init(boolean backgroundThread) {
        mLangManager = createLanguageManager();

        mLangManager.update(new HwrLanguageManager.OnUpdateListener() {
            @Override
            public void onComplete(int errorCode) {
                mAvailableLanguages = mLangManager.getAvailableLanguage();
                updateCurrentConvertToTextLanguageAvailable();
                if (mInitFinishedListener != null) {
                    mInitFinishedListener.onInitFinished();
                }
            }
        }, backgroundThread);
    }

    public boolean isDownloadInProgress(String locale) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        return languagePack != null && languagePack.isDownloadInProgress();
    }

    public boolean isDownloaded(String locale) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        return languagePack != null && languagePack.isDownloaded();
    }

    public boolean isExistOnDevice(String locale) {
        return isPreloaded(locale) || isDownloaded(locale) || isUpdateAvailable(locale);
    }

    /**
     * Registers the listener. If init already finished, it fires at once. Otherwise init's update
     * callback fires it later.
     */
    public void isInitFinished(InitFinishedListener initFinishedListener) {
        mInitFinishedListener = initFinishedListener;
        if (mAvailableLanguages != null && mInitFinishedListener != null) {
            mInitFinishedListener.onInitFinished();
        }
    }

    public boolean isInstallable(String locale) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        return languagePack != null && languagePack.isInstallable();
    }

    public boolean isPreloaded(String locale) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        // Because && binds tighter than ||, the manager's preloaded check still applies when no
        // pack exists for the locale.
        return languagePack != null && languagePack.isPreloaded() || mLangManager.isPreloadedLanguage(locale);
    }

    public boolean isUpdateAvailable(String locale) {
        HwrLanguagePack languagePack = mLangManager.get(locale);
        return languagePack != null && languagePack.isUpdateAvailable();
    }

}
