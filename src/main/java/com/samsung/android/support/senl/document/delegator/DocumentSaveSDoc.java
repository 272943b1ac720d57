package com.samsung.android.support.senl.document.delegator;

import android.content.Context;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.support.senl.document.contract.DocumentSaveParamBuilder;

/**
 * Saves a converted document as a note of the app: the values of the save are gathered in a
 * builder and handed to the app's document data contract (AppDelegator.saveDoc).
 */
public class DocumentSaveSDoc {
    /** The values of one save; the app's contract reads them through the getters. */
    public static class Builder implements DocumentSaveParamBuilder {
        private String mUuid;
        private String mCategoryUuid;
        private Integer mLockType;
        private String mDocFilePath;
        private Boolean mFavorite;
        private Long mLastModifiedAtTime;
        private Long mCreatedAtTime;
        private boolean mIsNew;
        private boolean mCloseDocAfterSave;
        private boolean mSaveDoc = true;
        private boolean mUpdateStrokeInWorkerThread;
        private SpenSDoc mSDoc;

        @Override
        public DocumentSaveParamBuilder setUuid(String memoId) {
            mUuid = memoId;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setCategoryUuid(String categoryId) {
            mCategoryUuid = categoryId;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setLockType(Integer lockType) {
            mLockType = lockType;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setDocFilePath(String path) {
            mDocFilePath = path;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setFavorite(Boolean favorite) {
            mFavorite = favorite;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setLastModifiedAtTime(Long lastModifiedAtTime) {
            mLastModifiedAtTime = lastModifiedAtTime;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setCreatedAtTime(Long createdAtTime) {
            mCreatedAtTime = createdAtTime;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setNew(boolean isNewDoc) {
            mIsNew = isNewDoc;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setCloseDocAfterSave(boolean closeDoc) {
            mCloseDocAfterSave = closeDoc;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setSaveDoc(boolean save) {
            mSaveDoc = save;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setUpdateStrokeInWorkerThread(boolean update) {
            mUpdateStrokeInWorkerThread = update;
            return this;
        }

        @Override
        public DocumentSaveParamBuilder setSPenSDoc(SpenSDoc doc) {
            mSDoc = doc;
            return this;
        }

        public String getUuid() {
            return mUuid;
        }

        public String getCategoryUuid() {
            return mCategoryUuid;
        }

        public Integer getLockType() {
            return mLockType;
        }

        public String getDocFilePath() {
            return mDocFilePath;
        }

        public Boolean getFavorite() {
            return mFavorite;
        }

        public Long getLastModifiedAtTime() {
            return mLastModifiedAtTime;
        }

        public Long getCreatedAtTime() {
            return mCreatedAtTime;
        }

        public boolean isNew() {
            return mIsNew;
        }

        public boolean isCloseDocAfterSave() {
            return mCloseDocAfterSave;
        }

        public boolean isSaveDoc() {
            return mSaveDoc;
        }

        public boolean isUpdateStrokeInWorkerThread() {
            return mUpdateStrokeInWorkerThread;
        }

        public SpenSDoc getSPenSDoc() {
            return mSDoc;
        }
    }

    public static DocumentSaveParamBuilder createBuilderInstance() {
        return new Builder();
    }

    /**
     * @return whether the app saved the note.
     */
    public static boolean saveSDoc(Context context, DocumentSaveParamBuilder builder) {
        return AppDelegator.getInstance().saveDoc(context, builder);
    }
}
