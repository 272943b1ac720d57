/*
 * Fluent parameter set for a document save that is filled by chained calls and then handed to
 * DocumentDataContract.saveDoc.
 */
package com.samsung.android.support.senl.document.contract;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;

/**
 * Each setter returns the builder, so calls chain. Setters that take Integer, Boolean or Long
 * accept null, while the boolean ones always carry a value.
 */
public interface DocumentSaveParamBuilder {
    DocumentSaveParamBuilder setUuid(String memoId);

    DocumentSaveParamBuilder setCategoryUuid(String categoryId);

    DocumentSaveParamBuilder setLockType(Integer lockType);

    DocumentSaveParamBuilder setDocFilePath(String path);

    DocumentSaveParamBuilder setFavorite(Boolean favorite);

    DocumentSaveParamBuilder setLastModifiedAtTime(Long lastModifiedAtTime);

    DocumentSaveParamBuilder setCreatedAtTime(Long createdAtTime);

    DocumentSaveParamBuilder setNew(boolean isNewDoc);

    DocumentSaveParamBuilder setCloseDocAfterSave(boolean closeDoc);

    DocumentSaveParamBuilder setSaveDoc(boolean save);

    DocumentSaveParamBuilder setUpdateStrokeInWorkerThread(boolean update);

    DocumentSaveParamBuilder setSPenSDoc(SpenSDoc doc);
}
