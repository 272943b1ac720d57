/*
 * Copies PDF templates into a cache folder on a single background thread, either from a list of
 * content URIs or, when no URIs are given, from bundled raw resources, and makes a thumbnail for
 * each copy so that only files with a thumbnail are kept. executeTask picks the path. The worker
 * collects the kept paths, and runNotifyCallback posts the result back through mHandler, which
 * also shows and dismisses a non-cancelable progress dialog. Failures are OR-ed into one error
 * code that travels with the result and is reset by clear. rNotification holds whichever posted
 * runnable is pending, so the dialog runnable and the result runnable share it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.view.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfImport;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.AddPdfUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.SingleThreadTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.util.PdfTemplateThumbnail;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskDownloadPdfTemplate extends SingleThreadTask<TaskDownloadPdfTemplate.InputValues, TaskDownloadPdfTemplate.ResultValues> {
    private static final String TAG = CTLogger.createTag("TaskDownloadPdfTemplate");
    private static final String PROGRESS_DIALOG = "pdf_template_dialog";
    /**
     * Size cap in megabytes, handed to AddPdfUtil at the start of each run and read back as the
     * download limit for URI imports.
     */
    public static final int MAXIMUM_PDF_TEMPLATE_SIZE_MB = 5;
    /**
     * Runnable waiting on mHandler: either the show-dialog runnable or the result runnable.
     * showProgressDialog posts nothing while it is non-null.
     */
    private Runnable rNotification;
    /**
     * Bit mask built up by setErrorCode during one run and zeroed again in clear.
     */
    private int mErrorCode = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this task, so posted
     * runnables run there and not on the executor thread.
     */
    private final Handler mHandler = new Handler();
    private FragmentManager mFragmentManager;
    /**
     * Marks a version suffix in cached names. clearCachePath deletes every file whose path starts
     * with the base path plus this marker.
     */
    public static final String VERSION_PRE_FIX = "_v";

    /**
     * Request for one run. When mUriList is null or empty, the bundled templates are copied
     * instead.
     */
    public static class InputValues implements Task.InputValues {
        private final FragmentManager mFragmentManager;
        private final Context mContext;
        private final SpenNotePdfImport mSpenNotePdfImport;
        private List<Uri> mUriList;
        private final String mCachePath;
        /**
         * Only read on the URI path. true replaces older versions of the same template; false
         * writes a new uniquely named file next to them.
         */
        private boolean mIsDefault = true;

        public InputValues(FragmentManager manager, Context context, SpenNotePdfImport spenNotePdfImport, String cachePath) {
            this.mFragmentManager = manager;
            this.mContext = context;
            this.mSpenNotePdfImport = spenNotePdfImport;
            this.mCachePath = cachePath;
        }

        public InputValues(FragmentManager manager, Context context, SpenNotePdfImport spenNotePdfImport, List<Uri> uriList, String cachePath, boolean isDefault) {
            this(manager, context, spenNotePdfImport, cachePath);
            this.mUriList = uriList;
            this.mIsDefault = isDefault;
        }
    }

    /**
     * Paths kept for this run plus the accumulated error bits, with the context needed to show a
     * toast for them.
     */
    public static class ResultValues implements Task.ResultValues {
        private final List<String> mPathList;
        private final int mErrorCode;
        private Context mContext;

        public ResultValues(Context context, List<String> pathList, int errorCode) {
            this.mContext = context;
            this.mPathList = pathList;
            this.mErrorCode = errorCode;
        }

        /**
         * The toast text is chosen by AddPdfUtil from the combined error bits, so several failures
         * in one run produce a single toast.
         */
        public void showErrorToast(boolean isTextBox) {
            ComposerLogger.logWithNumber(new StringBuilder("showErrorToast#"), this.mErrorCode, TAG);
            AddPdfUtil.showErrorToast(this.mContext, this.mErrorCode, isTextBox);
        }

        public Context getContext() {
            return mContext;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public List<String> getPathList() {
            return mPathList;
        }
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public void executeTask(InputValues requestValues) {
        // Stored before the worker starts because the dialog runnables read it later on the
        // handler thread.
        mFragmentManager = requestValues.mFragmentManager;
        Context context = requestValues.mContext;

        // A new single-thread executor is created on every call and stored in the field inherited
        // from SingleThreadTask.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logger.startTime(String.valueOf(hashCode()), TAG, "download pdf template start.");
                // Must come before any download, since the URI path reads the limit back through
                // AddPdfUtil.getMaximumPdfSize().
                AddPdfUtil.setMaximumPdfSizeMB(MAXIMUM_PDF_TEMPLATE_SIZE_MB);
                PdfTemplateThumbnail.PdfTemplateInfo info = new PdfTemplateThumbnail.PdfTemplateInfo(
                        requestValues.mSpenNotePdfImport,
                        requestValues.mCachePath
                );

                List<String> pathList = new ArrayList<>();
                boolean isSuccess = true;
                if (requestValues.mUriList != null && !requestValues.mUriList.isEmpty()) {
                    pathList = uriDownloadPdf(context, info, requestValues.mUriList, requestValues.mIsDefault);
                    // Success only if every URI produced a path. With 3 URIs and 2 kept paths this
                    // is false. The bundled-template path always reports success with an empty
                    // list.
                    isSuccess = requestValues.mUriList.size() == pathList.size();
                } else {
                    defaultTemplatePdfDownload(context, info);
                }

                Logger.endTime(String.valueOf(hashCode()), TAG, "download pdf template end.");
                // mErrorCode is read here, after all work, so the result carries every bit set
                // during this run.
                runNotifyCallback(isSuccess, new ResultValues(context, pathList, mErrorCode));
            }
        });
    }

    private void setErrorCode(int errorCode) {
        // OR-ing keeps earlier bits, so if one URI has the wrong format and another fails its
        // thumbnail, both conversions stay set in the result.
        this.mErrorCode |= AddPdfUtil.getConvertErrorCode(errorCode);
    }

    private void runNotifyCallback(boolean isSuccess, ResultValues response) {
        if (rNotification != null) {
            // Drops any runnable still pending, including a show-dialog runnable that has not run
            // yet, so the dialog does not appear after the result is delivered.
            mHandler.removeCallbacks(rNotification);
        }
        rNotification = new Runnable() {
            @Override
            public void run() {
                notifyCallback(isSuccess, response);
                rNotification = null;
                // Runs after the callback, so the dialog is dismissed and the error code zeroed
                // only once the response has been handed over.
                clear();
            }
        };
        mHandler.post(rNotification);
    }

    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear ");
        if (rNotification != null) {
            mHandler.removeCallbacks(rNotification);
            rNotification = null;
        }
        dismissProgressDialog();
        this.mErrorCode = 0;
        super.clear();
    }

    private List<String> uriDownloadPdf(Context context, PdfTemplateThumbnail.PdfTemplateInfo info, List<Uri> uriList, boolean isDefault) {
        // Shown once for the whole batch. URIs that fail add nothing, so the list keeps input
        // order but may be shorter than uriList.
        showProgressDialog();
        ArrayList<String> pathList = new ArrayList<>();
        for (Uri uri : uriList) {
            String pdfFilePath = uriDownloadPdf(context, info, uri, isDefault);
            if (!TextUtils.isEmpty(pdfFilePath)) {
                pathList.add(pdfFilePath);
            }
        }
        return pathList;
    }

    // if isDefault is true, remove before pdf file version.
    private String uriDownloadPdf(Context context, PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo, Uri uri, boolean isDefault) {
        // The MIME type is checked before anything is downloaded. Any type without "pdf" in it is
        // rejected as a format error.
        String mimeType = ClipboardHelper.getMimeType(context, uri);
        if (mimeType == null || !mimeType.contains("pdf")) {
            ComposerLogger.logWithValue("UriDownloadPdf# mimeType is wrong. ", mimeType, TAG);
            setErrorCode(SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_FORMAT.ordinal());
            return null;
        }
        String pdfFileName = FileUtils.getFileNameFromUri(context, uri);
        String pdfFilePath = "";
        // If no display name is found, pdfFilePath stays empty and the file is kept at the path
        // chosen by the download below.
        if (!TextUtils.isEmpty(pdfFileName)) {
            // target path in the cache
            try {
                String targetPath;
                // Example: name "plan_v2.pdf" gives base "<cache>/plan", so "plan_v2.pdf",
                // "plan.pdf" and every "plan_v…" file are deleted before the new copy lands at
                // "<cache>/plan_v2.pdf".
                if (isDefault) {
                    targetPath = new File(pdfTemplateInfo.getCachePath(), pdfFileName).getAbsolutePath();
                    // A name that resolves outside the cache folder, such as one holding "../", is
                    // not used, and the download path is kept instead.
                    if (isInsideFolder(pdfTemplateInfo.getCachePath(), targetPath)) {
                        pdfFilePath = targetPath;
                        clearCachePath(pdfTemplateInfo.getCachePath(), pdfFilePath);
                    }
                } else {
                    // A unique path leaves existing templates with the same name untouched.
                    targetPath = FileUtils.generateUniqueFilePath(pdfTemplateInfo.getCachePath(), pdfFileName);
                    if (isInsideFolder(pdfTemplateInfo.getCachePath(), targetPath)) {
                        pdfFilePath = targetPath;
                    }
                }
            } catch (Exception e) {
                // Any failure here leaves pdfFilePath empty, so the file stays where the download
                // put it.
                ComposerLogger.logWithException(e, new StringBuilder("uriDownloadPdf# clearCachePath Exception : "), TAG);
            }
        }
        // From here pdfFileName holds the final target path, or is empty when no target was
        // chosen.
        pdfFileName = pdfFilePath;

        // Downloads into the cache folder under a name the picker utility chooses. Each failure
        // inside sets its own error bits before returning empty.
        String destPath = downloadTemplatePdf(context, pdfTemplateInfo, uri);
        if (TextUtils.isEmpty(destPath)) {
            LoggerBase.e(TAG, "uriDownloadPdf# pdfFilePath has some problem. uri:" + LoggerBase.getEncode(uri.toString()));
            return null;
        }
        if (TextUtils.isEmpty(pdfFileName)) {
            pdfFileName = destPath;
            LoggerBase.i(TAG, "uriDownloadPdf# pdfFileName is empty. uri:" + LoggerBase.getEncode(uri.toString()));
        } else {
            // Moves the checked download to the target chosen above, replacing the versions
            // cleared earlier in the default case.
            FileUtils.moveFile(destPath, pdfFileName);
        }

        pdfTemplateInfo.setPdfFilePath(pdfFileName);
        // The thumbnail is made from the file after app data is removed, so it shows what will be
        // stored.
        removeAppData(pdfTemplateInfo);
        String thumbnailName = PdfTemplateThumbnail.makeThumbnail(context, pdfTemplateInfo);
        // A template without a usable thumbnail is deleted and counted as a failure, which makes
        // the batch report isSuccess false.
        if (TextUtils.isEmpty(thumbnailName) || !ExceptionLogger.exists(thumbnailName)) {
            FileUtils.deleteFile(pdfFileName);
            setErrorCode(1048576);
            return null;
        }
        return pdfFileName;
    }

    private static boolean isInsideFolder(String basePath, String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Canonical paths resolve ".." and symbolic links before comparison.
        String base = new File(basePath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // Appending the separator stops sibling matches: base "/c/tpl" would otherwise accept
        // "/c/tpl2/a.pdf".
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns false when the folder is missing, is not a directory or cannot be listed. Otherwise
     * it returns true even if nothing was deleted. Zero-length files are removed whatever their
     * names.
     */
    public static boolean clearCachePath(String cachePath, String path) throws IOException {
        File file = new File(cachePath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }

        File[] folderList = file.listFiles();
        if (folderList == null) {
            return false;
        }

        String rawPath = getPreFixPath(path);
        for (File removeFile : folderList) {
            String removePath = removeFile.getAbsolutePath();
            if (removePath.equals(path) || removePath.equals(rawPath + ".pdf")
                    || removePath.startsWith(rawPath + VERSION_PRE_FIX)) {
                FileUtils.deleteFile(removeFile);
            } else if (removeFile.length() <= 0) {
                // for empty.
                FileUtils.deleteFile(removeFile);
            }
        }
        return true;
    }

    /**
     * Copies all bundled templates, but only when at least one of them is missing from the cache,
     * so a complete cache skips the whole step and shows no dialog.
     */
    private void defaultTemplatePdfDownload(Context context, PdfTemplateThumbnail.PdfTemplateInfo info) {
        TypedArray stateArray = context.getResources().obtainTypedArray(R.array.comp_change_template_pdf_template_raw_res);
        try {
            if (needToDownloadDefaultTemplate(stateArray, info.getCachePath())) {
                showProgressDialog();
                for (int idx = 0; idx < stateArray.length(); idx++) {
                    String fileName = FileUtils.getFileNameFromFilePath(stateArray.getString(idx));
                    // The cache path is joined to the name directly, so it must already end with a
                    // separator.
                    String destPath = info.getCachePath() + fileName;
                    // An entry that is not a resource gives id 0.
                    if (downloadTemplatePdf(context, destPath, stateArray.getResourceId(idx, 0))) {
                        info.setPdfFilePath(destPath);
                        String thumbnailName = PdfTemplateThumbnail.makeThumbnail(context, info);
                        // A copy whose thumbnail cannot be made is deleted. Unlike the URI path,
                        // no error bit is set.
                        if (TextUtils.isEmpty(thumbnailName) || !new File(thumbnailName).exists()) {
                            FileUtils.deleteFile(destPath);
                        }
                    }
                }
                CommonUtil.checkDefaultTemplateData();
            } else {
                LoggerBase.i(TAG, "defaultTemplatePdfDownload# skip.");
                return;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "defaultTemplatePdfDownload# Exception : " + e.toString());
        } finally {
            // finally also runs on the skip return above, so the typed array is recycled on every
            // path.
            stateArray.recycle();
        }
        LoggerBase.i(TAG, "defaultTemplatePdfDownload# done");
    }

    // strips the version suffix, or else the ".pdf" extension
    private static String getPreFixPath(String path) {
        // Example: "<cache>/a_v3.pdf" gives "<cache>/a", and "<cache>/b.pdf" gives "<cache>/b". A
        // match at index 0 is ignored because the test is > 0.
        int lastIndex = path.lastIndexOf(VERSION_PRE_FIX);
        if (lastIndex > 0) {
            return path.substring(0, lastIndex);
        }

        lastIndex = path.lastIndexOf(".pdf");
        if (lastIndex > 0) {
            return path.substring(0, lastIndex);
        }

        return path;
    }

    /**
     * Stops at the first missing file and clears only that file's older versions before returning
     * true. An IOException propagates to the caller's catch.
     */
    private boolean needToDownloadDefaultTemplate(TypedArray stateArray, String cachePath) throws IOException {
        for (int idx = 0; idx < stateArray.length(); idx++) {
            String fileName = stateArray.getString(idx);
            String destPath = cachePath + FileUtils.getFileNameFromFilePath(fileName);
            if (!FileUtils.exists(destPath)) {
                clearCachePath(cachePath, destPath);
                return true;
            }
        }

        return false;
    }

    private boolean downloadTemplatePdf(Context context, String destPath, int resId) {
        // try-with-resources closes both streams even when the copy fails. On IOException the
        // method returns false.
        try (InputStream is = context.getResources().openRawResource(resId);
             FileOutputStream os = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[10 * 1024];
            int read;

            // read returns -1 at end of stream, which ends the loop. The buffer is 10 KB.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "downloadTemplatePdf# IOException : " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * The PDF is moved aside first so that removeAppData can read the temp copy and write the
     * cleaned result back to the original path. The temp file is then deleted.
     */
    private void removeAppData(PdfTemplateThumbnail.PdfTemplateInfo info) {
        String tempPath = info.getPdfFilePath() + ".temp";
        FileUtils.moveFile(info.getPdfFilePath(), tempPath);
        info.getSpenNotePdfImport().removeAppData(tempPath, "", info.getPdfFilePath());
        FileUtils.deleteFile(tempPath);
    }

    private String downloadTemplatePdf(Context context, PdfTemplateThumbnail.PdfTemplateInfo pdfTemplateInfo, Uri uri) {
        String filePath = pdfTemplateInfo.getCachePath();
        // The download is capped at the size set by executeTask.
        ContentPickerUtils.DownloadFileResult result = ContentPickerUtils.downloadPdf(context, filePath, uri, AddPdfUtil.getMaximumPdfSize());

        // 0 means saved and needs a path, 1 means cancelled, and 2 and 3 each set their own fixed
        // bit. Any other value goes on to the checks below without updating the path.
        switch (result.mSaveResult) {
            case 0: {
                if (TextUtils.isEmpty(result.mFilePath)) {
                    setErrorCode(16777216);
                    return "";
                }
                pdfTemplateInfo.setPdfFilePath(result.mFilePath);
                break;
            }
            case 1: {
                // cancelled
                setErrorCode(SpenNotePdfManager.ResultType.RESULT_TYPE_CANCEL.ordinal());
                return "";
            }
            case 2: {
                setErrorCode(67108864);
                return "";
            }
            case 3: {
                setErrorCode(65536);
                return "";
            }
            default:
                break;
        }

        // A protected or otherwise rejected PDF is deleted so it does not stay in the cache.
        if (handlePdfError(pdfTemplateInfo)) {
            FileUtils.deleteFile(pdfTemplateInfo.getPdfFilePath());
            return "";
        }

        File destFile = new File(pdfTemplateInfo.getPdfFilePath());
        // A missing file at this point is reported with the same fixed bit used for a failed
        // thumbnail.
        if (!destFile.exists()) {
            setErrorCode(1048576);
            return "";
        }

        LoggerBase.i(TAG, "downloadTemplatePdf#, path : " + LoggerBase.getEncode(pdfTemplateInfo.getPdfFilePath()));
        return pdfTemplateInfo.getPdfFilePath();
    }

    private boolean handlePdfError(PdfTemplateThumbnail.PdfTemplateInfo info) {
        // The permission check runs with an empty password. A password error is reported as the
        // protected error. Any result whose converted code is 0 counts as usable and leaves the
        // error bits alone.
        SpenNotePdfManager.ResultType result = info.getSpenNotePdfImport().hasOwnerPermission(info.getPdfFilePath(), "");
        if (SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PASSWORD.equals(result)) {
            result = SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED;
        } else if (AddPdfUtil.getConvertErrorCode(result.ordinal()) == 0) {
            return false;
        }
        setErrorCode(result.ordinal());
        return true;
    }

    /**
     * Show progress dialog
     */
    public void showProgressDialog() {
        // A second call made before the first runnable runs posts nothing, so only one dialog is
        // requested.
        if (rNotification != null) {
            return;
        }

        rNotification = new Runnable() {
            @Override
            public void run() {
                if (mFragmentManager == null) {
                    LoggerBase.i(TAG, "showProgressDialog# manager is null");
                    return;
                }

                LoggerBase.i(TAG, "showProgressDialog#");
                // Removes a dialog left over under the same tag, so at most one is on screen.
                Fragment fragment = mFragmentManager.findFragmentByTag(PROGRESS_DIALOG);
                if (fragment != null) {
                    // remove a previous dialog
                    mFragmentManager.beginTransaction().remove(fragment).commit();
                }

                DialogFragment progressFragment = DialogUtils.createCircleProgressDialogFragment();
                // The user cannot dismiss the dialog during the copy. clear dismisses it once the
                // result is delivered.
                progressFragment.setCancelable(false);
                progressFragment.show(mFragmentManager, PROGRESS_DIALOG);
                rNotification = null;
            }
        };

        mHandler.post(rNotification);
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        if (mFragmentManager == null) {
            LoggerBase.i(TAG, "dismissProgressDialog# manager is null");
            return;
        }

        LoggerBase.i(TAG, "dismissProgressDialog()");
        // Called from clear on the handler thread. dismissAllowingStateLoss avoids the exception a
        // normal dismiss throws after the host's state has been saved.
        DialogFragment fragment = (DialogFragment) mFragmentManager.findFragmentByTag(PROGRESS_DIALOG);
        if (fragment != null) {
            Dialog dialog = fragment.getDialog();
            if (dialog != null && dialog.isShowing()) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }
}
