/*
 * JSON-memo converter contract. Its parameters carry a password, a category name, a category UUID
 * and two directory paths, and getMemoMetaData reads metadata using the same parameters.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

public interface IJsonConverter extends IDocumentConverter<IJsonConverter.ConverterParams> {
    MemoMetaDataItem getMemoMetaData(ConverterParams params);

    /**
     * Extends AbsConvertParams directly, so unlike the path-based parameter classes it carries no
     * file path.
     */
    class ConverterParams extends AbsConvertParams<ConverterParams> {
        private String mCategoryName;
        private String mCategoryUUID;
        /**
         * Written by setSyncDirPath and read by getDirPath; the setter and getter have different
         * names.
         */
        private String mDirPath;
        private String mExtDirPath;

        public ConverterParams() {
            super(ConverterParams.class);
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public String getCategoryUUID() {
            return mCategoryUUID;
        }

        public String getDirPath() {
            return mDirPath;
        }

        public String getExtDirPath() {
            return mExtDirPath;
        }

        /**
         * These setters return this directly, while the inherited setPassword uses a cast; either
         * way the chain stays typed as ConverterParams.
         */
        public ConverterParams setCategoryName(String categoryName) {
            this.mCategoryName = categoryName;
            return this;
        }

        public ConverterParams setCategoryUUID(String categoryUUID) {
            this.mCategoryUUID = categoryUUID;
            return this;
        }

        public ConverterParams setExtDirPath(String extDirPath) {
            this.mExtDirPath = extDirPath;
            return this;
        }

        public ConverterParams setSyncDirPath(String dirPath) {
            this.mDirPath = dirPath;
            return this;
        }
    }
}
