/*
 * Writes a word note file to a target path. Without legacySize it uses the SDK's direct file call;
 * with legacySize it opens the note with fixed size arguments and saves it again.
 */
package com.samsung.android.support.senl.nt.base.common.sdk;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.io.IOException;

public class SpenWNoteUtil {
    private static final String TAG = SpenWNoteUtil.class.getSimpleName();

    public static void makeFile(Context context, String originalPath, String targetPath, boolean legacySize) throws IOException {
        // On this path the SDK's exceptions pass straight through, without being logged.
        if (!legacySize) {
            SpenWNote.makeFile(originalPath, targetPath);
            return;
        }
        SpenWNote doc = null;
        try {
            doc = new SpenWNote(context, originalPath, 2160, 8500, true, true, true);
            doc.saveAsFile(targetPath);
        } catch (Exception e) {
            LoggerBase.e(TAG, "error " + e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            // Non-IO exceptions, including runtime ones, are wrapped, so callers only have to
            // handle IOException.
            throw new IOException(e);
        } finally {
            // Close runs even when saving failed. Errors while closing are only logged, never
            // thrown.
            if (doc != null) {
                try {
                    doc.close(true);
                } catch (IOException e) {
                    LoggerBase.e(TAG, "close a document, e : " + e);
                }
            }
        }
    }
}
