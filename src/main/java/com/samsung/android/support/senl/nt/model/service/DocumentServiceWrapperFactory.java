/*
 * Builds DocumentServiceWrapper instances. It turns a user name and an optional restored id into a
 * DocumentSubscriptionId through DocumentSubscriptionId.create. It then hands that id, the service
 * and an optional subscription listener to the wrapper constructor, which subscribes the wrapper
 * at once.
 */
package com.samsung.android.support.senl.nt.model.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

public class DocumentServiceWrapperFactory {
    private static final String TAG = ModelLogger.createTag("DocumentServiceWrapperFactory");

    /**
     * Passes a null subscription listener, so no onSubscribed or onUnsubscribed callbacks occur
     * for the wrapper.
     */
    public IDocumentServiceWrapper create(@NonNull IDocumentService service,
                                          @NonNull String user,
                                          @Nullable DocumentSubscriptionId restoredId) {
        return create(service, user, restoredId, null);
    }

    public IDocumentServiceWrapper create(@NonNull IDocumentService service,
                                          @NonNull String user,
                                          @Nullable DocumentSubscriptionId restoredId,
                                          @Nullable IDocumentServiceWrapper.DocumentSubscriptionListener listener) {
        LoggerBase.i(TAG, "create, service : " + service + ", userName : " + user + ", restoredId : " + restoredId + ", listener : " + listener);
        return new DocumentServiceWrapper(service, DocumentSubscriptionId.create(user, restoredId), listener);
    }
}
