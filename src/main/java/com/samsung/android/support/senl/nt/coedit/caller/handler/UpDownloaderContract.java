/*
 * Defines the operations of a note up/downloader: tracking which note uuids are in progress,
 * opening and closing a session, and starting a note download or a snap-start sync that reports
 * through DownloadNoteCallback.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.content.Context;

import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;

public interface UpDownloaderContract {

    boolean isRunningNoteUuids(final String uuid);

    boolean isExceedRunningNoteUuids();

    /**
     * Adding and removing take both the uuid and spCid, while the membership check takes only the
     * uuid.
     */
    void addToRunningNoteUuids(final String uuid, final String spCid);

    void removeFromRunningNoteUuids(final String uuid, final String spCid);

    void requestConnectSession();

    void requestDisconnectSession();

    void cancelCoeditTrimLocalSDoc();

    void downloadSpenWNote(final Context context, final String tempFilePath, final String uuid,
            final String description, final String responseContentDispositionType,
            final DownloadNoteCallback downloadNoteCallback);

    void externalSnapStart(final Context context, final String originFilePath, final String tempFilePath, final String uuid,
            final String description, final String responseContentDispositionType,
            final DownloadNoteCallback downloadNoteCallback);
}
