/*
 * Imports the .sdocx files waiting in the secure-folder temp directory as new notes, then clears
 * old leftover files there. The direction comes from isSecureFolderMode: FromNormalFolder inside
 * the secure folder, FromSecureFolder otherwise, and it supplies both the import prefix and the
 * delete prefix for file names. doInBackground returns 1 when the menu is unsupported or the temp
 * path is empty. Otherwise it imports, then deletes, and returns 0 whatever happened to individual
 * files. Each file imported successfully is deleted, and files with the delete prefix that are
 * older than 24 hours are removed.
 */
package com.samsung.android.support.senl.nt.model.securefolder.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocXTask;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class ImportFromSecureSpaceUseCase extends AsyncTask<Void, Void, Integer> {
    /**
     * Age in hours that a delete-prefix file must exceed before deleteDummyFiles removes it.
     */
    private static final int DELETE_CONDITION_HOUR = 24;

    @SuppressLint("StaticFieldLeak")
    private final Context mAppContext;
    private final String mTag;
    private final SecureFolderConstants.ImportType mType;

    /**
     * Set in doInBackground before importFiles and deleteDummyFiles run; both list files from this
     * directory.
     */
    private String mTempDirectoryPath = "";

    public ImportFromSecureSpaceUseCase(Context context) {
        this.mAppContext = context;
        this.mType = getType();
        this.mTag = ModelLogger.createSecureFolderTag("Import" + mType.name());
    }

    @Override
    public Integer doInBackground(Void... args) {
        Thread.currentThread().setName(mTag);

        if (!SecureFolderUtils.isMenuSupported(mAppContext)) {
            return 1;
        }

        mTempDirectoryPath = SecureFolderUtils.getTempDirPath(mAppContext);
        if (mTempDirectoryPath.isEmpty()) {
            LoggerBase.d(mTag, "temp directory path is empty");
            return 1;
        }

        importFiles();
        deleteDummyFiles();
        // Per-file import or delete failures do not change this result.
        return 0;
    }

    private void importFiles() {
        File[] targetFiles = getImportTargetFiles();
        if (targetFiles == null || targetFiles.length == 0) {
            LoggerBase.i(mTag, "importFiles, there is no target file");
            return;
        }

        LoggerBase.f(mTag, "importFiles: " + targetFiles.length);
        // The try wraps the whole loop, so an exception on one file ends processing of the rest;
        // those files stay for a later run.
        try {
            for (File file : targetFiles) {
                boolean result = importDocument(file);
                if (!result) {
                    // A file that failed to import is kept in the temp directory, so the next run
                    // tries it again.
                    continue;
                }
                result = FileUtils.deleteFile(file);
                if (!result) {
                    LoggerBase.e(mTag, "importFiles, fail to delete: " + DataLogger.getEncode(file.getPath()));
                }
            }
        } catch (Exception e) {
            LoggerBase.f(mTag, "importFiles, e: " + e.getMessage());
        }
    }

    private boolean importDocument(File file) {
        boolean result;
        SecureFolderUtils.detachLockedSNote(mAppContext, file.getPath());
        String importUuid = UUIDUtils.newUUID(mAppContext);
        // The note is imported under the UUID created just above, with setIsNew(true), not under
        // any UUID it had before.
        result = importSdocX(new ImportSdocXParam()
                .setContext(mAppContext)
                .setUuid(importUuid)
                .setExternalPath(file.getPath())
                .setIsNew(true));
        LoggerBase.f(mTag, "importDocument, result: " + result + ", uuid: " + importUuid + ", tmpPath: " + DataLogger.getEncode(file.getPath()));
        return result;
    }

    private void deleteDummyFiles() {
        File[] targetFiles = getDeleteTargetFiles();
        // File.listFiles returns null when the path is not a readable directory; an empty array
        // falls through and the loop does nothing.
        if (targetFiles == null) {
            LoggerBase.i(mTag, "deleteDummyFiles, there is no target file");
            return;
        }

        Calendar cal = Calendar.getInstance();
        // The cutoff is 24 hours before now. For example, at 12:00 a file last modified at 11:59
        // the previous day is deleted, while one modified at 12:01 the previous day is kept.
        cal.add(Calendar.HOUR, -DELETE_CONDITION_HOUR);
        Date date = cal.getTime();

        for (File file : targetFiles) {
            if (new Date(file.lastModified()).before(date)) {
                try {
                    boolean result = FileUtils.deleteFile(file);
                    // A delete that returns false is skipped without a log, and an IOException is
                    // only logged at verbose level.
                    if (result) {
                        LoggerBase.f(mTag, "deleteDummyFiles, delete: " + DataLogger.getEncode(file.getAbsolutePath()));
                    }
                } catch (IOException e) {
                    LoggerBase.v(mTag, "deleteDummyFiles, e: " + e);
                }
            }
        }
    }

    private File[] getImportTargetFiles() {
        // The name must start with the import prefix and end with "sdocx" (no dot is required).
        // For example, with prefix P, "P123.sdocx" matches.
        FilenameFilter filter = (dir, name) -> name.endsWith("sdocx") && name.startsWith(mType.getImportFilePrefix());
        return new File(mTempDirectoryPath).listFiles(filter);
    }

    private File[] getDeleteTargetFiles() {
        FilenameFilter filter = (dir, name) -> name.endsWith("sdocx") && name.startsWith(mType.getDeleteFilePrefix());
        return new File(mTempDirectoryPath).listFiles(filter);
    }

    private SecureFolderConstants.ImportType getType() {
        return SecureFolderUtils.isSecureFolderMode() ? SecureFolderConstants.ImportType.FromNormalFolder : SecureFolderConstants.ImportType.FromSecureFolder;
    }

    @VisibleForTesting
    public boolean importSdocX(ImportSdocXParam param) {
        return new ImportSdocXTask(param)
                .setImported(true)
                .call();
    }

}
