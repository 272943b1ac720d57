/*
 * Opens a note as an sdocx or sdoc document and recovers the path of the locked file bound to it.
 * The constructor picks the document type from the extension; any other extension leaves both
 * documents null, and getFilePath then returns an empty string. getFilePath reads the bound path,
 * renames that file on disk to drop its name up to the first '@', and returns the new path.
 * release closes whichever document is still open.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.convert;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class WrappedLockFileController {
    private static final String TAG = "WrappedLockFileController";
    private SpenWNote mSpenWNote = null;
    private SpenSDoc  mSpenSDoc  = null;

    /**
     * 기존에 locked 된 sdoc 파일의 원본 경로를 가져온다.
     * @return originFilePath 원본 파일 경로
     */
    public String getFilePath() {
        String filePath;
        try {
            if (mSpenWNote != null) {
                filePath = mSpenWNote.getAttachedFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY);
            } else {
                if (mSpenSDoc == null) {
                    return "";
                }
                filePath = mSpenSDoc.getBoundFilePath(Constants.SNote.SDOC_LOCKED_FILE_KEY);
            }
        } catch (IllegalArgumentException e) {
            MainLogger.e(TAG, "getFilePath" + ", e: " + e.getMessage());
            filePath = "";
        }
        // The path is empty when nothing is bound under the locked-file key or when the lookup
        // threw IllegalArgumentException; the empty string is returned unchanged.
        if (TextUtils.isEmpty(filePath)) {
            MainLogger.w(TAG, "getFilePath, file path is empty");
            return filePath;
        }

        String filePathBase = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
        String sdocFileName = FileUtils.extractFile(filePath);
        String[] split = sdocFileName.split("@", 2);
        String originFilePath = filePathBase.concat(split[1]);

        try {
            // The file is physically renamed, so calling getFilePath again reads the same bound
            // path, which now points to the old name. A failed rename returns an empty string
            // rather than the computed path.
            FileUtils.forceRenameTo(filePath, originFilePath);
        } catch (IOException e) {
            MainLogger.e(TAG, "getFilePath# IOException e: " + e.getMessage());
            return "";
        }
        return originFilePath;
    }

    public WrappedLockFileController(Context context, @NonNull String originFilePath) {
        if (originFilePath.endsWith(".sdocx")) {
            mSpenWNote = NotesUtils.getSpenWNote(context, originFilePath, false);
        } else if (originFilePath.endsWith(".sdoc")) {
            mSpenSDoc = NotesUtils.getSpenSDoc(context, originFilePath);
        }
    }

    /**
     * Each document is closed only if it exists and is still open, so calling release more than
     * once is harmless.
     */
    public void release() {
        if (mSpenWNote != null && !mSpenWNote.isClosed()) {
            try {
                mSpenWNote.close(true);
            } catch (IOException e) {
                MainLogger.e(TAG, "releaseDocFile# fail to close SpenWnote, e : " + e.getMessage());
            }
        }
        if (mSpenSDoc != null && !mSpenSDoc.isClosed()) {
            try {
                mSpenSDoc.close(true);
            } catch (Exception e) {
                MainLogger.e(TAG, "releaseDocFile# fail to close SpenSDoc,  e : " + e.getMessage());
            }
        }
    }
}
