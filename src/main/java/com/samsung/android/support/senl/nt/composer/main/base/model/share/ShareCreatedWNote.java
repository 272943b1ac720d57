/*
 * A ShareWNote for a note created for sharing. Closing it closes the underlying SpenWNote, and the
 * path overload then also deletes the given file.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import android.text.TextUtils;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.File;
import java.io.IOException;

public class ShareCreatedWNote extends ShareWNote {
    private static final String TAG = Logger.createTag("SharePageWNote");

    public ShareCreatedWNote(SpenWNote note) {
        super(note);
    }

    @Override
    public void close() {
        LoggerBase.i(TAG, "close#");
        try {
            // An IOException is logged and not rethrown.
            getNote().close(true);
        } catch (IOException e) {
            LoggerBase.e(TAG, "close# SpenWNote fail e : " + e.getMessage());
        }
    }

    @Override
    public void close(String path) {
        LoggerBase.i(TAG, "close# " + LoggerBase.getEncode(path));
        try {
            // The note is closed before deletion; if close throws, the file is not deleted.
            getNote().close(true);
            if (!TextUtils.isEmpty(path)) {
                // A path inside the default note file location is logged and kept, never deleted;
                // an empty or null path skips deletion.
                if (path.contains(ShareUtils.getDefaultNoteFilePath())) {
                    LoggerBase.f(TAG, "close# error " + LoggerBase.getEncode(path));
                    return;
                }
                FileUtils.deleteFile(new File(path));
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "close# SpenWNote fail e : " + e.getMessage());
        }
    }
}
