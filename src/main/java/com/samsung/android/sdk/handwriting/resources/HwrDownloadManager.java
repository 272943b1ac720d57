/*
 * Runs language-pack downloads one at a time through a FIFO queue of language IDs. Only the head
 * of the queue is downloading. requestDownload starts a download only when the new ID is the sole
 * entry. finishDownload drops the finished ID and starts the new head. Downloads go through the
 * caller's shared language-pack map, and close must be the last call, since only
 * isContainedInDownloadQ checks for a null queue.
 */
package com.samsung.android.sdk.handwriting.resources;

import android.util.Log;

import com.samsung.android.sdk.handwriting.HwrLanguageID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

class HwrDownloadManager {

    private static final String TAG = "HwrDownloadManager";

    private HashMap<String, HwrLanguagePack> mLanguagePackMap = null;
    private Queue<String> mDownloadQ = new LinkedList<>(); // FIFO of requested downloads; the head is the one in progress

    /**
     * Queue.remove drops only the first occurrence, so an ID that was requested twice stays queued
     * once after one removal.
     */
    private void removeFromQueue(String languageId, String task) {
        if (mDownloadQ.contains(languageId)) {
            mDownloadQ.remove(languageId);
            Log.i(TAG, task + " Download: LanguageID  = " + HwrLanguageID.getID(languageId) + " is removed!");
        } else {
            Log.i(TAG, task + " Download: LanguageID  = " + HwrLanguageID.getID(languageId) + " is not contained download Q!");
        }

        Log.i(TAG, task + " Download: LanguageID  = " + HwrLanguageID.getID(languageId) + ", Queue size = " + mDownloadQ.size());
        Log.i(TAG, task + " Download: Remaining Q = " + HwrLanguageID.getIDs(new ArrayList<>(mDownloadQ)));
    }

    public HwrDownloadManager(HashMap<String, HwrLanguagePack> languagePackMap) {
        mLanguagePackMap = languagePackMap;
    }

    /**
     * Does nothing if the map was cleared by close or has no pack for this ID.
     */
    private void download(String languageId) {
        if (mLanguagePackMap != null) {
            HwrLanguagePack pack = mLanguagePackMap.get(languageId);
            if (pack != null) {
                pack.download();
            }
        }
    }

    /**
     * Removing the in-progress head here does not start the next entry; only finishDownload does
     * that.
     */
    public void cancelDownload(String languageId) {
        removeFromQueue(languageId, "Cancel");
    }

    public void close() {
        if (mDownloadQ != null) {
            mDownloadQ.clear();
            mDownloadQ = null;
        }

        if (mLanguagePackMap != null) {
            mLanguagePackMap = null;
        }
    }

    public void finishDownload(String languageId) {
        removeFromQueue(languageId, "Finish");
        // For example, finishing A with queue [A, B] leaves [B], and B starts. If the ID was not
        // queued, the current head is started again.
        if (mDownloadQ.size() >= 1) {
            languageId = mDownloadQ.peek();
            Log.i(TAG, "Download language: " + HwrLanguageID.getID(languageId));
            download(languageId);
        }
    }

    public boolean isContainedInDownloadQ(String languageID) {
        return (mDownloadQ != null && mDownloadQ.size() > 0 && mDownloadQ.contains(languageID));
    }

    /**
     * Duplicates are not rejected, so the same ID can appear more than once.
     */
    public void requestDownload(String languageId) {
        mDownloadQ.add(languageId);
        Log.i(TAG, "Request Download: LanguageID  = " + HwrLanguageID.getID(languageId) + ", Queue size = " + mDownloadQ.size());
        Log.i(TAG, "Request Download: Remaining Q = " + HwrLanguageID.getIDs(new ArrayList<>(mDownloadQ)));

        if (mDownloadQ.size() == 1) { // only request in the queue, so start it now
            Log.i(TAG, "Download language: " + HwrLanguageID.getID(languageId));
            download(languageId);
        }
    }

}
