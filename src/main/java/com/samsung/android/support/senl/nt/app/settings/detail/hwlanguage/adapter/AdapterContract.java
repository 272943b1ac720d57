package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter;

/**
 * Receives the locale-keyed status queries and actions that HWLanguageAdapter forwards from its
 * rows.
 */
public interface AdapterContract {
    boolean isDownloadInProgress(String str);

    boolean isDownloadInQueue(String str);

    boolean isDownloaded(String str);

    boolean isInstallable(String str);

    boolean isPreloaded(String str);

    boolean isUpdateAvailable(String str);

    void onDelete(String str);

    void onDownload(String str);

    void onDownloadCancel(String str);

    void onLoadLanguageData();
}
