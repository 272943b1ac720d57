/*
 * L-memo converter contract with path and password parameters, plus a count of memos for a given
 * path.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

public interface ILMemoConverter extends IDocumentConverter<ILMemoConverter.ConverterParams> {
    int getMemoCount(String path);

    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        public ConverterParams() {
            super(ConverterParams.class);
        }
    }
}
