/*
 * Captures the six arguments needed to build a word-document repository once and replays them on
 * each createWordDocRepository call. Every call builds a separate repository with the same uuid,
 * paths, lock confirmation, caller and subscription id. The private constructor means instances
 * come only from newInstance.
 */
package com.samsung.android.support.senl.nt.model.repository.data.sdoc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;

public class SpenDocumentRepositoryFactory {
    private final String mUuid;
    private final String mLoadPath;
    private final String mSavePath;
    private final String mLockConfirm;
    private final String mCaller;
    private final DocumentSubscriptionId mDocumentSubscriptionId;

    private SpenDocumentRepositoryFactory(String uuid, String loadPath, String savePath,
            String lockConfirm, String caller, DocumentSubscriptionId documentSubscriptionId) {
        mUuid = uuid;
        mLoadPath = loadPath;
        mSavePath = savePath;
        mLockConfirm = lockConfirm;
        mCaller = caller;
        mDocumentSubscriptionId = documentSubscriptionId;
    }

    /**
     * Only uuid, caller and subscription id are marked non-null; the load path, save path and lock
     * confirmation may be null and are forwarded as they are.
     */
    public static SpenDocumentRepositoryFactory newInstance(@NonNull String uuid,
            @Nullable String loadPath, @Nullable String savePath,
            @Nullable String lockConfirm, @NonNull String caller,
            @NonNull DocumentSubscriptionId documentSubscriptionId) {
        return new SpenDocumentRepositoryFactory(uuid, loadPath, savePath, lockConfirm, caller,
                documentSubscriptionId);
    }

    /**
     * Each call runs the repository constructor again, which also builds a fresh placeholder
     * document entity for it.
     */
    public SpenWordDocRepository createWordDocRepository() {
        return SpenWordDocRepository.create(mUuid, mLoadPath, mSavePath, mLockConfirm, mCaller, mDocumentSubscriptionId);
    }
}
