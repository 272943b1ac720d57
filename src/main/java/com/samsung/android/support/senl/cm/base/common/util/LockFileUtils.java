/*
 * Works out from the file extension whether a note file is locked and in which format. SPD and SNB
 * files, including their bak copies, are inspected by their converters, and every other extension
 * counts as unlocked. The two document-based methods first look up the locked file path attached
 * to a document and then pass it to getLockType, so a failed lookup ends as 0.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.memoconverter.SNBConverter;
import com.samsung.android.support.senl.document.memoconverter.SPDConverter;

public class LockFileUtils {
    private static final String TAG = "LockFileUtils";

    // Returns 0 when not locked, 2 for a locked SPD file, 3 for a locked SNB file
    public static int getLockType(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        // Suffix checks are case-sensitive, so a name ending in .SPD falls through to 0.
        if (path.endsWith(".spd") || path.endsWith(".spdbak")) {
            return isLockedSPD(context, path)
                    ? 2
                    : 0;

        } else if (path.endsWith(".memo")) {
            // Memo files are reported as unlocked without being opened.
            return 0;

        } else if (path.endsWith(".snb") || path.endsWith(".snbbak")) {
            return isLockedSNB(context, path)
                    ? 3
                    : 0;
        } else {
            return 0;
        }
    }

    public static int getLockTypeFromSdoc(Context context, SpenSDoc mSDoc) {
        String lockedFilePath = null;
        try {
            lockedFilePath = mSDoc.getBoundFilePath(Constants.SNote.SDOC_LOCKED_FILE_KEY);
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "getLockTypeFromSdoc, e : " + e.getMessage());
        }

        // A null path from a failed lookup gets 0 from the empty check in getLockType.
        return getLockType(context, lockedFilePath);
    }

    /**
     * @param context context used to inspect the locked file
     * @param wNote   note whose attached locked file is checked
     * @return lock type of the attached locked file, 0 if it is not locked
     */
    public static int getLockTypeFromSdocx(Context context, SpenWNote wNote) {
        String lockFilePath = null;
        try {
            // Checking hasAttachedFile first means a note with no locked file keeps a null path
            // and reports 0.
            if (wNote.hasAttachedFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY)) {
                lockFilePath = wNote.getAttachedFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY);
            }
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "getLockTypeFromSdocx, e : " + e.getMessage());
        }
        return getLockType(context, lockFilePath);
    }

    private static boolean isLockedSNB(Context context, String path) {
        // A new converter is built for every check; nothing is kept between calls.
        SNBConverter snbConverter = new SNBConverter(context);
        return snbConverter.isLocked(path);
    }

    private static boolean isLockedSPD(Context context, String path) {
        SPDConverter spdConverter = new SPDConverter(context);
        return spdConverter.isLocked(path);
    }
}
