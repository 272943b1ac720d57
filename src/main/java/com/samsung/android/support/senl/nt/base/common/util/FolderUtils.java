/*
 * Builds default folder names and checks display names. A name is rejected when it is null or
 * empty, or when encoding it to Base64 throws, and each rejection is logged.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class FolderUtils {
    private static final String TAG = "FolderUtils";

    public static String getNewFolderName(long count) {
        // The count is shown one higher in the name, so a count of 0 gives "New Folder_1".
        return "New Folder_" + (count + 1);
    }

    public static boolean isValidFolderName(String name) {
        if (name == null || name.isEmpty()) {
            Debugger.e(TAG, "isValidFolderName() : display name is empty!");
            return false;
        }

        try {
            Base64Utils.encodeBase64(name);
        } catch (Exception e) {
            Debugger.e(TAG, "isValidFolderName() : display name is corrupt!");
            return false;
        }
        return true;
    }
}
