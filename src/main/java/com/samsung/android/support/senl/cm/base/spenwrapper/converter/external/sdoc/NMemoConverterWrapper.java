/*
 * Wraps NMemoConverter and holds two things: a Context for the static file conversion, and a
 * converter instance built from a directory and an extra directory for metadata lookup. convert
 * passes the path set by makeParams to NMemoConverter.convertToSDocFile and wraps the returned
 * value in a one-argument ConverterResult. Any Exception there is logged and yields null.
 * getMemoMetaData reads from the instance, so it must run before release clears it, while convert
 * keeps its Context after release.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.INMemoConverter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.memoconverter.NMemoConverter;

import java.util.List;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class NMemoConverterWrapper extends AbsConverterWrapper<INMemoConverter.ConverterParams> implements INMemoConverter {

    private static final String TAG = "NMemoConverterWrapper";

    private Context mContext;

    private NMemoConverter mConverter;

    public NMemoConverterWrapper(@NonNull Context context, String dirPath, String extDirPath) {
        mContext = context;
        mConverter = DocumentConstructor.makeNMemoConverter(context, dirPath, extDirPath);
    }

    @Override
    public ConverterResult convert(@NonNull ConverterParams param) {
        LoggerBase.d(TAG, "convert filePath " + LoggerBase.getEncode(param.getFilePath()));
        try {
            return new ConverterResult(NMemoConverter.convertToSDocFile(mContext, param.getFilePath()));
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("failed converting "), TAG);
        }
        return null;
    }

    @Override
    public ConverterParams makeParams(String filePath, String categoryName) {
        return new ConverterParams().setFilePath(filePath);
    }

    @Override
    public void release() {
        mConverter = null;
    }

    @Override
    public List<MemoMetaDataItem> getMemoMetaData() {
        // The list comes straight from the converter built in the constructor from dirPath and
        // extDirPath. Nothing is caught here, so exceptions reach the caller.
        return mConverter.getMemoMetaData();
    }
}
