/*
 * Converts files with the static TMemo1Converter methods and holds only the Context they need.
 * convert passes the path set by makeParams to convertToSdoc and gathers the UUIDs from the
 * progress listener's last callback into a ConverterResult. A run with no UUIDs, or any Exception,
 * gives null after logging. getMetaData reads the metadata array for a directory and returns an
 * empty list instead of failing on IOException. release clears the Context that both conversion
 * calls pass on.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ITMemoConverter;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;
import com.samsung.android.support.senl.document.memoconverter.TMemo1Converter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class TMemoConverterWrapper extends AbsConverterWrapper<ITMemoConverter.ConverterParams> implements ITMemoConverter {

    private static final String TAG = "TMemoConverterWrapper";

    private Context mContext;

    public TMemoConverterWrapper(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public ConverterResult convert(@NonNull ConverterParams param) {
        LoggerBase.d(TAG, "convert filePath " + LoggerBase.getEncode(param.getFilePath()));
        ArrayList<String> uuidList = new ArrayList<>();

        try {
            convertToSdoc(param.getFilePath(), new ProgressListener() {
                @Override
                public void onProgress(int current, int total, ArrayList<String> uuids) {
                    ComposerLogger.logProgress("convert current/total ", current, "/", total, TAG);
                    if (current == total) {
                        uuidList.addAll(uuids);
                    }
                }
            });
            // This is reached after convertToSdoc returns. An empty list means no final progress
            // callback delivered UUIDs, and it leads to the same null as a failure.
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
        mContext = null;
    }

    @VisibleForTesting
    public void convertToSdoc(String itemPath, ProgressListener listener) throws FileNotFoundException, UnsupportedEncodingException {
        TMemo1Converter.convertToSDoc(mContext, itemPath, listener);
    }

    @Override
    public ConverterParams makeParams(String filePath, String categoryName) {
        return new ConverterParams().setFilePath(filePath);
    }

    @Override
    public ArrayList<MemoMetaDataItem> getMetaData(@Nullable String dirPath) {
        try {
            return TMemo1Converter.getMemoMetaDataArray(mContext, dirPath);
        } catch (IOException e) {
            LoggerBase.e(TAG + ", failed to get meta data", e.getMessage());
        }
        // Callers get a non-null list when an IOException occurs, while other exception types are
        // not caught here.
        return new ArrayList<>();
    }
}
