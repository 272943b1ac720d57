/*
 * Imports one shared note file in the background. The Uri is copied into the sync cache directory,
 * the copy's extension picks the .sdoc or .sdocx importer, and the outcome is stored as a string
 * code in a Result. onPreExecute shows the progress dialog or cancels. onPostExecute dismisses it,
 * turns the code into at most one ICallback call and releases the context. Unsupported types are
 * reported directly from the background thread, so notifyCallback skips them.
 */
package com.samsung.android.support.senl.nt.app.trigger.task;

import util.SyncUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.UriFileUtils;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocTask;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocXTask;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocParam;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;

import java.io.File;
import java.io.IOException;

public class TriggerImportTask extends AbsTriggerTask<Uri, Void, TriggerImportTask.Result> {
    private static final String TAG = "TriggerImportTask";
    /**
     * Prefix for the timestamped file name used when the Uri yields no usable name.
     */
    private static final String TRIGGER_IMPORT_PREFIX = "TrImport";
    /**
     * Result codes matched in notifyCallback; a Result whose code stays empty falls to its default
     * branch.
     */
    private static final String UNSUPPORTED_DOC_TYPE = "UNSUPPORTED_DOC_TYPE";
    private static final String SDOC_IMPORT_SUCCESS = "SDOC_IMPORT_SUCCESS";
    private static final String SDOCX_IMPORT_SUCCESS = "SDOCX_IMPORT_SUCCESS";
    private static final String IMPORT_FAIL_WITH_MSG = "IMPORT_FAIL_WITH_MSG";

    /**
     * Invoked from onPostExecute on the main thread, except onFailedUnsupportedDocType, which
     * doInBackground calls on the worker thread.
     */
    private final ICallback mCallback;

    public interface ICallback {
        void onSdocxImported(String uuid);
        void onSdocImported(String uuid);
        void onFailedUnsupportedDocType(String filePath);
        void onFailedWithError(boolean isUnsupportedVersion, String msg);
        void onFailed(String msg);
    }

    public TriggerImportTask(Context context, ConverterDialogManager dialogManager, ICallback callback) {
        super(context, dialogManager);
        mCallback = callback;
    }

    @Override
    public TriggerImportTask.Result doInBackground(Uri... params) {
        Thread.currentThread().setName(TAG + "-thread");
        // downloadFile returns "" on any failure; "" ends with neither extension, so it takes the
        // unsupported branch with an empty path.
        final String absolutePath = downloadFile(mContextRef.get(), params[0]);
        final Result result = new Result().setPath(absolutePath);

        // Order does not matter: "a.sdocx" does not end with ".sdoc", so each extension matches
        // only its own branch.
        if (absolutePath.endsWith(".sdoc")) {
            importSdoc(result);
        } else if (absolutePath.endsWith(".sdocx")) {
            importSdocx(result);
        } else {
            mCallback.onFailedUnsupportedDocType(result.getPath());
            result.setResult(UNSUPPORTED_DOC_TYPE);
        }
        return result;
    }

