/*
 * N-memo converter contract. Its parameters add a memo UUID, a write mode and a
 * delete-after-convert flag to the path and password, and getMemoMetaData returns a list of
 * metadata items.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.IntRange;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

import java.util.List;

public interface INMemoConverter extends IDocumentConverter<INMemoConverter.ConverterParams> {
    List<MemoMetaDataItem> getMemoMetaData();

    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        /**
         * These values match the WRITE_MODE constants in IConvertItem.
         */
        public static final int MODE_NORMAL = 0;
        public static final int MODE_REPLACE = 1;
        public static final int MODE_RENAME = 2;

        private String mMemoUuid;
        /**
         * An unset mode stays 0 (MODE_NORMAL), and an unset mDeleteData stays false.
         */
        private int mMode;
        private boolean mDeleteData;


        public ConverterParams() {
            super(ConverterParams.class);
        }

        public String getMemoUuid() {
            return mMemoUuid;
        }

        public int getMode() {
            return mMode;
        }

        public boolean isDeleteData() {
            return mDeleteData;
        }

        public ConverterParams setDeleteDataAfterConvert(boolean deleteData) {
            this.mDeleteData = deleteData;
            return this;
        }

        public ConverterParams setMode(@IntRange(from = MODE_NORMAL, to = MODE_RENAME) int mode) {
            this.mMode = mode;
            return this;
        }

        public ConverterParams setUuid(String uuid) {
            this.mMemoUuid = uuid;
            return this;
        }
    }
}
