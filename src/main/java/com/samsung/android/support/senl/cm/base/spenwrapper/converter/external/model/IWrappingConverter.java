/*
 * Converter contract whose parameters hold only a source path and a password.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

public interface IWrappingConverter extends IDocumentConverter<IWrappingConverter.ConverterParams> {
    class ConverterParams extends AbsPathConvertParams<ConverterParams> {
        public ConverterParams() {
            super(ConverterParams.class);
        }
    }
}