    /**
     * Picks a file name, builds a path under the cache directory, checks that the path stays
     * inside it, and copies the Uri there. It returns the absolute path, or "" if the name, the
     * directory, the containment check or the copy fails.
     */
    public String downloadFile(Context context, @NonNull final Uri uri) {
        String fileName;
        // The name comes from the path that getPath resolves; an unrecognised scheme gives an
        // empty path.
        fileName = FileUtils.extractFile(getPath(context, uri));
        if (TextUtils.isEmpty(fileName)) {
            String extension = FileUtils.getExtensionFromUri(context, uri);
            if (!TextUtils.isEmpty(extension)) {
                // Fallback when no name is found: a time-based name built from the prefix and the
                // Uri's extension.
                fileName = FileExtensions.getFileNameByTime(TRIGGER_IMPORT_PREFIX, extension);
            } else {
                MainLogger.w(TAG, "downloadFile, failed to extract fileName");
                return "";
            }
        }
        String cacheDirPath = SyncUtils.getCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDirPath)) {
            MainLogger.w(TAG, "downloadFile, failed to get cache directory");
            return "";
        }
        String path = new StringBuilder(cacheDirPath)
                .append(File.separator)
                .append(fileName)
                .toString();
        // Rejects names that resolve outside the cache directory. Example: cache "/data/c" and
        // name "../x.sdoc" canonicalise to "/data/x.sdoc", which does not start with "/data/c/".
        if (!isInsideDirectory(cacheDirPath, path)) {
            MainLogger.w(TAG, "downloadFile, invalid file name");
            return "";
        }
        // Removes any file left at this path by an earlier import before the new copy is written.
        FileUtils.deleteFile(path);
        if (!UriFileUtils.saveUriToFile(context, uri, path)) {
            if (!TextUtils.isEmpty(path)) {
                FileUtils.deleteFile(path);
            }
            MainLogger.w(TAG, "downloadFile, failed to download a file from Uri");
            return "";
        }
        MainLogger.d(TAG, "downloadFile, path: " + MainLogger.getEncode(path));
        return path;
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
        notifyCallback(result);
        release();
    }

    /**
     * Canonical paths resolve ".." segments before the comparison. The appended separator stops a
     * sibling such as "/data/cache2/x" matching base "/data/cache". An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * For content Uris, tries a real file path first, then the resolver's display name. For file
     * Uris, returns the Uri path. Any other scheme gives "".
     */
    private String getPath(final Context context, @NonNull final Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String path = UriFileUtils.getPath(context, uri);
            if (TextUtils.isEmpty(path)) {
                return UriFileUtils.getContentName(context.getContentResolver(), uri);
            }
            return path;
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /**
     * Mutable outcome passed from doInBackground to onPostExecute. Its setters return this so they
     * can be chained. All strings start as "" rather than null, because a switch on a null String
     * throws a NullPointerException.
     */
    public static class Result {
        private String mResult;
        private String mPath;
        private String mUuid;
        private String mMsg;
        /**
         * Set only by the sdocx importer's unsupported-version listener.
         */
        private boolean mIsUnsupportedVersion;

        public Result() {
            mResult = "";
            mPath = "";
            mUuid = "";
            mMsg = "";
        }

        public String getResult() {
            return mResult;
        }

        public Result setResult(String result) {
            mResult = result;
            return this;
        }

        public String getPath() {
            return mPath;
        }

        public Result setPath(String path) {
            mPath = path;
            return this;
        }

        public String getUuid() {
            return mUuid;
        }

        public Result setUuid(String uuid) {
            mUuid = uuid;
            return this;
        }

        public String getMsg() {
            return mMsg;
        }

        public Result setMsg(String msg) {
            mMsg = msg;
            return this;
        }

        public boolean isUnsupportedVersion() {
            return mIsUnsupportedVersion;
        }

        public Result setUnsupportedVersion(boolean isUnsupportedVersion) {
            mIsUnsupportedVersion = isUnsupportedVersion;
            return this;
        }
    }

    /**
     * Imports the cached .sdoc under a fresh UUID and records success with that UUID, or a failure
     * message. Exceptions become a failure message instead of propagating. The finally block
     * passes the downloaded path to trimCache whatever the outcome.
     */
    private void importSdoc(Result result) {
        final String uuid = UUIDUtils.newUUID(mContextRef.get());
        try {
            final ImportSdocParam importSdocParam = new ImportSdocParam()
                    .setContext(mContextRef.get())
                    .setUuid(uuid)
                    .setExternalPath(result.getPath())
                    .setCaller(TAG);

            boolean isImportSuccess = new ImportSdocTask(importSdocParam)
                    .setImported(true)
                    .call();

            if (isImportSuccess) {
                result.setResult(SDOC_IMPORT_SUCCESS)
                        .setUuid(uuid);
            } else {
                result.setResult(IMPORT_FAIL_WITH_MSG)
                        .setMsg("convertFromUri, failed to import import sdoc: " + uuid);
            }
        } catch (Exception e) {
            result.setResult(IMPORT_FAIL_WITH_MSG)
                    .setMsg("convertFromUri, exception during import sdoc: " + uuid + " / e : " + e.getMessage());
        } finally {
            SyncUtils.trimCache(result.getPath());
        }
    }

    /**
     * Same flow as importSdoc for .sdocx, plus a listener that records an unsupported-version
     * error on the same Result.
     */
    private void importSdocx(Result result) {
        final String uuid = UUIDUtils.newUUID(mContextRef.get());
        try {
            final ImportSdocXParam importSdoxParam = new ImportSdocXParam()
                    .setContext(mContextRef.get())
                    .setUuid(uuid)
                    .setExternalPath(result.getPath())
                    .setCaller(TAG);

            boolean isImportSuccess = new ImportSdocXTask(importSdoxParam)
                    .setImported(true)
                    .setImportTaskListener(new ImportDocumentManagerContract.ImportTaskListener() {
                        @Override
                        public boolean onUnsupportedVersionError(@Nullable String id, @Nullable String version) {
                            // Marks the shared Result, so a following false return reaches
                            // onFailedWithError with isUnsupportedVersion true.
                            result.setUnsupportedVersion(true);
                            return true;
                        }
                    })
                    .call();

            if (isImportSuccess) {
                result.setResult(SDOCX_IMPORT_SUCCESS)
                        .setUuid(uuid);
            } else {
                result.setResult(IMPORT_FAIL_WITH_MSG)
                        .setMsg("convertFromUri, failed to import sdocx: " + uuid);
            }
        } catch (Exception e) {
            result.setResult(IMPORT_FAIL_WITH_MSG)
                    .setMsg("convertFromUri, exception during import sdocx: " + uuid + " / e : " + e.getMessage());
        } finally {
            SyncUtils.trimCache(result.getPath());
        }
    }

    /**
     * Turns the stored code into one callback. UNSUPPORTED_DOC_TYPE calls nothing because
     * doInBackground already reported it.
     */
    private void notifyCallback(Result result) {
        MainLogger.i(TAG, "notifyCallback, result : " + result.getResult());
        switch (result.getResult()) {
            case SDOC_IMPORT_SUCCESS:
                mCallback.onSdocImported(result.getUuid());
                break;
            case SDOCX_IMPORT_SUCCESS:
                mCallback.onSdocxImported(result.getUuid());
                break;
            case IMPORT_FAIL_WITH_MSG: {
                mCallback.onFailedWithError(result.isUnsupportedVersion(), result.getMsg());
                break;
            }
            case UNSUPPORTED_DOC_TYPE:
                // has already notified
                break;
            // Any other code, including the initial empty string, is reported as onFailed.
            default:
                mCallback.onFailed("unexpected case");
                break;
        }
    }

    /**
     * mDialogManager must be non-null here. If the dialog cannot be shown, the failure is reported
     * and the task is cancelled, so AsyncTask runs onCancelled instead of onPostExecute.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!mDialogManager.showImportProgressDialog()) {
            mCallback.onFailed("onPreExecute, cannot create a dialog");
            cancel(true);
        }
    }
}
