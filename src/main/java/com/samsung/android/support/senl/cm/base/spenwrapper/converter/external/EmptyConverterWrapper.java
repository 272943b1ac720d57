/*
 * A converter that does no work. makeParams and convert return null, getStatus always reports an
 * unsupported file type, and the result type is TYPE_NONE. Callers that check the status first can
 * skip it.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertType;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISDocConvertParams;

class EmptyConverterWrapper implements IDocumentConverter {
    @Override
    public ISDocConvertParams makeParams(String filePath, String password) {
        return null;
    }

    @Override
    public ConverterResult convert(@NonNull ISDocConvertParams params) {
        // Only a log line marks the call, so callers that reach convert must handle a null result.
        LoggerBase.i("EmptyConverterWrapper", "called convert.");
        return null;
    }

    @Override
    public int getStatus(String path) {
        return INVALID_STATUS_UNSUPPORTED_FILE_TYPE;
    }

    @Override
    public void release() {}

    @Override
    public int getResultType() {
        return IConvertType.TYPE_NONE;
    }
}
