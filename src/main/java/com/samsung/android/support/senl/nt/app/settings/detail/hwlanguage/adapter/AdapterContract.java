/*
 * Callbacks the adapter forwards to its owner: per-locale questions about a recognition model's
 * download state, requests to download, cancel or delete it, and a request to load the language
 * data.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter;

public interface AdapterContract {
    boolean isDownloadInProgress(String locale);

    boolean isDownloadInQueue(String locale);

    boolean isDownloaded(String locale);

    boolean isInstallable(String locale);

    boolean isPreloaded(String locale);

    boolean isUpdateAvailable(String locale);

    void onDelete(String locale);

    void onDownload(String locale);

    void onDownloadCancel(String locale);

    void onLoadLanguageData();
}
