/*
 * T-memo converter contract with plain path and password parameters; getMetaData accepts a
 * nullable file path and returns a list of memo metadata.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

import java.util.ArrayList;

public interface ITMemoConverter extends IDocumentConverter<ITMemoConverter.ConverterParams> {
    ArrayList<MemoMetaDataItem> getMetaData(@Nullable String filePath);

    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        public ConverterParams() {
            super(ConverterParams.class);
        }
    }
}
