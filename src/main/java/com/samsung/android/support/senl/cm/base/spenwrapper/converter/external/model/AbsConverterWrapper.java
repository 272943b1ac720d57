/*
 * Base converter that treats every path as valid and reports TYPE_SDOC as its result type;
 * subclasses supply makeParams, convert and release.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertType;

public abstract class AbsConverterWrapper<T extends ISDocConvertParams> implements IDocumentConverter<T> {

    @Override
    public abstract T makeParams(String filePath, String password);

    @Override
    public int getStatus(String path) {
        return VALID_STATUS;
    }

    @Override
    public int getResultType() {
        return IConvertType.TYPE_SDOC;
    }
}
