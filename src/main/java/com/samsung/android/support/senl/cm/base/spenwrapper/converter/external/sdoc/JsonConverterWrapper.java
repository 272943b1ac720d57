/*
 * Adapts the static JSONConverter calls to the IJsonConverter wrapper contract and keeps only a
 * Context between calls. convert hands the params' directory, extra directory and category UUID to
 * JSONConverter.convertToSDoc. getMemoMetaData hands the directory, extra directory and category
 * name to JSONConverter.getMemoMetaData. Both methods catch any Exception and log it instead of
 * rethrowing, and release drops the Context that convert relies on.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IJsonConverter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.document.memoconverter.JSONConverter;

import java.io.IOException;

import kotlin.collections.unsigned.JavaLoggingUtils;

import org.json.JSONException;

public class JsonConverterWrapper extends AbsConverterWrapper<IJsonConverter.ConverterParams> implements IJsonConverter {

    private static final String TAG = "JsonConverterWrapper";

    private Context mContext;

    @Override
    public ConverterResult convert(@NonNull ConverterParams param) {
        try {
            JSONConverter.convertToSDoc(mContext, param.getDirPath(), param.getExtDirPath(), param.getCategoryUUID());
        } catch (Exception e) {
            LoggerBase.e(TAG + ", failed converting", e.getMessage());
        }
        return null;
    }

    @Override
    public ConverterParams makeParams(String filePath, String categoryId) {
        return new ConverterParams();
    }

    public JsonConverterWrapper(@NonNull Context context) {
        // The Context is stored as given and passed to convertToSDoc on each convert call until
        // release sets it to null.
        mContext = context;
    }

    @Override
    public void release() {
        mContext = null;
    }

    @Override
    public MemoMetaDataItem getMemoMetaData(ConverterParams param) {
        try {
            // The library's item is returned directly. Any Exception is logged and ends in the
            // null return below, so callers must handle a null MemoMetaDataItem.
            return JSONConverter.getMemoMetaData(param.getDirPath(), param.getExtDirPath(), param.getCategoryName());
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("failed converting "), TAG);
        }
        return null;
    }
}
