/*
 * Passes a source file through without converting its content: it titles the note from the file
 * path and attaches the file itself under the locked-file key.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IWrappingConverter;
import com.samsung.android.support.senl.document.memoconverter.core.ConverterUtils;

public class WrappingConverter extends AbsConverterWrapper<IWrappingConverter.ConverterParams> implements ISDocXConverter {
    @Override
    public ConverterResult convert(@NonNull IWrappingConverter.ConverterParams converterParams) {
        // Nothing is recorded here, so convert(Context, ...) takes any path without a verification
        // step.
        return new ConverterResult(converterParams.getFilePath());
    }

    @Override
    public IWrappingConverter.ConverterParams makeParams(String filePath, String password) {
        return new IWrappingConverter.ConverterParams()
                .setFilePath(filePath)
                .setPassword(password);
    }

    @Override
    public void convert(Context context, String filePath, @NonNull SpenWNote wNote) {
        // The title text is derived from the file path by ConverterUtils.getTitle and replaces the
        // note's current title text.
        wNote.getTitle().setText(ConverterUtils.getTitle(filePath));
        // The source file itself is attached to the note, under the locked-file key from
        // Constants.
        wNote.attachFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY, filePath);
    }

    @Override
    public void cancel() {
        // Nothing runs in the background, so cancel only logs.
        LoggerBase.i("SENL$WrappingConverter", "requested cancel!");
    }

    /**
     * No resources are held, so there is nothing to free.
     */
    @Override
    public void release() {
    }
}
