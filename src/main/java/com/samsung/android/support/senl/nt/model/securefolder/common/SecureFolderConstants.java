/*
 * Holds the action, extra key, authority and package names used by the secure folder receiver and
 * provider, the temp folder name, and the file-name prefixes that mark a moved note. ImportType
 * and ExportType pair these prefixes so that the prefix written on export matches the prefix one
 * import type looks for. Result lists the integer outcome codes.
 */
package com.samsung.android.support.senl.nt.model.securefolder.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SecureFolderConstants {
    public static final String ACTION_NOTE_FILE_MOVED_DONE = "com.samsung.android.app.notes.model.ACTION_FILE_OPERATIONS_DONE";

    public static final String KEY_DELETE_FILE_PATH = "deletedFilePath";
    public static final String PREFIX_FROM_SECURE_FOLDER = "FromFS_";
    public static final String PREFIX_TO_SECURE_FOLDER = "FromPS_";
    public static final String AUTHORITY = "com.samsung.android.app.notes.movenote";
    public static final String SECURE_FOLDER_PACKAGE = "com.samsung.knox.securefolder";

    /**
     * Name of the subfolder under the app's private files directory that getTempDirPath creates.
     */
    public static final String TEMP_FOLDER_NAME = "move";

    /**
     * Source retention means this annotation only guides lint checks and leaves nothing at
     * runtime.
     */
    @IntDef(value = {
            Result.SUCCESS,
            Result.ERROR_FAILED,
            Result.ERROR_SECURE_FOLDER_DISABLED,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
        int SUCCESS = 0;
        int ERROR_FAILED = 1;
        int ERROR_SECURE_FOLDER_DISABLED = 2;
    }

    /**
     * Each import type recognises one prefix on incoming files and names the other prefix for
     * deletion. For example, FromSecureFolder imports "FromFS_" files and deletes "FromPS_" ones.
     */
    public enum ImportType {
        FromSecureFolder(PREFIX_FROM_SECURE_FOLDER, PREFIX_TO_SECURE_FOLDER),
        FromNormalFolder(PREFIX_TO_SECURE_FOLDER, PREFIX_FROM_SECURE_FOLDER);

        private final String mImportFilePrefix;
        private final String mDeleteFilePrefix;

        ImportType(String importPrefix, String deletePrefix) {
            mImportFilePrefix = importPrefix;
            mDeleteFilePrefix = deletePrefix;
        }

        public String getDeleteFilePrefix() {
            return mDeleteFilePrefix;
        }

        public String getImportFilePrefix() {
            return mImportFilePrefix;
        }
    }

    /**
     * ToSecureFolder writes "FromPS_", the same prefix ImportType.FromNormalFolder imports, and
     * ToNormalFolder writes "FromFS_", which FromSecureFolder imports.
     */
    public enum ExportType {
        ToSecureFolder(PREFIX_TO_SECURE_FOLDER),
        ToNormalFolder(PREFIX_FROM_SECURE_FOLDER);

        private final String mExportFilePrefix;

        ExportType(String prefix) {
            mExportFilePrefix = prefix;
        }

        public String getPrefix() {
            return mExportFilePrefix;
        }
    }
}
