/*
 * Operations a row holder calls on its adapter: per-locale download-state queries, download,
 * cancel and delete requests, and a request to make a locale the selected recognition language.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.adapter.holder;

public interface HolderContract {
    boolean isDownloadInProgress(String locale);

    boolean isDownloadInQueue(String locale);

    boolean isDownloaded(String locale);

    boolean isInstallable(String locale);

    boolean isPreloaded(String locale);

    boolean isUpdateAvailable(String locale);

    void onDelete(String locale);

    void onDownload(String locale);

    void onDownloadCancel(String locale);

    void onHWLanguageChanged(String locale);
}
