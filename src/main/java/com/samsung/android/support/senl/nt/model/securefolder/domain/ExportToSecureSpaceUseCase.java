/*
 * Copies notes chosen by UUID into the secure-folder temp directory as .sdocx files, then passes
 * those files to SecureFolderUtils.moveFiles. The direction is fixed at construction from
 * isSecureFolderMode: ToNormalFolder inside the secure folder, ToSecureFolder otherwise, and it
 * supplies the file-name prefix and log tag. doInBackground checks that the feature is enabled,
 * loads the entities, and requires the temp directory plus a valid file for every UUID.
 * exportFiles then copies each note, recording the UUID and temp path both in mExportInfo and in
 * SecureFolderDataRepository. Any non-zero result removes those temp files and mappings, and the
 * listener gets onExportStarted before the work and onExportFinished once after it.
 */
package com.samsung.android.support.senl.nt.model.securefolder.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;
import com.samsung.android.support.senl.nt.model.securefolder.repository.SecureFolderDataRepository;
import com.samsung.android.support.senl.nt.model.utils.DocumentCopyUtils;
import com.samsung.android.support.senl.nt.model.utils.DocumentTimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportToSecureSpaceUseCase extends AsyncTask<Void, Void, Integer> {
    @SuppressLint("StaticFieldLeak")
    private final Context mAppContext;
    private final List<String> mDocUuids;
    private final String mTag;
    private final SecureFolderConstants.ExportType mType;
    private Listener mListener;

    /**
     * Filled in by tempDirExists(); createDstFilePath builds names from it, so copying must only
     * happen after that check succeeds.
     */
    private String mTempDirectoryPath = "";
    private final SecureFolderDataRepository mSecureFolderDataRepository = new SecureFolderDataRepository();
    /**
     * Maps note UUID to its temp file path for files copied in this run. It supplies the paths to
     * move, the log lines and the cleanup list, and lets createDstFilePath avoid giving two notes
     * the same name.
     */
    private final Map<String, String> mExportInfo = new HashMap<>();

    public interface Listener {
        void onExportStarted();

        void onExportFinished(@SecureFolderConstants.Result int result);
    }

    public ExportToSecureSpaceUseCase(Context context, List<String> uuids, @NonNull Listener listener) {
        this.mAppContext = context;
        this.mDocUuids = uuids;
        this.mListener = listener;
        // mType must be assigned first because the tag is built from its name.
        this.mType = getType();
        this.mTag = ModelLogger.createSecureFolderTag("ExportTo" + mType.name());
    }

    @Override
    public Integer doInBackground(Void... args) {
        Thread.currentThread().setName(mTag);

        LoggerBase.v(mTag, "export, start: " + mDocUuids);
        if (!SecureFolderUtils.isEnabled(mAppContext)) {
            // 2 marks the feature being disabled; every other failure in this task returns 1.
            return 2;
        }

        List<NotesDocumentEntity> entities = NotesDataRepositoryFactory.newInstance(mAppContext)
                .createDocumentDataRepository().getEntitiesByUuids(mDocUuids);
        // tempDirExists runs first because it sets mTempDirectoryPath; if it fails, the
        // short-circuit skips isValid.
        if (!tempDirExists() || !isValid(entities)) {
            return 1;
        }

        @SecureFolderConstants.Result
        int result = exportFiles(entities);
        // Cleanup happens only on failure. On success the path-to-UUID mappings stay in
        // SecureFolderDataRepository, which is where DeleteMovedNoteToSecureSpace looks up the
        // UUID for a temp path.
        if (result != 0) {
            deleteTempFiles();
        }
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onExportStarted();
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        LoggerBase.i(mTag, "onPostExecute, result: " + result);
        // The listener is cleared after its first call, so it is notified at most once; an
        // exception it throws is logged instead of propagated.
        try {
            if (mListener != null) {
                mListener.onExportFinished(result);
                mListener = null;
            }
        } catch (Exception e) {
            LoggerBase.e(mTag, "onPostExecute, e: " + e);
        }
    }

    @SecureFolderConstants.Result
    private int exportFiles(List<NotesDocumentEntity> entities) {
        // Copying stops at the first failed note, and files copied before it stay in mExportInfo
        // for deleteTempFiles to remove.
        if (!copyToTempSpace(entities)) {
            return 1;
        }

        try {
            // A false result and a thrown exception both map to 1, which makes doInBackground
            // remove the temp files.
            boolean result = SecureFolderUtils.moveFiles(mAppContext, new ArrayList<>(mExportInfo.values()));
            if (!result) {
                LoggerBase.f(mTag, "exportFiles, fail to move files");
                return 1;
            }
        } catch (Exception e) {
            LoggerBase.f(mTag, "exportFiles, invoke, e: " + e.getMessage());
            return 1;
        }

        printFileLogs();
        return 0;
    }

    private void printFileLogs() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mExportInfo.entrySet()) {
            sb.append("exportFiles, uuid: ").append(entry.getKey())
                    .append(", tmpPath: ").append(DataLogger.getEncode(entry.getValue())).append('\n');
        }
        LoggerBase.f(mTag, sb.toString());
    }

    private SecureFolderConstants.ExportType getType() {
        return SecureFolderUtils.isSecureFolderMode() ? SecureFolderConstants.ExportType.ToNormalFolder : SecureFolderConstants.ExportType.ToSecureFolder;
    }

    private boolean tempDirExists() {
        mTempDirectoryPath = SecureFolderUtils.getTempDirPath(mAppContext);
        if (mTempDirectoryPath.isEmpty()) {
            LoggerBase.e(mTag, "tempDirExists, fail to create temp directory");
            return false;
        }
        return true;
    }

    private boolean isValid(List<NotesDocumentEntity> entities) {
        // A UUID missing from the database shrinks the entity list; for example, 3 UUIDs with 2
        // entities found fails the whole export.
        if ((mDocUuids.size() != entities.size())) {
            LoggerBase.e(mTag, "isValid, some notes are not in DB, entities: " + entities.size());
            return false;
        }
        for (NotesDocumentEntity entry : entities) {
            // A single sdoc note, or a single note whose file is missing, rejects the entire batch
            // before anything is copied.
            if (entry.isSdoc()) {
                LoggerBase.e(mTag, "isValid, sdoc is not supported: " + entry.getUuid());
                return false;
            }
            if (!new File(entry.getFilePath()).exists()) {
                LoggerBase.e(mTag, "isValid, there is no file: " + entry.getUuid());
                return false;
            }
        }
        return true;
    }

    private void deleteTempFiles() {
        LoggerBase.d(mTag, "deleteTempFiles: " + mExportInfo.size());
        // Mappings are removed before the files; a failed file delete is logged and the loop moves
        // on to the next path.
        mSecureFolderDataRepository.removeDocumentUuids(mExportInfo.values());
        for (String dstFilePath : mExportInfo.values()) {
            try {
                FileUtils.deleteFile(new File(dstFilePath));
            } catch (Exception e) {
                LoggerBase.e(mTag, "deleteTempFiles, e: " + e);
            }
        }
    }

    public boolean copyToTempSpace(List<NotesDocumentEntity> entities) {
        for (NotesDocumentEntity entity : entities) {
            boolean result = copyFile(entity);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    private boolean copyFile(NotesDocumentEntity entity) {
        String srcFilePath = entity.getFilePath();
        String dstFilePath = createDstFilePath();

        // Only a successful copy gets its display times set and is recorded in the repository and
        // in mExportInfo.
        boolean copyResult = copyFile(srcFilePath, dstFilePath);
        if (copyResult) {
            DocumentTimeUtils.setDisplayTimes(dstFilePath, entity.getCreatedAt(), entity.getLastModifiedAt());
            mSecureFolderDataRepository.addDocumentUuid(dstFilePath, entity.getUuid());
            mExportInfo.put(entity.getUuid(), dstFilePath);
        } else {
            LoggerBase.e(mTag, "copyFile, fail to copy a file : " + DataLogger.getEncode(dstFilePath));
        }
        return copyResult;
    }

    private boolean copyFile(String srcFilePath, String dstFilePath) {
        try {
            DocumentCopyUtils.copy(mAppContext, srcFilePath, dstFilePath);
        } catch (Exception e) {
            LoggerBase.e(mTag, "copyFile, e: " + e);
            return false;
        }
        // The copy counts as successful only if ExceptionLogger.fileExists reports the destination
        // file afterwards.
        return ExceptionLogger.fileExists(dstFilePath);
    }

    @VisibleForTesting
    public String createDstFilePath() {
        // The name is the temp dir, the type prefix, the current millis and ".sdocx", for example
        // "<temp>/<prefix>123456789.sdocx". The millis value is advanced while the name is taken.
        long time = System.currentTimeMillis();
        String path = mTempDirectoryPath + File.separator + mType.getPrefix() + time + ".sdocx";
        // Both names already handed out in this run and files on disk count as taken. For example,
        // if two notes are copied within millisecond 1000, the first gets "...1000.sdocx" and the
        // second finds that path in mExportInfo and gets "...1001.sdocx".
        while (mExportInfo.containsValue(path) || new File(path).exists()) {
            time++;
            path = mTempDirectoryPath + File.separator + mType.getPrefix() + time + ".sdocx";
        }
        return path;

    }
}
