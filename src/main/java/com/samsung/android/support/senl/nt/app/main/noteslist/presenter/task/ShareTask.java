/*
 * Runs the notes-list share or save-as job for the checked notes in the background. It first
 * checks that each note's file exists, then measures file sizes in forked subtasks, and stops
 * adding notes once four times the running total no longer fits in the memory available for
 * sharing. The notes that remain go to one exporter chosen by share type: SDOC, PDF, Word/PPT,
 * image, text or zip. A single ShareTaskResult is shared by the background work and the UI
 * callbacks. It holds the type, the share-or-save mode, the cancel flag, the intent, the exported
 * name and count, and the storage flag. onPreExecute shows one of three Contract progress dialogs.
 * onPostExecute or onCancelled releases the PDF exporter and the open note, then removes the same
 * dialog.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.noteslist.model.CheckedNoteInfo;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareCallbackReceiver;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.UriHelper;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareTask extends AsyncTaskWithActivity<Void, Void, ShareTask.ShareTaskResult> {
    /**
     * Share type codes stored in mTaskResult. SHARE_SDOC and SHARE_OLD_NOTE both go to docShare,
     * which passes true as its last argument only for SHARE_OLD_NOTE.
     */
    public static final int SHARE_SDOC = 0;
    public static final int SHARE_PDF = 1;
    public static final int SHARE_WORD = 2;
    public static final int SHARE_PPT = 3;
    public static final int SHARE_IMAGE = 4;
    public static final int SHARE_TEXT_ONLY = 5;
    public static final int SHARE_OLD_NOTE = 6;
    public static final int SHARE_ZIP_FILE = 7;

    public static final int SHARE_NONE = -1;

    public static final String TAG = "ShareTask";

    /**
     * The activity is held weakly, and each exporter reads it again through get().
     */
    private final WeakReference<Activity> mActivityWeakReference;
    private final ArrayList<CheckedNoteInfo> mShareNoteList;
    private final ShareHandler mShareHandler;

    /**
     * One result object for the task's whole life. The background methods fill it in, and
     * onCancelled sets its cancel flag, which isTaskCancelled reads.
     */
    private final ShareTask.ShareTaskResult mTaskResult = new ShareTask.ShareTaskResult(ShareTask.TAG);

    /**
     * Passed unchanged to the SpenNotePdfExport constructor in pdfShare.
     */
    private final int mExportPdfType;
    /**
     * Null or empty means share mode. Any other value is the directory that save-as writes files
     * into.
     */
    private final String mSaveAsExternalStorageDir;
    /**
     * The note currently opened for export. removeSpenWNoteCache closes it before the next note is
     * opened and again when the task ends.
     */
    private SpenWNote mSpenWNote = null;
    private SpenNotePdfExport mSpenNotePdfExport;
    /**
     * True only while pdfShare is inside its export call. The finally block clears it, and the
     * retry loop in onCancelled polls it before closing the exporter.
     */
    private boolean mIsPdfManagerExecuting = false;
    private ShareTask.Contract mContract;
    /**
     * Name of the zip written by zipFileSave. onPostExecute shows it in a toast and then resets it
     * to null.
     */
    private String mDestFileName;

    /**
     * Passes null for both the directory and the file name, so this form always runs in share mode
     * with no renamed file.
     */
    public ShareTask(Activity activity, ArrayList<CheckedNoteInfo> shareNoteList,
                     int shareType, int pdfFlag, Contract contract) {
        this(activity, shareNoteList, shareType, pdfFlag, null, null, contract);
    }

    public ShareTask(Activity activity, ArrayList<CheckedNoteInfo> shareNoteList,
                     int shareType, int exportPdfType, String saveAsExternalStorageDir, String fileName, Contract contract) {
        super(ApplicationManager.getInstance().getAsyncTaskManager(), activity);
        mActivityWeakReference = new WeakReference<>(activity);
        mShareNoteList = shareNoteList;
        mExportPdfType = exportPdfType;
        mSaveAsExternalStorageDir = saveAsExternalStorageDir;
        mShareHandler = new ShareHandler();
        mTaskResult.setShareType(shareType);
        // Mode is decided once here. For example, null or "" gives share, and a directory path
        // gives save-as. Every exporter branches on isShare().
        mTaskResult.setIsShare(TextUtils.isEmpty(saveAsExternalStorageDir));
        setContract(contract);
        // Null when built through the short constructor.
        mShareHandler.setRenamedFilePath(fileName);
    }

    @Override
    public ShareTaskResult doInBackground(Void... params) {
        // Returns a result with no intent set. For the SDOC, text and old-note types,
        // onPostExecute then shows the unable_to_open_note toast.
        if (mShareNoteList == null || mShareNoteList.isEmpty() || isTaskCancelled()) {
            return mTaskResult;
        }

        final ArrayList<ShareData> shareDataList = new ArrayList<>();
        ArrayList<StorageUtils.GetSizeOfSdocShareTask> getSizeOfFileTaskList = new ArrayList<>();
        int failCaseCount = 0;
        // Notes that are null, have no path or have a missing file are only counted and logged.
        // Each valid note gets a size subtask that is forked at once, so sizes are measured in
        // parallel.
        for (CheckedNoteInfo checkedNoteInfo : mShareNoteList) {
            if (checkedNoteInfo == null
                    || TextUtils.isEmpty(checkedNoteInfo.getFilePath())
                    || !new File(checkedNoteInfo.getFilePath()).exists()) {
                failCaseCount++;
                continue;
            }

            StorageUtils.GetSizeOfSdocShareTask getSizeOfSdocShareTask = new StorageUtils.GetSizeOfSdocShareTask(
                    checkedNoteInfo.getFilePath(),
                    checkedNoteInfo.getUuid(), checkedNoteInfo.getTitle(),
                    String.valueOf(checkedNoteInfo.getCreatedTime()),
                    String.valueOf(checkedNoteInfo.getModifiedTime()));
            getSizeOfSdocShareTask.fork();
            getSizeOfFileTaskList.add(getSizeOfSdocShareTask);
        }
        MainLogger.i(TAG, "Empty Fail case count : " + failCaseCount);

        // Joins the subtasks in list order and keeps a running total. A note is added only while
        // four times the total still fits. Example: sizes 10, 20 and 30 MB give checks of 40, 120
        // and 240 MB. With 200 MB free, the third note is dropped, the storage flag is set, and
        // the first two are still exported.
        long totalSize = 0L;
        for (StorageUtils.GetSizeOfSdocShareTask getSizeOfSdocShareTask : getSizeOfFileTaskList) {
            // Breaking here keeps the notes collected so far, so the dispatch below still runs on
            // them. Only docShare's save loop checks for cancellation again.
            if (isTaskCancelled()) {
                MainLogger.i(TAG, "Task is cancelled");
                break;
            }

            totalSize += getSizeOfSdocShareTask.join().longValue();
            if (!StorageUtils.isAvailableMemoryForShare(totalSize * 4)) {
                MainLogger.i(TAG, "There is no storage to share. " + getSizeOfSdocShareTask.getFilePath());
                mTaskResult.setStorageExceed();
                break;
            }

            // The created and modified times went into the subtask as strings and are parsed back
            // to long here.
            shareDataList.add(
                    new ShareData(
                            getSizeOfSdocShareTask.getFilePath(),
                            getSizeOfSdocShareTask.getUuid(),
                            getSizeOfSdocShareTask.getTitle(),
                            Long.parseLong(getSizeOfSdocShareTask.getCreatedAt()),
                            Long.parseLong(getSizeOfSdocShareTask.getLastModifiedAt()),
                            "")
            );
        }

        // Empty when every note was invalid, when the first note already exceeded storage, or when
        // the task was cancelled before the first join.
        if (shareDataList.isEmpty()) {
            return mTaskResult;
        }
        MainLogger.i(TAG, "shareDataList size : " + shareDataList.size());

        int shareType = mTaskResult.getShareType();
        switch (shareType) {
            case SHARE_SDOC:
            case SHARE_OLD_NOTE:
                docShare(shareDataList);
                break;
            case SHARE_PDF:
                pdfShare(shareDataList);
                break;
            case SHARE_PPT:
            case SHARE_WORD:
                officeShare(shareDataList);
                break;
            case SHARE_IMAGE:
                imageShare(shareDataList);
                break;
            case SHARE_TEXT_ONLY:
                textOnlyShare(shareDataList);
                break;
            case SHARE_ZIP_FILE:
                zipFileSave(shareDataList);
                break;
            // An unknown type leaves the result as it was and only logs.
            default:
                MainLogger.e(TAG, "unexpected shareType: " + shareType);
        }
        return mTaskResult;
    }

    @Override
    public void onCancelled(Activity activity, ShareTaskResult taskResult) {
        MainLogger.i(TAG, "onCancelled(result)");

        // Flags the shared result, so background loops that call isTaskCancelled stop at their
        // next check.
        mTaskResult.setCancelled();

        if (mShareHandler != null) {
            mShareHandler.cancel();
        }

        if (mSpenNotePdfExport != null) {
            mSpenNotePdfExport.cancelExportFile();

            // pdfShare resumes the collector only when its export returns or throws, so a cancel
            // also resumes it here to balance the earlier pause.
            resumePdfCollector();
            // Polls every 100 ms on the calling looper. The counter is incremented before the
            // test, so the 51st run gives up and calls clearTask without closing the exporter,
            // after about five seconds.
            final Handler handler = new Handler(Looper.myLooper());
            // Wait for the running PDF export to finish before closing it, giving up after 50 retries
            handler.postDelayed(new Runnable() {
                int count = 0;

                @Override
                public void run() {
                    MainLogger.i(TAG, "onCancelled# sleep count : " + count++);
                    if (count > 50) {
                        clearTask();
                        return;
                    }

                    if (mIsPdfManagerExecuting) {
                        handler.postDelayed(this, 100);
                    } else {
                        // Closed only after pdfShare's finally block has cleared the flag, so
                        // close never overlaps a running export.
                        mSpenNotePdfExport.close();
                        clearTask();
                    }
                }
            }, 100);
        } else {
            // Without a PDF exporter there is nothing to wait for, so the note is closed and the
            // dialog removed at once.
            clearTask();
        }
    }

    @Override
    public void onPostExecute(Activity activity, ShareTaskResult taskResult) {
        super.onPostExecute(activity, taskResult);
        MainLogger.i(TAG, "onPostExecute# tag " + ShareTaskResult.getTag(taskResult));

        // Resources are released before the activity check, so they are freed even when no UI
        // feedback follows.
        if (mSpenNotePdfExport != null) {
            mSpenNotePdfExport.close();
        }

        removeSpenWNoteCache();

        // Returns before removeProgress, so no Contract call is made when the activity is gone or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only these types get feedback here. PDF, Word, PPT and image results only have their
        // progress dialog removed below.
        switch (taskResult.getShareType()) {
            case SHARE_SDOC:
            case SHARE_TEXT_ONLY:
            case SHARE_OLD_NOTE:
                // Save-as paths store an empty Intent with no action, so a null intent here means
                // a share that produced nothing.
                if (ShareTaskResult.getIntent(taskResult) == null) {
                    ToastHandler.show(activity, R.string.unable_to_open_note, Toast.LENGTH_SHORT);
                } else if(Intent.ACTION_VIEW.equals(ShareTaskResult.getIntent(taskResult).getAction())) {
                    ToastHandler.show(mActivityWeakReference.get().getApplicationContext(), R.string.share_no_text, Toast.LENGTH_LONG);
                } else {
                    // The dialog wording depends on whether the directory is null. In share mode
                    // only the dialog appears. In save-as mode the chooser still starts with the
                    // partial result.
                    if (taskResult.getStorageExceed()) {
                        if (mSaveAsExternalStorageDir == null) {
                            DialogUtils.showNotEnoughStorageDialog(activity, activity.getString(R.string.not_enough_space_content,
                                    activity.getString(R.string.action_share)), null);
                        } else {
                            DialogUtils.showNotEnoughStorageDialog(activity, activity.getString(R.string.not_enough_space_content,
                                    activity.getString(R.string.composer_save_to_device)), null);
                            mShareHandler.startChooserActivity(activity, ShareTaskResult.getIntent(taskResult));
                        }
                    } else {
                        mShareHandler.startChooserActivity(activity, ShareTaskResult.getIntent(taskResult));
                    }
                }
                break;
            case SHARE_ZIP_FILE:
                // The success toast uses the zip name and then clears it. Without a name, only a
                // storage shortfall gets a toast.
                if (!TextUtils.isEmpty(mDestFileName)) {
                    ToastHandler.showEncodingLog(activity, activity.getResources().getString(R.string.save_as_file_saved, mDestFileName), Toast.LENGTH_SHORT);
                    mDestFileName = null;
                } else if (taskResult.getStorageExceed()) {
                    ToastHandler.show(activity, R.string.not_enough_space, Toast.LENGTH_SHORT);
                }
        }

        // Uses the same type and mode rule as showProgress, so the dialog that was shown is the
        // one removed.
        removeProgress();
    }

    /**
     * Returns the live object that the background thread is still filling in.
     */
    public ShareTask.ShareTaskResult getTaskResult() {
        return mTaskResult;
    }

    @Override
    public void onPreExecute(Activity activity) {
        super.onPreExecute(activity);
        showProgress();
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    /**
     * Passed to ShareHandler during PDF export, and forwards progress and the current note title
     * to the Contract dialog when one is set.
     */
    private final ShareHandler.Callback mShareHandlerCallback = new ShareHandler.Callback() {
        @Override
        public void onProgressMakePdf(int max, int progress) {
            MainLogger.d(TAG, "onProgressMakePdf, finished / total -> [" + progress + " / " + max + "]");
            if (mContract != null) {
                mContract.updateExportPdfDialogProgress(max, progress);
            }
        }

        @Override
        public void onStartMakePdf(String title) {
            MainLogger.d(TAG, "onStartMakePdf -> [" + MainLogger.getEncode(title) + "]");
            if (mContract != null) {
                mContract.updateExportPdfDialogNoteName(title);
            }
        }
    };

    /**
     * Handles exactly one note. With more, it returns with mDestFileName null, so onPostExecute
     * shows no success toast.
     */
    private void zipFileSave(List<ShareData> shareDataList) {
        // Reset first, so a failed or skipped run never reports an earlier name.
        mDestFileName = null;
        if (shareDataList.size() > 1) {
            return;
        }
        MainLogger.i(TAG, "zipFileSave#");

        ShareData shareData = shareDataList.get(0);
        String destPath = mShareHandler.getDestPath();
        // The target is the handler's destination path plus a unique file name from
        // FileUtils.getUniqueFilename.
        String newFilePath = new StringBuilder()
                .append(destPath)
                .append(FileUtils.getUniqueFilename(destPath, 1, 0))
                .toString();

        try {
            File source = new File(shareData.getPath());
            File destination = new File(newFilePath);
            FileUtils.zip(source.getPath(), destination.getPath());
            // Set only after zip returns, so any exception leaves the name null. The shown name is
            // the destination name with ".zip" appended.
            mDestFileName = destination.getName() + ".zip";
        } catch (Exception e) {
            MainLogger.e(TAG, "zipFileSave : " + e.getMessage());
        }
    }

    /**
     * Share mode stores the single intent built by shareSDoc. Save-as writes each note as an sdocx
     * file into the directory and counts the calls that returned a non-empty path.
     */
    private void docShare(List<ShareData> shareDataList) {
        try {
            if (mTaskResult.isShare()) {
                Intent intent = mShareHandler.shareSDoc(mActivityWeakReference.get(), shareDataList,
                        ShareCallbackReceiver.ShareCaller.MemoList, mTaskResult.getShareType() == SHARE_OLD_NOTE? true : false);
                mTaskResult.setIntent(intent);
            } else {
                int successfullySavedFileCount = 0;
                String filePath = "";
                for (ShareData shareData : shareDataList) {
                    if (isTaskCancelled()) {
                        break;
                    }

                    String newFilePath = mShareHandler.generateNewFilePath(mSaveAsExternalStorageDir, shareData.getTitle(),
                            shareData.getLastModifiedTime(), "sdocx");
                    filePath = mShareHandler.getMakeUriHelper().makeSDoc(mActivityWeakReference.get(), shareData, newFilePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        ++successfullySavedFileCount;
                    }
                }
                // A non-null empty intent sends onPostExecute to its last branch instead of the
                // unable_to_open_note toast.
                mTaskResult.setIntent(new Intent());
                // For one note, the name of the file it wrote is recorded. With several notes,
                // only the count is reported.
                if (shareDataList.size() <= 1) {
                    mTaskResult.setExportedFileName(FileUtils.getFileNameFromFilePath(filePath));
                }
                mTaskResult.setExportedItemCount(successfullySavedFileCount);

            }
        } catch (Exception e) {
            MainLogger.e(TAG, "SHARE_DOC : " + e.getMessage());
        }
        MainLogger.i(TAG, "SHARE_DOC# isShare : " + mTaskResult.isShare());
    }

    /**
     * Initialises the SPen SDK and builds the exporter into a field, so onCancelled can cancel it
     * and onPostExecute can close it. Share mode gets the PDF count from sharePdf, and save-as
     * gets one path per written file.
     */
    private void pdfShare(List<ShareData> shareDataList) {
        try {
            // Initialize SPen Sdk
            CommonUtil.initSpenSdk(mActivityWeakReference.get().getApplicationContext());

            // The PDF collector is paused for the length of the export and resumed under the same
            // key. When the export fails the resume runs from the catch block.
            pausePdfCollector();

            mSpenNotePdfExport = new SpenNotePdfExport(mActivityWeakReference.get(), mExportPdfType);
            // Set just before the export call. The finally block below clears it on success or
            // failure.
            mIsPdfManagerExecuting = true;
            final int pdfCount;
            if (mTaskResult.isShare()) {
                pdfCount = mShareHandler.sharePdf(mActivityWeakReference.get(), mSpenNotePdfExport, shareDataList,
                        mShareHandlerCallback);
            } else {
                ArrayList<String> filePathList = mShareHandler.makePDFFiles(mActivityWeakReference.get(), mSpenNotePdfExport,
                        shareDataList, mSaveAsExternalStorageDir, mShareHandlerCallback);
                // In save-as mode the first file's name is recorded even when several PDFs were
                // written.
                if (!filePathList.isEmpty()) {
                    mTaskResult.setExportedFileName(FileUtils.getFileNameFromFilePath(filePathList.get(0)));
                }
                pdfCount = filePathList.size();
            }
            mTaskResult.setExportedItemCount(pdfCount);

            resumePdfCollector();
        } catch (Exception e) {
            MainLogger.e(TAG, "SHARE_PDF : " + e.getMessage());
            resumePdfCollector();
        } finally {
            mIsPdfManagerExecuting = false;
            MainLogger.i(TAG, "SHARE_PDF# " + (mTaskResult.isShare() ? "share " : "save as ") + shareDataList.size());
        }
    }

    /**
     * Share mode hands the whole list and type to shareOfficeFile and stores no intent. Save-as
     * reopens each note with the export-specific loader, using the co-edit flag taken from its
     * UUID, and writes .pptx or .docx by type.
     */
    private void officeShare(List<ShareData> shareDataList) {
        try {
            int shareType = mTaskResult.getShareType();
            if (mTaskResult.isShare()) {
                mShareHandler.shareOfficeFile(mActivityWeakReference.get(), shareType, shareDataList);
            } else {
                int successfullySavedFileCount = 0;
                String filePath = "";
                for (ShareData shareData : shareDataList) {
                    // Closes the previous note before this one replaces the field.
                    removeSpenWNoteCache();
                    boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
                    mSpenWNote = NotesUtils.getSpenWNoteForExportOffice(mActivityWeakReference.get().getApplicationContext(), shareData.getPath(), isCoedit);
                    // A note that cannot be opened is skipped. filePath keeps the earlier note's
                    // value and the count does not grow.
                    if (mSpenWNote == null) {
                        continue;
                    }

                    String newFilePath = mShareHandler.generateNewFilePath(mSaveAsExternalStorageDir, shareData.getTitle(),
                            shareData.getLastModifiedTime(), ShareTask.getExtension(shareType));
                    if (shareType == SHARE_PPT) {
                        filePath = mShareHandler.getMakeUriHelper().makeMsPPT(mActivityWeakReference.get(), mSpenWNote, shareData.getPath(), newFilePath);
                    } else if (shareType == SHARE_WORD) {
                        filePath = mShareHandler.getMakeUriHelper().makeMsWord(mActivityWeakReference.get(), mSpenWNote, shareData.getPath(), newFilePath);
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        ++ successfullySavedFileCount;
                    }
                }
                // A file name is recorded only for a single note that produced a non-empty path.
                if (!TextUtils.isEmpty(filePath) && shareDataList.size() <= 1) {
                    mTaskResult.setExportedFileName(FileUtils.getFileNameFromFilePath(filePath));
                }
                mTaskResult.setExportedItemCount(successfullySavedFileCount);
            }
        } catch (Exception e) {
            MainLogger.e(TAG, "SHARE_OFFICE : " + e.getMessage());
        }
        MainLogger.i(TAG, "SHARE_OFFICE# share : " + mTaskResult.isShare());
    }

    /**
     * Maps a share type to a file extension. For example, SHARE_WORD gives "docx". SHARE_OLD_NOTE,
     * SHARE_ZIP_FILE and unknown codes give "".
     */
    public static String getExtension(int shareType) {
        switch (shareType) {
            case SHARE_SDOC:
                return "sdocx";
            case SHARE_PDF:
                return "pdf";
            case SHARE_WORD:
                return "docx";
            case SHARE_PPT:
                return "pptx";
            case SHARE_IMAGE:
                return "jpg";
            case SHARE_TEXT_ONLY:
                return "txt";
            default:
                return "";
        }
    }

    /**
     * Share mode opens and shares a single note through shareImage, or passes several notes to
     * makeShareImageList. Neither stores an intent. Save-as opens each note and writes its images.
     */
    private void imageShare(List<ShareData> shareDataList) {
        try {
            if (mTaskResult.isShare()) {
                if (shareDataList.size() == 1) {
                    ShareData shareData = shareDataList.get(0);
                    boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
                    mSpenWNote = NotesUtils.getSpenWNote(mActivityWeakReference.get().getApplicationContext(), shareData.getPath(), isCoedit);
                    if (mSpenWNote == null) {
                        return;
                    }
                    mShareHandler.shareImage(mActivityWeakReference.get(), mSpenWNote, shareData);
                } else {
                    mShareHandler.makeShareImageList(mActivityWeakReference.get(), shareDataList);
                }
            } else {
                int successfullySavedFileCount = 0;
                for (ShareData shareData : shareDataList) {
                    removeSpenWNoteCache();
                    boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
                    mSpenWNote = NotesUtils.getSpenWNote(mActivityWeakReference.get().getApplicationContext(), shareData.getPath(), isCoedit);
                    if (mSpenWNote == null) {
                        continue;
                    }

                    String newFilePath = mShareHandler.generateNewFilePath(mSaveAsExternalStorageDir, shareData.getTitle(),
                            shareData.getLastModifiedTime(), ShareTask.getExtension(SHARE_IMAGE));

                    // With one note, its images are written directly and the method returns at
                    // once. The count is the number of image files, and a name is recorded only
                    // when exactly one file was written.
                    if (shareDataList.size() <= 1) {
                        ArrayList<String> filePathList = mShareHandler.getMakeUriHelper()
                                .makeImage(mActivityWeakReference.get(), mSpenWNote, newFilePath);
                        if (filePathList.size() == 1) {
                            mTaskResult.setExportedFileName(FileUtils.getFileNameFromFilePath(filePathList.get(0)));
                        }
                        mTaskResult.setExportedItemCount(filePathList.size());
                        return;
                    }

                    // With several notes, each note's images are zipped into one per-note archive.
                    // The loose images are then deleted and the zip is sent for a media scan.
                    ArrayList<String> filePathList = mShareHandler.getMakeUriHelper()
                            .makeImage(mActivityWeakReference.get(), mSpenWNote, newFilePath, false);

                    String zipFilePath = mShareHandler.generateNewFilePath(mSaveAsExternalStorageDir, shareData.getTitle(),
                            shareData.getLastModifiedTime(), "zip");
                    mShareHandler.zip(filePathList, zipFilePath);
                    mShareHandler.deleteFile(filePathList);
                    // Counts notes, not images. A note adds one only when it produced at least one
                    // image.
                    successfullySavedFileCount += filePathList.isEmpty()? 0 : 1;
                    UriHelper.requestScanFile(mActivityWeakReference.get(), zipFilePath, "multipart/x-zip");
                }
                mTaskResult.setExportedItemCount(successfullySavedFileCount);
            }
        } catch (Exception e) {
            MainLogger.e(TAG, "SHARE_IMAGE : " + e.getMessage());
        }
        MainLogger.i(TAG, "SHARE_IMAGE# share : " + mTaskResult.isShare());
    }

    /**
     * Share mode builds a text intent for one note, which doInBackground guarantees exists. For
     * several notes it calls makeShareTextList and stores an empty intent. Save-as writes one txt
     * file per note and counts the non-empty paths.
     */
    private void textOnlyShare(List<ShareData> shareDataList) {
        try {
            if (mTaskResult.isShare()) {
                if (shareDataList.size() <= 1) {
                    ShareData shareData = shareDataList.get(0);
                    boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
                    // Opened with the activity itself as the context, not its application context
                    // as in the image and office paths.
                    mSpenWNote = NotesUtils.getSpenWNote(mActivityWeakReference.get(), shareData.getPath(), isCoedit);
                    Intent intent = mShareHandler.createIntentToShareText(mActivityWeakReference.get(), mSpenWNote, shareData.getTitle());
                    mTaskResult.setIntent(intent);
                } else {
                    mShareHandler.makeShareTextList(mActivityWeakReference.get(), shareDataList);
                    mTaskResult.setIntent(new Intent());
                }
            } else {
                // Set before the loop, so even if an exception is thrown later the result holds a
                // non-null intent.
                mTaskResult.setIntent(new Intent());
                String filePath = "";
                int successfullySavedFileCount = 0;
                for (ShareData shareData : shareDataList) {
                    removeSpenWNoteCache();
                    boolean isCoedit = UUIDUtils.isCoeditUuid(shareData.getUuid());
                    mSpenWNote = NotesUtils.getSpenWNote(mActivityWeakReference.get(), shareData.getPath(), isCoedit);
                    String newFilePath = mShareHandler.generateNewFilePath(mSaveAsExternalStorageDir, shareData.getTitle(),
                            shareData.getLastModifiedTime(), ShareTask.getExtension(SHARE_TEXT_ONLY));
                    filePath = mShareHandler.getMakeUriHelper().makeText(mActivityWeakReference.get(), mSpenWNote, newFilePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        ++successfullySavedFileCount;
                    }
                }
                if (shareDataList.size() <= 1) {
                    mTaskResult.setExportedFileName(FileUtils.getFileNameFromFilePath(filePath));
                }
                mTaskResult.setExportedItemCount(successfullySavedFileCount);
            }
        } catch (Exception e) {
            MainLogger.e(TAG, "SHARE_TEXT_ONLY : " + e.getMessage());
        }
        MainLogger.i(TAG, "SHARE_TEXT_ONLY# share : " + mTaskResult.isShare());
    }

    /**
     * Pause and resume both use TAG as the key, so each pause is matched by the resume sent under
     * the same key.
     */
    private void pausePdfCollector() {
        executePdfCollectorTask(ICollectParam.ActionType.PAUSE_PDF.getValue());
    }

    private void resumePdfCollector() {
        executePdfCollectorTask(ICollectParam.ActionType.RESUME_PDF.getValue());
    }

    /**
     * The end-of-task cleanup used by every path through onCancelled.
     */
    private void clearTask() {
        removeSpenWNoteCache();
        removeProgress();
    }

    /**
     * Closes only a note that is still open, and the field is not cleared. The isClosed check lets
     * this run repeatedly without closing the same note twice. IOException is logged and not
     * rethrown.
     */
    private void removeSpenWNoteCache() {
        if (mSpenWNote != null && !mSpenWNote.isClosed()) {
            try {
                mSpenWNote.close(true);
            } catch (IOException e) {
                MainLogger.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Posts a collector task keyed by TAG and tagged with this object's runtime class. The action
     * value chooses pause or resume.
     */
    private void executePdfCollectorTask(int actionType) {
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setPdfActionKey(TAG).setPdfActionCaller(ShareTask.this.getClass())
                .setActionType(actionType)
                .build());
    }

    /**
     * PDF always gets the page-progress dialog, in both share and save-as modes.
     */
    private boolean isSupportExportPdfDialog() {
        return mTaskResult.getShareType() == ShareTask.SHARE_PDF;
    }

    /**
     * Non-PDF save-as gets the save-as dialog. Non-PDF sharing falls through to the circle dialog,
     * so SHARE_WORD with a directory shows save-as progress.
     */
    private boolean isSupportSaveAsProgressDialog() {
        return mTaskResult.getShareType() != ShareTask.SHARE_PDF && !mTaskResult.isShare();
    }

    private void removeProgress() {
        if (mContract == null) {
            return;
        }
        if (isSupportExportPdfDialog()) {
            mContract.removeExportPdfDialog();
        } else if (isSupportSaveAsProgressDialog()) {
            mContract.removeSaveAsProgressDialog();
        } else {
            mContract.removeCircleProgressDialog();
        }
    }

    /**
     * True after onCancelled has flagged the result, or when the AsyncTask reports that it was
     * cancelled.
     */
    private boolean isTaskCancelled() {
        return ShareTaskResult.isResultCancelled(mTaskResult) || super.isCancelled();
    }

    private void showProgress() {
        if (mContract == null) {
            return;
        }
        if (isSupportExportPdfDialog()) {
            // Receives the number of checked notes before validation, so notes later skipped are
            // still counted.
            mContract.showExportPdfDialog(mShareNoteList.size());
        } else if (isSupportSaveAsProgressDialog()) {
            mContract.showSaveAsProgressDialog();
        } else {
            mContract.showCircleProgressDialog();
        }
    }

    /**
     * UI hooks for the three progress dialogs. Every call in this task is guarded by a null check
     * on mContract.
     */
    public interface Contract {
        void showExportPdfDialog(int pageCount);
        void removeExportPdfDialog();
        void updateExportPdfDialogProgress(int max, int progress);
        void updateExportPdfDialogNoteName(String fileName);

        void showCircleProgressDialog();
        void removeCircleProgressDialog();

        void showSaveAsProgressDialog();
        void removeSaveAsProgressDialog();
    }

    /**
     * The value returned by doInBackground and handed to onPostExecute and onCancelled. getType
     * reports the tag given to the constructor.
     */
    public static class ShareTaskResult implements AsyncTaskManager.TaskResult {
        private final String tag;
        private boolean isCancelled;
        private Intent intent;
        private boolean isShare;
        private int shareType;
        private String exportedFileName;
        private int exportedItemCount;
        /**
         * Only ever set to true, by doInBackground when the size check fails.
         */
        private boolean mIsStorageExceed = false;

        public ShareTaskResult(String tag) {
            this.tag = tag;
        }

        @Override
        public String getType() {
            return tag;
        }

        public void setCancelled() {
            this.isCancelled = true;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setIsShare(boolean isShare) {
            this.isShare = isShare;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setExportedFileName(String fileName) {
            this.exportedFileName = fileName;
        }

        public String getExportedFileName() {
            return exportedFileName;
        }
        public void setExportedItemCount(int exportedItemCount) {
            this.exportedItemCount = exportedItemCount;
        }

        public int getExportedItemCount() {
            return exportedItemCount;
        }

        public int getShareType() {
            return shareType;
        }

        public boolean isShare() {
            return isShare;
        }

        /**
         * Static accessors that read the fields of the given result directly.
         */
        public static boolean isResultCancelled(ShareTaskResult taskResult) {
            return taskResult.isCancelled;
        }

        public static String getTag(ShareTaskResult taskResult) {
            return taskResult.tag;
        }

        public static Intent getIntent(ShareTaskResult taskResult) {
            return taskResult.intent;
        }
        public void setStorageExceed() {
            mIsStorageExceed = true;
        }

        public boolean getStorageExceed() {
            return mIsStorageExceed;
        }
    }
}
