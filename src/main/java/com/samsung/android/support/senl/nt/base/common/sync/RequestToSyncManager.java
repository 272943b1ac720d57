/*
 * Static facade for sync work: almost every method fetches the singleton, reads the
 * RequestSyncContract set by setRequestSyncContract, and forwards its arguments unchanged. Without
 * a contract, void calls are dropped, boolean queries return false and getAccountGuid returns an
 * empty string. stopSyncBySmartSwitch is the only method that answers its listener itself in that
 * case. The singleton also stores co-edit and GCS resolver contracts, which it hands back through
 * getters without using them. notifyOnDocumentClosed, requestSyncDownForServerNoteTemporarily and
 * the setters are instance methods, so they are called on getInstance().
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class RequestToSyncManager {
    private static RequestToSyncManager sInstance = null;
    /**
     * Read by every wrapper through getRequestSyncContract(); it is null until
     * setRequestSyncContract runs, and each wrapper checks for null before using it.
     */
    private RequestSyncContract mRequestSyncContract = null;
    /**
     * Stored only so getGcsResolver can return it; this class forwards nothing to it.
     */
    private GcsResolverContract mGcsResolverContract = null;
    /**
     * Stored only so getCoeditResolver can return it; null until setCoeditResolver runs.
     */
    private CoeditResolverContract mCoeditResolverContract = null;

    /**
     * Forwards to the contract's requestDeleteCoeditNoteDataAllAndDownload, keeping the same
     * argument order.
     */
    public static void deleteCoeditDataAllAndDownload(@NonNull Context context, @NonNull String noteId, @NonNull String accountGuid) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestDeleteCoeditNoteDataAllAndDownload(context, noteId, accountGuid);
    }

    /**
     * Returns an empty string, not null, when no contract exists, so callers can test for an empty
     * string alone.
     */
    public static String getAccountGuid(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return "";
        }
        return getInstance().getRequestSyncContract().getAccountGuid(context);
    }

    /**
     * Lazily creates the single instance; the method is synchronized, so concurrent first calls
     * share one object and its contract fields.
     */
    public static synchronized RequestToSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestToSyncManager();
        }
        return sInstance;
    }

    public static void initPreferenceMDESupported() {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().initPreferenceMDESupported();
    }

    /**
     * Returns false without a contract, so auto sync is treated as impossible until one is
     * registered.
     */
    public static boolean isAutoSyncPossible() {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isAutoSyncPossible();
    }

    public static boolean isCoeditFeatureSupported(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isCoeditFeatureSupported(context);
    }

    /**
     * Returns false without a contract, so a caller checking for the co-edit WiFi-only block sees
     * no block, even though isWiFiAvailable also reports false in that state.
     */
    public static boolean isCoeditWiFiSyncOnlyAndNotWiFiConnected(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isCoeditWiFiSyncOnlyAndNotWiFiConnected(context);
    }

    public static boolean isDataCallNotLimitedForApp() {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isDataCallNotLimitedForApp();
    }

    public static boolean isDataNetworkAvailable(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isDataNetworkAvailable(context);
    }

    public static boolean isSesAvailable(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isSesAvailable(context);
    }

    public static boolean isWiFiAvailable(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isWiFiAvailable(context);
    }

    /**
     * As with the co-edit variant, the no-contract result of false means "not blocked by a
     * WiFi-only setting", not "WiFi connected".
     */
    public static boolean isWiFiSyncOnlyAndNotWiFiConnected(Context context) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().isWiFiSyncOnlyAndNotWiFiConnected(context);
    }

    public static void requestCoeditTitleUpdate(String noteId, String title, String scloudPageId) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestCoeditTitleUpdate(noteId, title, scloudPageId);
    }

    public static void requestCoeditUpdateItemData(String noteId, String itemId, String jsonData) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestCoeditUpdateItemData(noteId, itemId, jsonData);
    }

    /**
     * Passes sessionId into the contract's noteId slot and scloudPageIds into ownedNoteIds of
     * requestShareDelete.
     */
    public static void requestDelete(Context context, String sessionId, List<String> scloudPageIds) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestShareDelete(context, sessionId, scloudPageIds);
    }

    /**
     * Passes noteId into the contract's sessionId slot of requestShareDeleteCoedit.
     */
    public static void requestDeleteCoedit(Context context, String noteId, List<String> pageIds) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestShareDeleteCoedit(context, noteId, pageIds);
    }

    /**
     * Passes sessionId as the contract's noteId; without a contract the listener gets neither
     * onReceived nor onFailed.
     */
    public static void requestServerNoteInfo(String sessionId, IServerNoteInfoListener listener) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestServerNoteInfo(sessionId, listener);
    }

    /**
     * Returns the contract's answer for the id, or false when no contract is set.
     */
    public static boolean requestShareBackground(String id) {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().requestShareBackground(id);
    }

    public static boolean requestSyncBackground() {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().requestSyncBackground();
    }

    public static boolean requestSyncByModification() {
        if (getInstance().getRequestSyncContract() == null) {
            return false;
        }
        return getInstance().getRequestSyncContract().requestSyncByModification();
    }

    public static void requestSyncDownFirst(String id) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncDownFirst(id);
    }

    /**
     * status is forwarded as the contract's syncStatus argument unchanged.
     */
    public static void requestSyncForConflictedNote(String noteId, int status) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncForConflictedNote(noteId, status);
    }

    public static void requestSyncForServerPolling() {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncForServerPolling();
    }

    public static void requestSyncUpFirst(String id) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncUpFirst(id);
    }

    public static void requestSyncWithoutCancel() {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncWithoutCancel();
    }

    public static void setCategoryOrderModifiedTime(long modifiedTime) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().setCategoryOrderModifiedTime(modifiedTime);
    }

    public static void setSyncEnableByUserClick(boolean isEnabled) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().setSyncEnableByUserClick(isEnabled);
    }

    /**
     * With no contract the listener is ended at once through onEnded(0), so a caller waiting for
     * the stop still finishes. Because the listener is called directly here, it must not be null,
     * or a NullPointerException is thrown.
     */
    public static void stopSyncBySmartSwitch(SyncProgressListener listener) {
        if (getInstance().getRequestSyncContract() == null) {
            listener.onEnded(0);
            return;
        }
        getInstance().getRequestSyncContract().stopSyncBySmartSwitch(listener);
    }

    // resolver
    public CoeditResolverContract getCoeditResolver() {
        // Returns null until setCoeditResolver has run.
        return mCoeditResolverContract;
    }

    public GcsResolverContract getGcsResolver() {
        return mGcsResolverContract;
    }

    // contract
    public RequestSyncContract getRequestSyncContract() {
        // Every wrapper reads the contract through this getter on the singleton, so a replacement
        // set by setRequestSyncContract takes effect on the next call.
        return mRequestSyncContract;
    }

    /**
     * Reads the singleton's contract through getInstance() rather than this, so calling it on the
     * singleton behaves the same; nothing happens without a contract.
     */
    public void notifyOnDocumentClosed() {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().notifyOnDocumentClosed();
    }

    /**
     * Forwards the note info unchanged; it is dropped when no contract is set.
     */
    public void requestSyncDownForServerNoteTemporarily(TemporalServerNoteInfo serverNoteInfo) {
        if (getInstance().getRequestSyncContract() == null) {
            return;
        }
        getInstance().getRequestSyncContract().requestSyncDownForServerNoteTemporarily(serverNoteInfo);
    }

    public void setCoeditResolver(CoeditResolverContract coeditResolverContract) {
        mCoeditResolverContract = coeditResolverContract;
    }

    public void setGcsResolver(GcsResolverContract gcsResolverContract) {
        mGcsResolverContract = gcsResolverContract;
    }

    /**
     * Replaces any earlier contract; null brings back the no-contract fallbacks in every wrapper.
     */
    public void setRequestSyncContract(RequestSyncContract syncContract) {
        mRequestSyncContract = syncContract;
    }
}
