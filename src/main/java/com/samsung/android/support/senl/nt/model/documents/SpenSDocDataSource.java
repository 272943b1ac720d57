/*
 * A read-only view of a loaded document that gives its path, UUID, document object and data
 * source, and checks whether a given subscription uses it.
 */
package com.samsung.android.support.senl.nt.model.documents;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;

public interface SpenSDocDataSource {
    @NonNull
    String getPath();
    boolean isUsed(@NonNull DocumentSubscriptionId subscriptionId);
    @NonNull
    ISpenDocument getSpenSDoc();
    @NonNull
    String getUuid();
    @NonNull
    DocumentDataSource getDocument();
}
