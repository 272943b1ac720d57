/*
 * Reads the version number that follows "cover_v" in a file name, returning 0 when the name is
 * empty, lacks the marker, or has a non-numeric tail.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

public class NotesDocumentCoverUtils {
    private static final String TAG = DataLogger.createTag("NotesDocumentCoverUtils");

    private static final String COVER_VERSION = "cover_v";

    static public int getVersion(String fileName) {
        int version = 0;
        if (TextUtils.isEmpty(fileName)) {
            return version;
        }

        // Only the first occurrence of the marker is used.
        int startIndex = fileName.indexOf(COVER_VERSION);
        if (startIndex < 0) {
            return version;
        }

        startIndex += COVER_VERSION.length();

        try {
            // The whole rest of the name must parse as an integer: "cover_v3" gives 3, but
            // "cover_v3.png" throws and leaves 0.
            version = Integer.parseInt(fileName.substring(startIndex));
        } catch (NumberFormatException e) {
            LoggerBase.e(TAG, "getVersion, e: " + e.getMessage());
        }
        return version;
    }

}
