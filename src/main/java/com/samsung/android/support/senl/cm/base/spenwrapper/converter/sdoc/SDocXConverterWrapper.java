/*
 * Carries out SDoc-to-WNote conversion for the ISDocXConverter contract. A document is created
 * from the file path, unlocked if it is locked, converted into the given SpenWNote, and then
 * locked again. The creator, converter and resource getter are built once in the constructor and
 * shared by every call until release. Each conversion that reaches the converter ends in
 * postProcess, which attaches the document's bound locked file to the note and closes the
 * document.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.cm.base.common.util.LockFileUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.SDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.creator.SpenDocCreator;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer.ResourceGetter;

import kotlin.collections.unsigned.ExceptionLogger;

public class SDocXConverterWrapper implements ISDocXConverter {
    private static final String TAG = "SDocXConverterWrapper";
    private SpenDocCreator mDocCreator;
    private SDocXConverter mConverter;
    private ResourceGetter mResourceGetter;

    public SDocXConverterWrapper(Context context) {
        mDocCreator = new SpenDocCreator(context);
        mConverter = new SDocXConverter(mDocCreator);
        mResourceGetter = new ResourceGetter(context);
    }

    @Override
    public void convert(Context context, String snbPath, @NonNull SpenWNote wNote) {
        SpenSDoc sdoc = mDocCreator.createSDoc(snbPath);
        if (sdoc == null) {
            LoggerBase.e(TAG, "can't create s doc!");
            return;
        }

        // Notes whose lock type is 2 or 3 are converted directly and skip the unlock and relock
        // step.
        if (hasOldLockedNote(context, sdoc)) {
            convert(sdoc, wNote);
            return;
        }

        boolean isLockedSdoc = SpenSDocFile.isLocked(snbPath);
        if (isLockedSdoc) {
            mDocCreator.unlockSdoc(snbPath);
        }

        try {
            mConverter.convert(sdoc, wNote, mResourceGetter);
        } finally {
            if (isLockedSdoc) {
                mDocCreator.lockSdoc(snbPath);
            }

            postProcess(sdoc, wNote);
        }
    }

    /**
     * Converts a document the caller already created and does no lock handling.
     */
    public void convert(SpenSDoc sdoc, @NonNull SpenWNote wNote) {
        if (sdoc == null) {
            LoggerBase.e(TAG, "can't create s doc!");
            return;
        }
        try {
            mConverter.convert(sdoc, wNote, mResourceGetter);
        } finally {
            postProcess(sdoc, wNote);
        }
    }

    @Override
    public void cancel() {
        LoggerBase.i(TAG, "requested cancel!");
    }

    @Override
    public void release() {
        if (mConverter != null) {
            mConverter.release();
            mConverter = null;
        }
        mDocCreator = null;
    }

    private boolean hasOldLockedNote(Context context, SpenSDoc sdoc) {
        int type = LockFileUtils.getLockTypeFromSdoc(context, sdoc);
        return type == 3 || type == 2;
    }

    private void postProcess(@NonNull SpenSDoc sdoc, @NonNull SpenWNote wNote) {
        try {
            // An attach failure is logged and does not stop the document from being closed.
            wNote.attachFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY, sdoc.getBoundFilePath(Constants.SNote.SDOC_LOCKED_FILE_KEY));
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("postProcess, fail to attach a file : "), TAG);
        }

        try {
            // Exceptions are caught here so that, inside convert's finally block, they cannot
            // replace an exception thrown by the conversion.
            if (!sdoc.isClosed()) {
                sdoc.close(true);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("postProcess, fail to close Sdoc : "), TAG);
        }
    }

}
