/*
 * Builds the document-level objects that conversion needs, which are painting documents, SDoc
 * documents, body text contexts and capture pages, and locks or unlocks SDoc files, all from an
 * Android Context held only weakly. Each method first resolves the context; when it has been
 * collected, the creators return null and the lock methods return false, so callers must handle a
 * missing result. Checked failures from the document library are caught and logged rather than
 * thrown, ending in the same null or false result. The SDoc build, lock and unlock each take the
 * user code from a locker that ToolConstructor makes for the current context.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.creator;

import android.content.Context;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.converters.ISpenDocCreator;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.model.notecomposer.IBodyTextCreator;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SpenDocCreator implements ISpenDocCreator, IBodyTextCreator {
    private static final String TAG = "SpenDocCreator";

    /**
     * Weak so that a long-lived creator does not keep its context alive; it may read null at any
     * call.
     */
    private WeakReference<Context> mContextRef;

    public SpenDocCreator(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    @Override
    @Nullable
    public SpenPaintingDoc createPaintingDoc(int width, int height, String path) {
        Context context = mContextRef.get();
        if (context == null) {
            LoggerBase.w(TAG, "createPaintingDoc : null context");
            return null;
        }

        // An IOException from DocumentConstructor is logged with the prefix message and falls
        // through to return null.
        try {
            return DocumentConstructor.makeSpenPaintingDoc(context, width, height, path);
        } catch (IOException e) {
            ExceptionLogger.appendAndLog(e, new StringBuilder().append("failed create painting doc : "), TAG);
        }

        return null;
    }

    @Override
    @Nullable
    public SpenBodyTextContext createBodyTextContext() {
        Context context = mContextRef.get();
        if (context == null) {
            LoggerBase.w(TAG, "createBodyTextContext : null context");
            return null;
        }

        // The returned context is not tied to any note here; BodyTextMeasurer binds it to a note
        // with setDocument.
        return ToolConstructor.makeSpenBodyTextContext(context);
    }

    @Override
    public SpenCapturePage createCapturePage(SpenPageDoc pageDoc) {
        // Returns null without any log when either the context is gone or no page doc is given.
        if (mContextRef.get() == null || pageDoc == null) {
            return null;
        }

        SpenCapturePage page = ToolConstructor.makeSpenCapturePage(mContextRef.get());
        // Binds the given page doc, so the caller receives a capture page already attached to it.
        page.setPageDoc(pageDoc);
        return page;
    }

    @Override
    @Nullable
    public SpenSDoc createSDoc(String path) {
        Context context = mContextRef.get();
        if (context == null) {
            LoggerBase.w(TAG, "createSDoc : null context");
            return null;
        }

        try {
            // Builds the SDoc for path with the locker's user code; any of the four caught
            // exceptions, such as an invalid password or an unsupported version, is logged and the
            // method returns null.
            return DocumentConstructor.makeSpenSDoc(context, path,
                    "CONFIRMED_PASSWORD", ToolConstructor.makeSDocLocker(context).getUserCode(),
                    5);
        } catch (IOException | SpenSDocUnsupportedFileException | SpenSDocInvalidPasswordException | SpenSDocUnsupportedVersionException e) {
            kotlin.collections.unsigned.ThrowableLogHelper.appendAndLog(e,
                    new StringBuilder().append("failed create sdoc doc : "), TAG);
        }

        return null;
    }

    /**
     * Locks the SDoc file at path with the current context's user code and returns true on
     * success. On a collected context, or on an IO, argument, unsupported-file or
     * unsupported-version error, it logs one warning with the cause and returns false instead of
     * throwing.
     */
    public boolean lockSdoc(String path) {
        Context context = mContextRef.get();
        String error;
        if (context != null) {
            try {
                SpenSDocFile.lock(path, ToolConstructor.makeSDocLocker(context).getUserCode());
                return true;
            } catch (IOException | IllegalArgumentException | SpenSDocUnsupportedFileException | SpenSDocUnsupportedVersionException e) {
                error = "lockSdoc, e : " + e.getMessage();
            }
        } else {
            error = "lockSdoc : null context";
        }

        // Reached only on failure, since the success path returns early; error holds either the
        // exception message or the null-context note.
        LoggerBase.w(TAG, error);
        return false;
    }

    /**
     * Mirror of lockSdoc that unlocks the file; it also catches SpenSDocInvalidPasswordException,
     * so a user code the file rejects ends in a logged warning and false as well.
     */
    public boolean unlockSdoc(String path) {
        Context context = mContextRef.get();
        String error;
        if (context != null) {
            try {
                SpenSDocFile.unlock(path, ToolConstructor.makeSDocLocker(context).getUserCode());
                return true;
            } catch (IOException | IllegalArgumentException | SpenSDocUnsupportedFileException |
                     SpenSDocUnsupportedVersionException | SpenSDocInvalidPasswordException e) {
                error = "unlockSdoc, e : " + e.getMessage();
            }
        } else {
            error = "unlockSdoc : null context";
        }

        LoggerBase.w(TAG, error);
        return false;
    }
}
