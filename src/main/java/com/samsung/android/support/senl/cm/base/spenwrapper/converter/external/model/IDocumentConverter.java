/*
 * Converter contract: makeParams builds typed parameters from a path and a password, convert runs
 * with them, getStatus returns an IConvertStatus code, and release frees resources.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.IConvertStatus;

public interface IDocumentConverter<T extends ISDocConvertParams> extends IConvertStatus {
    T makeParams(String filePath, String password);
    ConverterResult convert(@NonNull T requestParams);

    int getStatus(String path);
    void release();

    int getResultType();
}
