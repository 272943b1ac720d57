/*
 * Fills an SpenWNote from an SNB file by way of a temporary SPD file. The params-based convert in
 * the base class stores the path and password. Then convert(Context, ...) turns the SNB into SPD,
 * opens it as a note document and hands it to the shared SPDToSDocXConverter. postProcess deletes
 * the temporary SPD and closes the note document on every exit after the SPD step. A cancel
 * request, held in an atomic flag that may be set from another thread, is honored only before the
 * hand-off.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.ISNBConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.SPDToSDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc.ResourceGetter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.notedoc.SpenNoteDocManager;
import com.samsung.android.support.senl.document.memoconverter.SNBConverter;
import com.samsung.android.support.senl.document.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SNBToSDocXConverterWrapper
        extends AbsSDocXConverterWrapper<ISNBConverter.ConverterParams>
        implements ISNBConverter, ISDocXConverter {
    private static final String TAG = "SNBToSDocXConverterWrapper";
    /**
     * Only ever set to true, never reset, so after one cancel every later conversion on this
     * instance is skipped.
     */
    private final AtomicBoolean mIsCanceled = new AtomicBoolean(false);
    private SPDToSDocXConverter mConverter;
    private ResourceGetter mResourceGetter;
    private SpenNoteDocManager mNoteDocManager;
    private SNBConverter mSNBConverter;

    public SNBToSDocXConverterWrapper(@NonNull Context context, @NonNull SPDToSDocXConverter converter) {
        mResourceGetter = new ResourceGetter(context);
        mConverter = converter;
        mSNBConverter = DocumentConstructor.makeSNBConverter(context);
    }

    @Override
    public void convert(Context context, String filePath, @NonNull SpenWNote wNote) {
        // Rejects any path other than the one recorded by the params-based convert, which must run
        // first.
        if (!verifySourcePath(filePath)) {
            LoggerBase.e(TAG, "verifySourcePath false");
            return;
        }

        // Uses the stored password; the returned path names a temporary file, and postProcess
        // handles it even when it is null.
        String convertSPDPath = mSNBConverter.convertToSpdFile(filePath, mPassWord);
        mNoteDocManager = new SpenNoteDocManager(context, convertSPDPath, mResourceGetter);
        if (!mNoteDocManager.isValid()) {
            LoggerBase.e(TAG, filePath + " : is not a spd file");
            postProcess(convertSPDPath);
            return;
        }

        // Opening needs the stored password and the target note's default page width; a null
        // result ends the conversion after cleanup.
        if (mNoteDocManager.createSpenNoteDoc(mPassWord, wNote.getPageDefaultWidth()) == null) {
            LoggerBase.e(TAG, "can't create spd file!");
            postProcess(convertSPDPath);
            return;
        }

        // Cancel is checked only here; once mConverter.convert starts, it runs to completion, and
        // cleanup follows in both cases.
        if (mIsCanceled.get()) {
            LoggerBase.e(TAG, "already canceled");
        } else {
            mConverter.convert(context, mNoteDocManager, wNote, mResourceGetter);
        }
        postProcess(convertSPDPath);
    }

    /**
     * A failed deletion is logged and swallowed, so the note document is still closed afterwards.
     */
    private void postProcess(String convertSPDPath) {
        try {
            if (convertSPDPath != null) {
                FileUtil.deleteFile(new File(convertSPDPath));
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "can't delete spd file!");
        }
        if (mNoteDocManager != null) {
            mNoteDocManager.closeSpenNoteDoc();
        }
    }

    @Override
    public void cancel() {
        LoggerBase.i(TAG, "requested cancel!");
        mIsCanceled.set(true);
    }

    @Override
    public int getResultType() {
        return 9;
    }

    @Override
    public int getStatus(String path) {
        // A locked SNB reports status 3; otherwise the base class decides.
        return mSNBConverter.isLocked(path) ? 3 : super.getStatus(path);
    }

    @Override
    public boolean isAlreadyConverted(String path) {
        return mSNBConverter.isAlreadyConverted(path);
    }

    /**
     * Fields are nulled, so convert must not be called on this instance after release.
     */
    @Override
    public void release() {
        if (mConverter != null) {
            mConverter.release();
            mConverter = null;
        }
        if (mNoteDocManager != null) {
            mNoteDocManager.release();
        }
        mNoteDocManager = null;
        mSNBConverter = null;
    }

    @Override
    public ISNBConverter.ConverterParams makeParams(String filePath, String password) {
        // Builds the params for the base-class convert, which must run before convert(Context,
        // ...) accepts this path.
        return new ISNBConverter.ConverterParams().
                setFilePath(filePath).setPassword(password);
    }
}
