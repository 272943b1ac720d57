/*
 * Scrapbook converter contract whose parameters add a category id and a JSONObject to the path and
 * password; getMetaData reads metadata from non-null parameters.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

import org.json.JSONObject;

public interface IScrapbookConverter extends IDocumentConverter<IScrapbookConverter.ConverterParams> {

    MemoMetaDataItem getMetaData(@NonNull ConverterParams params);

    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        /**
         * The field holds the caller's JSONObject reference, not a copy, so changes made after
         * setJsonObject show in getJSONObject.
         */
        private JSONObject mJSONObject;
        private String mCategoryId;

        public ConverterParams() {
            super(ConverterParams.class);
        }

        public String getCategoryId() {
            return mCategoryId;
        }

        public JSONObject getJSONObject() {
            return mJSONObject;
        }

        public ConverterParams setCategoryId(String categoryId) {
            this.mCategoryId = categoryId;
            return this;
        }

        public ConverterParams setJsonObject(JSONObject jsonObject) {
            this.mJSONObject = jsonObject;
            return this;
        }
    }
}
