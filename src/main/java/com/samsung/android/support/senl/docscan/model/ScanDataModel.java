/*
 * Keeps the list of scanned pages for a session and saves or restores it through a Bundle under
 * one fixed key. Every method is synchronized on the model. The list is created on first use by
 * most accessors, so it may still be null until one of them or load runs.
 */
package com.samsung.android.support.senl.docscan.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.docscan.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScanDataModel {
    private static final String TAG = "ScanDataModel";

    private ArrayList<DocScanData> mScanDataList;

    public synchronized void addScanData(DocScanData scanData) {
        if (mScanDataList == null) {
            mScanDataList = new ArrayList<>();
        }
        mScanDataList.add(scanData);
        Logger.d(TAG, "addDocScanData# size : " + mScanDataList.size());
    }

    public synchronized int getScanDataCount() {
        return mScanDataList == null ? 0 : mScanDataList.size();
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it affect the model and
     * happen outside this lock.
     */
    public synchronized List<DocScanData> getScanDataList() {
        if (mScanDataList == null) {
            mScanDataList = new ArrayList<>();
        }
        return mScanDataList;
    }

    /**
     * Returns false while the list has never been created; it is true only for a created list that
     * holds no items.
     */
    public synchronized boolean isScanDataEmpty() {
        return mScanDataList != null && mScanDataList.isEmpty();
    }

    public synchronized void load(Bundle bundle) {
        // A null bundle gives a new empty list, while a bundle without this key leaves the list
        // null.
        mScanDataList = bundle != null ? bundle.getParcelableArrayList("doc_scan_data_list") : new ArrayList<>();
    }

    public synchronized void removeScanData(DocScanData scanData) {
        if (mScanDataList == null) {
            mScanDataList = new ArrayList<>();
        }
        // No equals is defined on DocScanData, so only the identical instance is removed.
        mScanDataList.remove(scanData);
        Logger.d(TAG, "removeScanData# size : " + mScanDataList.size());
    }

    public synchronized void save(@NonNull Bundle outState) {
        // If the list was never created, null is stored under the key.
        outState.putParcelableArrayList("doc_scan_data_list", mScanDataList);
    }

    public synchronized void setScanData(int index, DocScanData scanData) {
        if (mScanDataList == null) {
            mScanDataList = new ArrayList<>();
        }
        // An index outside the current list is ignored without error.
        if (index < 0 || index >= mScanDataList.size()) {
            return;
        }
        mScanDataList.set(index, scanData);
    }
}
