/*
 * Converts a file through an LMemoConverter that DocumentConstructor builds once, collecting the
 * UUIDs the converter reports. convert sends the path set by makeParams through convertToSdoc,
 * whose progress listener fills a list only on the final callback, and wraps that list in a
 * ConverterResult. Any Exception is logged and gives a null result, and so does a run that reports
 * no UUIDs. getMemoCount uses the static LMemoConverter method and needs no instance, whereas
 * convert depends on mConverter, which release clears.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ILMemoConverter;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.document.memoconverter.LMemoConverter;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.collections.unsigned.JavaLoggingUtils;

import org.json.JSONException;

public class LMemoConverterWrapper extends AbsConverterWrapper<ILMemoConverter.ConverterParams> implements ILMemoConverter {

    private static final String TAG = "LMemoConverterWrapper";

    private LMemoConverter mConverter;

    public LMemoConverterWrapper(@NonNull Context context) {
        mConverter = DocumentConstructor.makeLMemoConverter(context);
    }

    @Override
    public ConverterResult convert(@NonNull ConverterParams param) {
        LoggerBase.d(TAG, "convert filePath " + LoggerBase.getEncode(param.getFilePath()));
        ArrayList<String> uuidList = new ArrayList<>();

        try {
            convertToSdoc(param.getFilePath(), new ProgressListener() {
                @Override
                public void onProgress(int current, int total, ArrayList<String> uuids) {
                    ComposerLogger.logProgress("convert doneCnt/totalCnt ", current, "/", total, TAG);
                    if (current == total) {
                        uuidList.addAll(uuids);
                    }
                }
            });
            // An empty list falls through to the null return, whether no final callback arrived or
            // it carried no UUIDs.
            if (!uuidList.isEmpty()) {
                return new ConverterResult(null, uuidList);
            }
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("failed converting "), TAG);
        }

        return null;
    }

    @Override
    public void release() {
        mConverter = null;
    }

    @VisibleForTesting
    public void convertToSdoc(String itemPath, ProgressListener listener) throws IOException, JSONException {
        mConverter.convertToSDoc(itemPath, listener);
    }

    @Override
    public ConverterParams makeParams(String filePath, String categoryName) {
        return new ConverterParams().setFilePath(filePath);
    }

    @Override
    public int getMemoCount(String itemPath) {
        return LMemoConverter.getMemoCount(itemPath);
    }
}
