/*
 * Base for wrappers that turn a source file into SDocX. The params-based convert records the
 * source path and password. Subclasses then call verifySourcePath, so their note-filling convert
 * goes ahead only for that recorded path.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.AbsPathConvertParams;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ConverterResult;

abstract class AbsSDocXConverterWrapper<T extends AbsPathConvertParams> extends AbsConverterWrapper<T> {
    private String mSrcPath;
    protected String mPassWord;

    public AbsSDocXConverterWrapper() {
    }

    /**
     * False until the params-based convert has run, so that call must come first.
     */
    public boolean verifySourcePath(@Nullable String path) {
        return (mSrcPath != null) && mSrcPath.equals(path);
    }

    @Override
    public ConverterResult convert(@NonNull T converterParams) {
        mSrcPath = converterParams.getFilePath();
        mPassWord = converterParams.getPassword();
        // The result carries only the source path; the note content is produced later by the
        // subclasses' convert(Context, ...).
        return new ConverterResult(mSrcPath);
    }


}
