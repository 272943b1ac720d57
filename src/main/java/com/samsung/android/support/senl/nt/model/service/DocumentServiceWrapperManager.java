/*
 * Keeps the set of document service wrappers, each identified by the subscription id it reports
 * through getUser. subscribe adds a wrapper unless an equal one is already listed, and unsubscribe
 * removes it. exist scans the list for a wrapper whose user equals a given id. getWrappers hands
 * out the backing list itself, so callers share it and can change it.
 */
package com.samsung.android.support.senl.nt.model.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

import java.util.ArrayList;
import java.util.List;

public class DocumentServiceWrapperManager {
    private static final String TAG = ModelLogger.createTag("DocumentServiceWrapperManager");
    private final List<IDocumentServiceWrapper> mWrappers = new ArrayList<>();


/**
 * A null id returns false without scanning. Null entries in the list are skipped. The first
 * wrapper whose getUser equals the id ends the scan with true.
 */
public boolean exist(@Nullable DocumentSubscriptionId subscriptionId) {
        LoggerBase.i(TAG, "exist, subscriptionId : " + subscriptionId);

        if (subscriptionId == null) {
            LoggerBase.w(TAG, "exist, false");
            return false;
        }

        for (IDocumentServiceWrapper wrapper : getWrappers()) {
            if (wrapper == null) {
                continue;
            }

            final DocumentSubscriptionId service = wrapper.getUser();
            if (subscriptionId.equals(service)) {
                LoggerBase.w(TAG, "exist, true - wrapper : " + wrapper);
                return true;
            }
        }

        LoggerBase.w(TAG, "exist, false");
        return false;
    }

    /**
     * Returns the live field rather than a copy, so isEmpty, subscribe and unsubscribe all act on
     * this same list.
     */
    @NonNull
    public List<IDocumentServiceWrapper> getWrappers() {
        return mWrappers;
    }

    public boolean isEmpty() {
        return getWrappers().isEmpty();
    }

    public void subscribe(@NonNull IDocumentServiceWrapper documentServiceWrapper) {
        LoggerBase.i(TAG, "subscribe, wrapper : " + documentServiceWrapper);

        // contains compares with equals, so subscribing the same wrapper twice still leaves a
        // single entry.
        if (!getWrappers().contains(documentServiceWrapper)) {
            getWrappers().add(documentServiceWrapper);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "{" +
                "mWrappers : " + mWrappers +
                "}";
    }

    public void unsubscribe(@NonNull IDocumentServiceWrapper documentServiceWrapper) {
        LoggerBase.i(TAG, "unsubscribe, wrapper : " + documentServiceWrapper);
        getWrappers().remove(documentServiceWrapper);
    }
}
