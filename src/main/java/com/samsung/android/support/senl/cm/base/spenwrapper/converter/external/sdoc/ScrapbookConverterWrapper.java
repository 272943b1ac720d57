/*
 * Wraps a ScrapBookConverter created once with the device's maximum texture size from
 * BaseImageUtils. convert sends the path set by makeParams to the instance's convertToSDocFile and
 * puts the returned value first in a ConverterResult with no UUID list; any Exception is logged
 * and yields null. getMetaData forwards the params' JSON object, path and category id. getStatus
 * asks the same instance for a memo count before deferring to AbsConverterWrapper. All three
 * methods depend on the converter, which release sets to null.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.BaseImageUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IScrapbookConverter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.memoconverter.ScrapBookConverter;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class ScrapbookConverterWrapper extends AbsConverterWrapper<IScrapbookConverter.ConverterParams> implements IScrapbookConverter {

    private static final String TAG = "ScrapbookConverterWrapper";

    private ScrapBookConverter mConverter;

    public ScrapbookConverterWrapper(@NonNull Context context) {
        // The texture size is read only once, here, so the converter keeps that limit for its
        // whole lifetime.
        mConverter = DocumentConstructor.makeScrapBookConverter(context, BaseImageUtils.getMaxTextureSize());
    }

    @Override
    public ConverterResult convert(@NonNull ConverterParams param) {
        LoggerBase.d(TAG, "convert filePath " + LoggerBase.getEncode(param.getFilePath()));

        try {
            return new ConverterResult(mConverter.convertToSDocFile(param.getFilePath()), null);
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
    public MemoMetaDataItem getMetaData(@NonNull ConverterParams param) {
        // Unlike convert, this method catches nothing, so exceptions from the converter pass to
        // the caller.
        return mConverter.getMetaData(param.getJSONObject(), param.getFilePath(), param.getCategoryId());
    }

    @Override
    public int getStatus(String itemPath) {
        // a scrapbook holding more than one memo gets a dedicated status
        if(mConverter.getMemoCount(itemPath) > 1) {
            return 4;
        } else {
            // Counts of 0 or 1 fall back to the status from AbsConverterWrapper.
            return super.getStatus(itemPath);
        }
    }
}
