/*
 * Wraps one open document together with its uuid and path, and records which subscription ids are
 * currently using it. The static subscribe and unsubscribe accept any SpenSDocDataSource but act
 * only on instances of this class, leaving others untouched. The subscriber list and the document
 * each serve as their own lock.
 */
package com.samsung.android.support.senl.nt.model.repository.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;

import java.util.ArrayList;
import java.util.List;

public class DocumentCacheRepository implements SpenSDocDataSource {
    private final String mUuid;
    private final String mPath;

    /**
     * Holds each subscribed id at most once; every access synchronizes on this list.
     */
    private final List<DocumentSubscriptionId> mUsingIds = new ArrayList<>();
    private final DocumentDataSource mDocument;

    public static SpenSDocDataSource subscribe(@NonNull SpenSDocDataSource document, @NonNull DocumentSubscriptionId id) {
        if (document instanceof DocumentCacheRepository) {
            ((DocumentCacheRepository) document).subscribe(id);
        }
        // The argument is returned unchanged, whichever implementation it is.
        return document;
    }

    public static void unsubscribe(@Nullable SpenSDocDataSource document, @NonNull DocumentSubscriptionId id) {
        if (document instanceof DocumentCacheRepository) {
            ((DocumentCacheRepository) document).unsubscribe(id);
        }
    }

    private void subscribe(@NonNull DocumentSubscriptionId id) {
        synchronized (mUsingIds) {
            // Ids already present or listed in SKIPPED_USERS are ignored, so isUsed stays false
            // for a skipped id even after subscribing it.
            if (!mUsingIds.contains(id) && !DocumentSubscriptionId.SKIPPED_USERS.contains(id)) {
                mUsingIds.add(id);
            }
        }
    }

    private void unsubscribe(@NonNull DocumentSubscriptionId id) {
        synchronized (mUsingIds) {
            // Because subscribe never adds duplicates, one remove fully drops the id; an unknown
            // id leaves the list unchanged.
            mUsingIds.remove(id);
        }
    }

    private DocumentCacheRepository(@NonNull String uuid, @NonNull String path, @NonNull DocumentDataSource document) {
        mUuid = uuid;
        mPath = path;
        mDocument = document;
    }

    public static SpenSDocDataSource create(@NonNull String uuid, @NonNull String path, @NonNull DocumentDataSource document) {
        return new DocumentCacheRepository(uuid, path, document);
    }

    @Override
    @NonNull
    public String getUuid() {
        return mUuid;
    }

    @Override
    @NonNull
    public String getPath() {
        return mPath;
    }

    @Override
    @NonNull
    public ISpenDocument getSpenSDoc() {
        // Reads the document under its own monitor, the same lock getDocument takes.
        synchronized (mDocument) {
            return mDocument.getDoc();
        }
    }

    @Override
    @NonNull
    public DocumentDataSource getDocument() {
        synchronized (mDocument) {
            return mDocument;
        }
    }

    @Override
    public boolean isUsed(@NonNull DocumentSubscriptionId id) {
        synchronized (mUsingIds) {
            return mUsingIds.contains(id);
        }
    }

    @Override
    @NonNull
    public String toString() {
        List<DocumentSubscriptionId> usingIds;
        synchronized (mUsingIds) {
            // The ids are copied under the lock, so the string is built, and the document queried,
            // without holding it.
            usingIds = new ArrayList<>(mUsingIds);
        }
        return "DocumentCacheRepository{" +
                "mUuid='" + getUuid() + '\'' +
                ", mPath='" + DataLogger.getEncode(getPath()) + '\'' +
                ", mDocument=" + getSpenSDoc() +
                ", mDocument.isClosed : " + getSpenSDoc().isClosed() +
                ", mUsingIds=" + usingIds +
                '}';
    }
}
