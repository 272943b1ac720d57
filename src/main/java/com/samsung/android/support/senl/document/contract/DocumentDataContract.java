/*
 * Declares data-store operations on notes and categories, which identify notes and categories by
 * UUID strings. AppDelegator forwards each of these through its mDataContract field.
 */
package com.samsung.android.support.senl.document.contract;

import android.content.Context;

import java.util.ArrayList;

public interface DocumentDataContract {
    void deleteSDoc(Context context, String uuid, boolean isRealDelete);

    String addCategory(Context context, String categoryName);

    boolean isExistingNote(Context context, String mCurrentSpenSDocUUID);

    String getCategoryUUID(Context context, String categoryName, boolean isTrash);

    int setNoteFavorite(Context context, String uuid, boolean isFavorite);

    boolean setNoteLock(Context context, String uuid, boolean isLock);

    /**
     * Save options travel in one DocumentSaveParamBuilder instead of separate parameters, and the
     * boolean result is returned unchanged by AppDelegator.saveDoc.
     */
    boolean saveDoc(Context context, DocumentSaveParamBuilder builder);

    ArrayList<String> getNoteFilePathList(Context context, boolean isTrash);

    String getSDocUUID(Context context, String currentSpenPDFListFilePath);
}
