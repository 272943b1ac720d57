/*
 * Lists the sync operations that RequestToSyncManager forwards to. They include network and
 * feature checks that take a Context; sync triggers in up-first, down-first, background,
 * modification and polling forms; co-edit title, item and delete requests; and stop requests that
 * report through a SyncProgressListener.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public interface RequestSyncContract {
    String getAccountGuid(Context context);

    void initPreferenceMDESupported();

    boolean isAccountLogined(Context context);

    boolean isAutoSyncPossible();

    boolean isCoeditFeatureSupported(Context context);

    boolean isDataCallNotLimitedForApp();

    boolean isDataNetworkAvailable(Context context);

    boolean isSesAvailable(Context context);

    boolean isWiFiAvailable(Context context);

    boolean isCoeditWiFiSyncOnlyAndNotWiFiConnected(Context context);

    boolean isWiFiSyncOnlyAndNotWiFiConnected(Context context);

    void notifyOnDocumentClosed();

    void requestCoeditTitleUpdate(String noteId, String title, String scloudPageId);

    void requestCoeditUpdateItemData(String noteId, String itemId, String jsonData);

    /**
     * The NonNull marks require context, noteId and accountGuid to be non-null;
     * RequestToSyncManager.deleteCoeditDataAllAndDownload passes them through unchanged.
     */
    void requestDeleteCoeditNoteDataAllAndDownload(@NonNull Context context, @NonNull String noteId, @NonNull String accountGuid);

    void requestServerNoteInfo(String noteId, IServerNoteInfoListener listener);

    boolean requestShareBackground(String noteId);

    /**
     * RequestToSyncManager.requestDelete fills noteId with a session id and ownedNoteIds with
     * cloud page ids.
     */
    void requestShareDelete(Context context, String noteId, List<String> ownedNoteIds);

    /**
     * RequestToSyncManager.requestDeleteCoedit passes a note id in the sessionId slot.
     */
    void requestShareDeleteCoedit(Context context, String sessionId, List<String> pageIds);

    /**
     * The boolean each trigger returns is passed through as-is by the RequestToSyncManager
     * wrappers, which return false when no contract is set.
     */
    boolean requestSyncBackground();
    boolean requestSyncByModification();

    void requestSyncDownFirst(String noteId);

    void requestSyncDownForRecovery(String noteId);

    void requestSyncDownForServerNoteTemporarily(TemporalServerNoteInfo temporalServerNoteInfo);

    void requestSyncForConflictedNote(String noteId, int syncStatus);

    void requestSyncForServerPolling();

    void requestSyncUpFirst(String noteId);

    void requestSyncWithoutCancel();

    void setCategoryOrderModifiedTime(long time);

    void setRootServerTimestamp(long timestamp);

    void setSyncEnableByUserClick(boolean isEnable);

    void stopCoeditDownloadBySmartSwitch(SyncProgressListener listener);

    /**
     * The listener is how the caller learns the stop has ended; when no contract exists,
     * RequestToSyncManager calls onEnded(0) on it itself.
     */
    void stopSyncBySmartSwitch(SyncProgressListener listener);
}
