/*
 * Imports one or more PDF files into the open note as pages, doing the work on a private
 * single-thread executor and reporting the outcome through notifyCallback with a ResultValues.
 * executeTask gathers the inputs. downloadPdfList turns URIs or given paths into local files and
 * charges each one against a shared byte budget. checkPageCountLimit and the secure checks then
 * drop files from mDownloadFileList, and attachPdfList attaches each file that remains. Steps that
 * need the UI thread, such as changing the page mode or asking for a password, are posted to
 * mHandler, which later resumes the work on the executor. mCurState is shared between cancel() and
 * the worker: once it holds 100 (cancel), setState never moves it again, and each loop checks it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.composer.pdf.SpenNotePdfManager;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.base.common.util.ContentPickerUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.VerifyPasswordDialogFragment;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the PdfManager's attach-state listener: executeTask registers it so that attach progress
 * arrives in onProgressChanged, and clear() unregisters it by passing null.
 */
public class TaskAddPdf extends SingleThreadTask<TaskAddPdf.InputValues, TaskAddPdf.ResultValues> implements PdfManager.AttachPdfStateListener {
    private static final int BUTTON_STATE_ANIM_DURATION = 300;
    private static final float BUTTON_STATE_DISABLE_ALPHA = 0.4f;
    private static final float BUTTON_STATE_ENABLE_ALPHA = 1.0f;
    /**
     * Progress percentage set when downloading ends; onProgressChanged shares the remaining 90
     * points among the files.
     */
    private static final int PROGRESS_DOWNLOAD_DONE = 10;
    /**
     * State values kept in mCurState. setState, cancel and checkCancelState use the raw numbers 1,
     * 2, 3 and 100, which match these constants.
     */
    private static final int STATE_ATTACH = 3;
    private static final int STATE_CANCEL = 100;
    private static final int STATE_DOWNLOAD = 1;
    private static final int STATE_DOWNLOAD_DONE = 2;
    private static final int STATE_INIT = -1;
    private static final int STATE_START = 0;
    private static final String TAG = Logger.createTag("TaskAddPdf");
    /**
     * Local paths of files that passed the download and budget checks. Later checks remove entries
     * through errorFile, and the list's size sets each file's share of the progress bar.
     */
    private List<String> mDownloadFileList;
    /**
     * Created in executeTask with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that called executeTask; the password dialog and the note-type change
     * are posted here.
     */
    private Handler mHandler;
    private boolean mIsSecured;
    /**
     * Holds the runnable that is currently posted to mHandler; each such runnable sets this back
     * to null as soon as it starts.
     */
    private Runnable mLastRunnableForHandler;
    /**
     * Title source: the first resolvable name among accepted URIs, with any ".pdf" suffix removed;
     * later files never replace it.
     */
    private String mOriginalFileName;
    private AlertDialog mPwdDialog;
    /**
     * Begin and end runnables are created lazily once per task and then reused for every attach.
     */
    private Runnable mRunnableToBeginHistoryGroup;
    private Runnable mRunnableToEndHistoryGroup;
    /**
     * Starts at -1 (STATE_INIT). It is read by the worker loops and updated by cancel(); because
     * it is atomic, setState can keep the cancel value in place with a single getAndUpdate.
     */
    private final AtomicInteger mCurState = new AtomicInteger(-1);
    /**
     * Page index where the first successful attach started; it stays null when no file was
     * attached.
     */
    private Integer mFirstPageIndex = null;
    /**
     * Number of successful attaches. It drives progress and decides whether the note is marked as
     * having a PDF.
     */
    private int mFinishPdfCount = 0;
    /**
     * Bitwise OR of every converted error code seen during the run, so one result can carry
     * several failure reasons.
     */
    private int mErrorCode = 0;
    private boolean mIsAutoFocusEnabled = false;
    /**
     * Remaining byte budget for this import, compared with File.length() and reduced by each
     * accepted file. setLimitPdfFileSize replaces this default value.
     */
    private long mLimitDocumentSize = 1073741824;
    /**
     * Error reported when a file does not fit the budget. It switches to ERROR_PDF_RESTRICTION
     * when the PDF size cap is the tighter limit.
     */
    private int mErrorCodeOverSize = AddPdfUtil.ERROR_OVER_NOTE_SIZE;

    public TaskAddPdf() {
        mThreadWaitingTermination = true;
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        // Saves the auto-focus setting so that clear() can restore auto-scroll, which stays off
        // for the whole import.
        this.mIsAutoFocusEnabled = inputValues.textManager.isAutoFocusEnabled();
        inputValues.textManager.setAutoScrollToCursorOnLayoutChanged(false);
        inputValues.textManager.updateTextOnlyMode();
        // Resets the state to STATE_START and the progress to 0 before any work is queued.
        this.mCurState.set(0);
        setProgress(0);
        setPdfManager(this);
        this.mHandler = new Handler();
        // A new executor is created for each execution; showPwdDialog and pageModeChange later
        // queue follow-up work onto this same executor.
        this.mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        this.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TaskAddPdf.TAG, "executeTask");
                // With neither URIs nor paths there is nothing to import, and the task reports
                // success with error code 0.
                if ((inputValues.uriList == null || inputValues.uriList.isEmpty())
                        && (inputValues.filePathList == null || inputValues.filePathList.isEmpty())) {
                    TaskAddPdf.this.notifyCallback(true, new ResultValues(inputValues.context, 0));
                    return;
                }
                // This must run before downloadPdfList, because it sets the byte budget and the
                // over-size error code that the download loop uses.
                TaskAddPdf.this.setLimitPdfFileSize(inputValues.mIsLimitPdfFileSize);
                TaskAddPdf taskAddPdf = TaskAddPdf.this;
                taskAddPdf.downloadPdfList(inputValues.context, inputValues.uriList, inputValues.filePathList, inputValues.pdfManager.getCacheDirPath());
                // An empty list here means every file failed, was over budget, or the task was
                // cancelled; mErrorCode carries the reason.
                if (TaskAddPdf.this.mDownloadFileList.isEmpty()) {
                    LoggerBase.d(TaskAddPdf.TAG, "executeTask# mDownloadFileList is empty after downloadPdfList.");
                    TaskAddPdf.this.notifyCallback(false, new ResultValues(inputValues.context, TaskAddPdf.this.mErrorCode));
                    return;
                }
                // The page-count cap applies only when a size limit was requested.
                if (inputValues.mIsLimitPdfFileSize) {
                    TaskAddPdf.this.checkPageCountLimit(inputValues.pdfManager);
                    if (TaskAddPdf.this.mDownloadFileList.isEmpty()) {
                        LoggerBase.d(TaskAddPdf.TAG, "executeTask# mDownloadFileList is empty after checkPageCountLimit.");
                        TaskAddPdf.this.notifyCallback(false, new ResultValues(inputValues.context, TaskAddPdf.this.mErrorCode));
                        return;
                    }
                }
                // When the first PDF's page mode differs from the note's, pageModeChange posts a
                // runnable and returns true. That runnable later calls executeAddPdfList itself,
                // so this thread stops here.
                if (inputValues.isStartedByExternalImportMenu) {
                    TaskAddPdf taskAddPdf2 = TaskAddPdf.this;
                    if (taskAddPdf2.pageModeChange(inputValues.context, inputValues.noteManager, inputValues.pdfManager, taskAddPdf2.mDownloadFileList.get(0))) {
                        return;
                    }
                }
                TaskAddPdf.this.executeAddPdfList(inputValues);
            }
        });
    }

    /**
     * Password prompt that checks the typed text with PdfManager.verifyPassword before closing. On
     * any dismissal it passes mPwd to the listener, and mPwd stays null unless a correct password
     * was entered.
     */
    public static class PdfVerifyPasswordDialogFragment extends VerifyPasswordDialogFragment {
        private static final int PDF_PASSWORD_MAX_LENGTH = 32;
        private String mPwd;
        private final String mPath;
        private final PdfManager mPdfManager;
        private final ResultListener mResultListener;

        public interface ResultListener {
            void onResult(String password);
        }

        public PdfVerifyPasswordDialogFragment(PdfManager pdfManager, String filePath, ResultListener listener) {
            this.mPdfManager = pdfManager;
            this.mPath = filePath;
            this.mResultListener = listener;
        }

        @Override
        public AlertDialog createDialog(Context context) {
            this.mTitle = context.getResources().getString(com.samsung.android.support.senl.nt.composer.R.string.composer_pdf_password_title);
            this.mHintStr = context.getResources().getString(com.samsung.android.support.senl.nt.composer.R.string.composer_pdf_password_hint);
            this.mMaxLength = PDF_PASSWORD_MAX_LENGTH;
            this.mAlertDialog = super.createDialog(context);
            // The positive button's click listener is replaced in onShow because
            // AlertDialog.getButton returns the button only once the dialog is shown. Replacing it
            // also stops a wrong password from closing the dialog.
            this.mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    PdfVerifyPasswordDialogFragment.this.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A correct password is stored and the keyboard hidden before
                            // dismissing; a wrong one leaves the dialog open and calls
                            // setNotMatchPassword.
                            if (PdfVerifyPasswordDialogFragment.this.mPdfManager.verifyPassword(PdfVerifyPasswordDialogFragment.this.mPath, PdfVerifyPasswordDialogFragment.this.mEditText.getText().toString())) {
                                PdfVerifyPasswordDialogFragment pdfVerifyPasswordDialogFragment = PdfVerifyPasswordDialogFragment.this;
                                pdfVerifyPasswordDialogFragment.mPwd = pdfVerifyPasswordDialogFragment.mEditText.getText().toString();
                                InputMethodCompat.getInstance().hideSoftInput(PdfVerifyPasswordDialogFragment.this.getContext(), PdfVerifyPasswordDialogFragment.this.mEditText);
                                PdfVerifyPasswordDialogFragment.this.mAlertDialog.dismiss();
                                return;
                            }
                            PdfVerifyPasswordDialogFragment.this.setNotMatchPassword();
                        }
                    });
                    // The button starts disabled, and the text watcher below enables it once text
                    // has been entered.
                    PdfVerifyPasswordDialogFragment.this.positiveButtonEnable(false);
                }
            });
            // Every way of closing the dialog ends here, so the listener receives either the
            // verified password or null; showPwdDialog treats null as a cancel.
            this.mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    PdfVerifyPasswordDialogFragment.this.mResultListener.onResult(PdfVerifyPasswordDialogFragment.this.mPwd);
                }
            });
            this.mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's ACTION_UP dismisses the dialog. Returning false still
                    // lets default key handling run.
                    if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    dialog.dismiss();
                    return false;
                }
            });
            this.mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    PdfVerifyPasswordDialogFragment.this.positiveButtonEnable(s.toString().length() != 0);
                }
            });
            return this.mAlertDialog;
        }

        @Override
        public void positiveButtonEnable(boolean enableButton) {
            if (this.mAlertDialog != null) {
                View btn = this.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn.setEnabled(enableButton);
                float alpha = 1.0f;
                ViewPropertyAnimator animate = btn.animate();
                if (!enableButton) {
                    alpha = 0.4f;
                }
                animate.alpha(alpha).setDuration(BUTTON_STATE_ANIM_DURATION).start();
            }
        }
    }

    /**
     * Cancel check that also reports the cancel to the callback when it applies.
     */
    private boolean checkCancelState(Context context) {
        return checkCancelState(context, true);
    }

    private void dismissPwdDialog() {
        AlertDialog alertDialog = this.mPwdDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            LoggerBase.d(TAG, "clear# dismiss pwd dialog");
            this.mPwdDialog.dismiss();
        }
    }

    /**
     * Fills mDownloadFileList. With no URIs, or with exactly one path given, the paths are taken
     * as they are after the storage check, and only the first URI, if any, supplies the name.
     * Otherwise each URI is handled in order: it uses its matching path when one exists and is
     * downloaded into cacheDirPath when not.
     */
    private void downloadPdfList(Context context, List<Uri> uriList, List<String> pathList, String cacheDirPath) {
        LoggerBase.i(TAG, "downloadPdfList#");
        // Value 1 is STATE_DOWNLOAD.
        setState(1);
        this.mDownloadFileList = new ArrayList();
        if (uriList == null || (pathList != null && pathList.size() == 1)) {
            this.mDownloadFileList.addAll(getFilePathListAfterCheckStorage(pathList));
            setDownloadDoneState();
            if (uriList != null && !uriList.isEmpty()) {
                setFileName(context, uriList.get(0));
                return;
            }
            return;
        }
        for (int i = 0; i < uriList.size(); i++) {
            // A cancel empties the list, so executeTask reports the cancel code that
            // checkCancelState just set instead of doing a partial import.
            if (checkCancelState(context, false)) {
                this.mDownloadFileList.clear();
                return;
            }
            Uri uri = uriList.get(i);
            String path = null;
            if (!(pathList == null || pathList.size() <= i)) {
                path = pathList.get(i);
            }
            if (TextUtils.isEmpty(path)) {
                path = downloadPdf(context, uri, cacheDirPath);
            }
            // Budget trace in bytes: with 100 left, a 60 file is accepted and leaves 40, a
            // following 50 file is rejected with mErrorCodeOverSize, and a later 30 file still
            // fits and leaves 10.
            if (!TextUtils.isEmpty(path)) {
                long pdfFileSize = new File(path).length();
                if (this.mLimitDocumentSize < pdfFileSize) {
                    LoggerBase.e(TAG, "downloadPdfList limitDocumentSize : " + this.mLimitDocumentSize + " / fileSize : " + pdfFileSize);
                    setErrorCode(this.mErrorCodeOverSize);
                } else {
                    this.mLimitDocumentSize = this.mLimitDocumentSize - pdfFileSize;
                    this.mDownloadFileList.add(path);
                    // Only accepted files can supply the title, and only the first resolvable name
                    // is kept.
                    setFileName(context, uri);
                }
            }
        }
        // Download-done state and progress 10 are set even when no file was accepted.
        setDownloadDoneState();
    }

    /**
     * Downloads one URI, passing in the remaining budget, and returns the local path on result 0.
     * Otherwise it flags an error and returns null: result 2 maps to the over-size code, 3 to
     * not-enough-memory, and any other value to the download error.
     */
    private String downloadPdf(Context context, Uri uri, String cacheDirPath) {
        int errorCode;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            LoggerBase.d(TAG, "downloadPdf# uri is empty");
            setErrorCode(AddPdfUtil.ERROR_DOWNLOAD);
            return null;
        }
        ContentPickerUtils.DownloadFileResult downloadResult = ContentPickerUtils.downloadPdf(context, cacheDirPath, uri, this.mLimitDocumentSize);
        int i = downloadResult.mSaveResult;
        if (i == 0) {
            return downloadResult.mFilePath;
        }
        if (i == 2) {
            errorCode = this.mErrorCodeOverSize;
        } else if (i != 3) {
            errorCode = AddPdfUtil.ERROR_DOWNLOAD;
        } else {
            errorCode = AddPdfUtil.ERROR_NOT_ENOUGH_MEMORY;
        }
        setErrorCode(errorCode);
        return null;
    }

    /**
     * Without a storage checker the list is returned unchanged. When the checker returns fewer
     * entries than it was given, ERROR_OVER_NOTE_SIZE is flagged for the dropped files.
     */
    private List<String> getFilePathListAfterCheckStorage(List<String> filePathList) {
        StorageChecker storageChecker = this.mStorageChecker;
        if (storageChecker == null) {
            return filePathList;
        }
        List<String> afterCheckStorageList = storageChecker.checkAvailableStateToAdd(filePathList);
        if (afterCheckStorageList.size() != filePathList.size()) {
            setErrorCode(AddPdfUtil.ERROR_OVER_NOTE_SIZE);
        }
        return afterCheckStorageList;
    }

    /**
     * Iterates over a copy because errorFile removes entries from mDownloadFileList. A rejected
     * file's pages stay in the running total; for example, with a cap of 1000 and files of 600,
     * 500 and 100 pages, only the first is kept.
     */
    private void checkPageCountLimit(PdfManager pdfManager) {
        LoggerBase.i(TAG, "checkPageCountLimit#");
        int totalPageCount = 0;
        List<String> fileList = new ArrayList<>(this.mDownloadFileList);
        for (String filePath : fileList) {
            // once the limit is exceeded, every remaining file is rejected as well
            if (totalPageCount <= AddPdfUtil.MAXIMUM_PDF_PAGE_COUNT && (totalPageCount = totalPageCount + pdfManager.getPageCount(filePath)) <= AddPdfUtil.MAXIMUM_PDF_PAGE_COUNT) {
                continue;
            }
            errorFile(filePath, AddPdfUtil.ERROR_PDF_RESTRICTION);
        }
    }

    /**
     * Removes every file that has a user password or owner-permission restrictions, flagging the
     * RESULT_TYPE_ERROR_PROTECTED ordinal. The affected indexes are collected into one log entry.
     */
    private void checkSecure(PdfManager pdfManager) {
        StringBuilder log = new StringBuilder();
        List<String> fileList = new ArrayList<>(this.mDownloadFileList);
        for (int i = 0; i < fileList.size(); i++) {
            String filePath = fileList.get(i);
            boolean hasPassword = pdfManager.hasPassword(filePath);
            boolean hasOPwd = pdfManager.hasOwnerPermission(filePath);
            if (hasPassword || hasOPwd) {
                log.append("checkSecure# ");
                log.append(i);
                log.append(" hasPwd: ");
                log.append(hasPassword);
                log.append(" hasOwnerPermission: ");
                log.append(hasOPwd);
                log.append('\n');
                errorFile(filePath, SpenNotePdfManager.ResultType.RESULT_TYPE_ERROR_PROTECTED.ordinal());
            }
        }
        if (log.length() > 0) {
            LoggerBase.i(TAG, log.toString());
        }
    }

    /**
     * Checks only the first file. A password takes precedence over owner permissions, and each
     * produces its own error code.
     */
    private void checkSecureExternalImport(PdfManager pdfManager) {
        String filePath = this.mDownloadFileList.get(0);
        int errCode;
        if (pdfManager.hasPassword(filePath)) {
            LoggerBase.i(TAG, "checkSecureExternalImport# hasPwd");
            errCode = AddPdfUtil.ERROR_PDF_PASSWORD_PROTECTED;
        } else if (pdfManager.hasOwnerPermission(filePath)) {
            LoggerBase.i(TAG, "checkSecureExternalImport# hasOwnerPermission");
            errCode = AddPdfUtil.ERROR_PDF_COPYRIGHT_PROTECTED;
        } else {
            return;
        }
        errorFile(filePath, errCode);
    }

    /**
     * A password-protected file posts the password dialog and returns true, so the caller stops
     * here and the attach continues from the dialog's result. An owner-restricted file is only
     * marked secured and then attached as usual.
     */
    private boolean checkSecurePdfReader(InputValues inputValues) {
        PdfManager pdfManager = inputValues.pdfManager;
        String filePath = this.mDownloadFileList.get(0);
        if (pdfManager.hasPassword(filePath)) {
            LoggerBase.i(TAG, "checkSecurePdfReader# hasPwd");
            this.mLastRunnableForHandler = new Runnable() {
                @Override
                public void run() {
                    TaskAddPdf.this.mLastRunnableForHandler = null;
                    TaskAddPdf.this.showPwdDialog(inputValues, filePath);
                }
            };
            this.mHandler.post(this.mLastRunnableForHandler);
            return true;
        } else if (!pdfManager.hasOwnerPermission(filePath)) {
            return false;
        } else {
            LoggerBase.i(TAG, "checkSecurePdfReader# hasOwnerPermission");
            this.mIsSecured = true;
            return false;
        }
    }

    /**
     * Flags the error and removes the first entry equal to path.
     */
    private void errorFile(String path, int errorCode) {
        setErrorCode(errorCode);
        this.mDownloadFileList.remove(path);
    }

    /**
     * Single-file imports pick their security check from the reader and external-import flags,
     * while multi-file imports always use checkSecure. This can run directly from executeTask or
     * later from the runnable posted by pageModeChange.
     */
    private void executeAddPdfList(InputValues inputValues) {
        if (this.mDownloadFileList.size() == 1) {
            if (inputValues.isPDFReader && inputValues.isStartedByExternalImportMenu) {
                if (checkSecurePdfReader(inputValues)) {
                    return;
                }
            } else if (inputValues.isStartedByExternalImportMenu) {
                checkSecureExternalImport(inputValues.pdfManager);
            } else {
                checkSecure(inputValues.pdfManager);
            }
        } else {
            checkSecure(inputValues.pdfManager);
        }
        attachPdfList(inputValues);
    }

    private void attachPdfList(InputValues inputValues) {
        // Value 3 is STATE_ATTACH; from now on cancel() asks PdfManager to stop the running
        // attach.
        setState(3);
        for (String path : this.mDownloadFileList) {
            if (checkCancelState(inputValues.context, false)) {
                // On cancel the loop stops, but the result is still reported with whatever was
                // attached so far.
                break;
            }
            attachPdf(inputValues, path, null);
        }
        if (this.mFinishPdfCount > 0) {
            inputValues.noteManager.getNotePdfData().setHavingPdf();
        }
        boolean isAddPdf = this.mFinishPdfCount > 0;
        notifyCallback(isAddPdf, new ResultValues(inputValues.context, inputValues.textManager, inputValues.pageManager, this.mOriginalFileName, this.mErrorCode, this.mIsSecured, inputValues.curPageIndex, this.mFirstPageIndex));
    }

    /**
     * Attaches one file at inputValues.curPageIndex and moves that index past the added pages so
     * the next file follows. It returns true only when pages were added.
     */
    private boolean attachPdf(InputValues inputValues, String filePath, String password) {
        String attachFilePath;
        LoggerBase.i(TAG, "attachPdf# start - curPageIndex : " + inputValues.curPageIndex);
        SpenWNote note = inputValues.noteManager.getNote();
        int countPage = note.getPageCount();
        boolean isNeedToDeleteLastDummyPage = false;
        // Outside single-page mode the insert point is adjusted. The last page is left as it is. A
        // non-empty page moves the insert point to the next page, capped at the last one; for
        // example, index 1 of 5 pages becomes 2. An empty page before the last one is used, and a
        // page is removed afterwards.
        if (note.getPageMode() != SpenWNote.PageMode.SINGLE) {
            int lastPageIndex = countPage - 1;
            if (inputValues.curPageIndex == lastPageIndex) {
                LoggerBase.i(TAG, "attachPdf# curPageIndex is dummy page.");
            } else if (!isEmptyCurrentPage(inputValues.context, inputValues.noteManager, inputValues.curPageIndex)) {
                inputValues.curPageIndex = Math.min(inputValues.curPageIndex + 1, lastPageIndex);
            } else if (inputValues.curPageIndex < lastPageIndex) {
                isNeedToDeleteLastDummyPage = true;
            }
        }
        // With a password, the path given to unlock as its target, the file path plus "_unlock",
        // is the one attached.
        if (password != null) {
            inputValues.pdfManager.unlock(filePath, filePath + "_unlock", password);
            attachFilePath = filePath + "_unlock";
        } else {
            attachFilePath = filePath;
        }
        boolean isBeginHistory = false;
        // A history group is opened only when none is already open. isBeginHistory records that
        // this call owns the group, so only this call closes it.
        if (!note.isGroupingHistory()) {
            waitToBeginCommitHistory(note);
            isBeginHistory = true;
        }
        // A cancel after the group was opened closes that group before returning.
        if (checkCancelState(inputValues.context, false)) {
            if (isBeginHistory && note.isGroupingHistory()) {
                LoggerBase.i(TAG, "attachPdf# clear beginHistory");
                waitToEndCommitHistory(note);
            }
            return false;
        }
        SpenNotePdfManager.ResultType addResult = inputValues.pdfManager.attach(inputValues.curPageIndex, attachFilePath, "", inputValues.isTemplate);
        LoggerBase.i(TAG, "attachPdf# resultType: " + addResult.name());
        // A cancel that still added pages counts as success, so those partial pages are registered
        // with PageManager and counted.
        if (addResult == SpenNotePdfManager.ResultType.RESULT_TYPE_SUCCESS || (addResult == SpenNotePdfManager.ResultType.RESULT_TYPE_CANCEL && countPage != note.getPageCount())) {
            Logger.addFileLog(TAG, "addPdf-" + note.getPageCount(), 0);
            if (this.mFirstPageIndex == null) {
                this.mFirstPageIndex = Integer.valueOf(inputValues.curPageIndex);
            }
            InputValues inputValues2 = inputValues;
            // syncPageInfo returns the number of pages this attach added; for example, 3 pages at
            // index 2 move the index to 5.
            inputValues2.curPageIndex = inputValues2.curPageIndex + syncPageInfo(note, inputValues.pageManager, countPage, inputValues.curPageIndex);
            this.mFinishPdfCount++;
            // Removes the page at the advanced index, e.g. index 5 after 3 pages were attached at
            // an empty index 2.
            if (isNeedToDeleteLastDummyPage) {
                inputValues.noteManager.deletePage(inputValues.curPageIndex, false, false);
            }
            if (inputValues.isTemplate && note.getPageMode() != SpenWNote.PageMode.SINGLE) {
                applyTemplateToLastPage(note, inputValues.noteManager, inputValues.curPageIndex);
            }
            // An inverted background is cleared once any page holds a PDF.
            updateBackgroundColorInvert(inputValues.noteManager, note);
        } else {
            Logger.addFileLog(TAG, "addPdffail :" + addResult.ordinal(), 0);
            // Failure stores the result ordinal as the error and closes the history group opened
            // here.
            setErrorCode(addResult.ordinal());
            if (isBeginHistory) {
                waitToEndCommitHistory(note);
            }
            LoggerBase.i(TAG, "attachPdf# " + this.mFinishPdfCount + " end");
            return false;
        }
        if (isBeginHistory) {
            waitToEndCommitHistory(note);
        }
        LoggerBase.i(TAG, "attachPdf# " + this.mFinishPdfCount + " end");
        return true;
    }

    private void changeNoteType(SpenWNote note, SpenWNote.PageMode pageMode, ComposerContract contract) {
        LoggerBase.d(TAG, "changeNoteType# start");
        contract.changeNoteType(note, pageMode);
        LoggerBase.d(TAG, "changeNoteType# end");
    }

    /**
     * Does nothing when the background is not inverted; otherwise it stops at the first page that
     * has a PDF and clears the inversion once.
     */
    private void updateBackgroundColorInvert(NoteManager noteManager, SpenWNote note) {
        if (note.isBackgroundColorInverted()) {
            List<SpenWPage> pageList = note.getPageList();
            for (SpenWPage page : pageList) {
                if (page.hasPDF()) {
                    noteManager.deleteBackgroundColorInvertedAndNotify();
                    return;
                }
            }
        }
    }

    /**
     * Acts only when pageIndex is the note's last page, e.g. index 6 in a 7-page note; any other
     * position is left unchanged.
     */
    private void applyTemplateToLastPage(SpenWNote note, NoteManager noteManager, int pageIndex) {
        if (pageIndex + 1 == note.getPageCount()) {
            noteManager.insertPage(pageIndex, pageIndex - 1);
            noteManager.deletePage(pageIndex + 1, false, false);
        }
    }

    /**
     * Only state 100 counts as cancelled. Each time a cancel is seen the cancel code is ORed in
     * again, which leaves mErrorCode unchanged after the first time.
     */
    private boolean checkCancelState(Context context, boolean isNotifyCallback) {
        if (this.mCurState.get() != 100) {
            return false;
        }
        setErrorCode(SpenNotePdfManager.ResultType.RESULT_TYPE_CANCEL.ordinal());
        if (isNotifyCallback) {
            notifyCallback(false, new ResultValues(context, this.mErrorCode));
        }
        return true;
    }

    /**
     * Registers pages that the note has but PageManager lacks, and returns how many pages this
     * attach added. Trace: old count 5, note now 8, PageManager 5, old index 2 gives 3 added, 3
     * missing, start 2, so indexes 2 to 4 are inserted. If PageManager already had 7, only index 4
     * is inserted.
     */
    private int syncPageInfo(SpenWNote note, PageManager pageManager, int oldPageCount, int oldCurPageIndex) {
        int pageCount = note.getPageCount() - oldPageCount;
        int newPageCount = note.getPageCount() - pageManager.getPageCount();
        LoggerBase.v(TAG, "syncPageInfo# pageIndex: " + oldCurPageIndex + " count: " + pageCount + " not inserted pageInfo count: " + newPageCount);
        if (newPageCount > 0) {
            List<PageInfo> pageInfoList = new ArrayList<>(pageCount);
            List<Integer> pageIndexList = new ArrayList<>(pageCount);
            List<String> hashCodeList = new ArrayList<>(pageCount);
            int startPageIndex = oldCurPageIndex + pageCount;
            int startPageIndex2 = startPageIndex - newPageCount;
            for (int i = 0; i < newPageCount; i++) {
                int newPageIndex = i + startPageIndex2;
                SpenWPage spenPage = note.getPage(newPageIndex);
                String imgFileHashCode = spenPage.getId();
                PageInfo pageInfo = new PageInfo(newPageIndex, spenPage.getWidth(), spenPage.getHeight(), imgFileHashCode);
                pageInfoList.add(pageInfo);
                pageIndexList.add(Integer.valueOf(newPageIndex));
                hashCodeList.add(imgFileHashCode);
            }
            pageManager.insert(pageInfoList, pageIndexList, new PageManager.PageUpdateState(true, hashCodeList));
        }
        return pageCount;
    }

    /**
     * A page counts as empty only with an empty measured body-text rectangle, no objects and no
     * PDF. The measuring context is closed before the other checks.
     */
    private boolean isEmptyCurrentPage(Context context, NoteManager noteManager, int curPageIndex) {
        SpenBodyTextContext fitRect = new SpenBodyTextContext(context);
        fitRect.setDocument(noteManager.getNote());
        fitRect.measureText();
        RectF rect = fitRect.getMeasuredFitRect(curPageIndex);
        fitRect.close();
        boolean isObjsEmpty = noteManager.isObjectEmpty(curPageIndex);
        boolean hasPDF = noteManager.getNote().getPage(curPageIndex).hasPDF();
        LoggerBase.i(TAG, "isEmptyCurrentPage# " + curPageIndex + " objs: " + isObjsEmpty + " body: " + rect + " pdf: " + hasPDF);
        if (!rect.isEmpty() || !isObjsEmpty || hasPDF) {
            return false;
        }
        return true;
    }

    /**
     * The storage checker's maximum document size replaces the default budget. With a limit, the
     * PDF size cap is set first and read back; when it is smaller, it becomes the budget and
     * over-size files report ERROR_PDF_RESTRICTION.
     */
    private void setLimitPdfFileSize(boolean isLimit) {
        StorageChecker storageChecker = this.mStorageChecker;
        if (storageChecker != null) {
            this.mLimitDocumentSize = storageChecker.getMaximumDocumentSize();
        }
        if (isLimit) {
            AddPdfUtil.setMaximumPdfSizeMB(AddPdfUtil.MAXIMUM_PDF_SIZE_MB);
            if (this.mLimitDocumentSize > AddPdfUtil.getMaximumPdfSize()) {
                this.mLimitDocumentSize = AddPdfUtil.getMaximumPdfSize();
                this.mErrorCodeOverSize = AddPdfUtil.ERROR_PDF_RESTRICTION;
            }
        }
    }

    /**
     * getAndUpdate keeps 100 in place. For example, with the state at 100, setState(3) leaves it
     * at 100 and logs nothing; otherwise the new state is stored and logged.
     */
    private void setState(int state) {
        if (this.mCurState.getAndUpdate(curState -> curState == 100 ? curState : state) != 100) {
            LoggerBase.i(TAG, "setState# " + state);
        }
    }

    private void setDownloadDoneState() {
        // Value 2 is STATE_DOWNLOAD_DONE.
        setState(2);
        setProgress(10);
    }

    /**
     * The first non-empty name wins. A lowercase ".pdf" suffix is stripped, so "report.pdf"
     * becomes "report", while "scan.PDF" stays unchanged.
     */
    private void setFileName(Context context, Uri uri) {
        if (uri != null && TextUtils.isEmpty(this.mOriginalFileName)) {
            String path = FileUtils.getFileNameFromUri(context, uri);
            if (TextUtils.isEmpty(path)) {
                LoggerBase.i(TAG, "setFileName# path is empty");
                return;
            }
            this.mOriginalFileName = path.endsWith(".pdf") ? path.substring(0, path.length() - 4) : path;
        }
    }

    /**
     * Errors are accumulated with bitwise OR of their converted form, never overwritten.
     */
    private void setErrorCode(int errorCode) {
        this.mErrorCode |= AddPdfUtil.getConvertErrorCode(errorCode);
    }

    private void setProgress(int progress) {
        Task.IProgressBarUpdater iProgressBarUpdater = this.mProgressBarUpdater;
        if (iProgressBarUpdater != null) {
            iProgressBarUpdater.setProgress(progress);
        }
    }

    /**
     * Posts a collector task with PAUSE_PDF when a listener is registered and RESUME_PDF when null
     * is passed, then sets the listener on PdfManager.
     */
    private void setPdfManager(PdfManager.AttachPdfStateListener listener) {
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder().setPdfActionKey("TaskAddPdf").setPdfActionCaller(getClass()).setActionType((listener == null ? ICollectParam.ActionType.RESUME_PDF : ICollectParam.ActionType.PAUSE_PDF).getValue()).build());
        getInputValue().pdfManager.setListener(listener);
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        LoggerBase.i(TAG, "cancel# " + this.mCurState);
        if (this.mCurState.get() == 3) {
            getInputValue().pdfManager.cancelToAttach();
        }
        if (cancelCallback != null && this.mCurState.get() < 3) {
            cancelCallback.onCancel(true);
        }
        setState(100);
        dismissPwdDialog();
    }

    @Override
    public void clear() {
        LoggerBase.i(TAG, "clear#");
        cancel(null);
        setPdfManager(null);
        getInputValue().textManager.setAutoScrollToCursorOnLayoutChanged(this.mIsAutoFocusEnabled);
        super.clear();
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissPwdDialog();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isCoeditNoTimeoutPause() {
        return true;
    }

    @Override
    public boolean isKeepTaskDuringActivityRecreation() {
        return true;
    }

    @Override
    public boolean isNeedToCheckNoteSize() {
        return true;
    }

    @Override
    public boolean isProgressBarStyle() {
        return true;
    }

    @Override
    public void onCompleted() {
        LoggerBase.d(TAG, "onCompleted#");
    }

    /**
     * Trace: with 3 files each file's share is 30. After 1 finished file and a progress of 50, the
     * value is 10 + 30 + 15 = 55. The result is cut to an int and capped at 100.
     */
    @Override
    public void onProgressChanged(int progress) {
        double total = 90.0d / ((double) this.mDownloadFileList.size());
        double progressValue = ((double) 10) + (((double) this.mFinishPdfCount) * total);
        if (progress > 0) {
            progressValue += (total * ((double) progress)) / 100.0d;
        }
        LoggerBase.i(TAG, "onProgressChanged#" + progress + " => " + progressValue);
        setProgress(Math.min((int) progressValue, 100));
    }

    /**
     * Runs on mHandler's thread. It returns early when mExecutorService is null. A null or empty
     * password reports a cancel; a verified one queues the attach on the executor.
     */
    private void showPwdDialog(InputValues inputValues, String filePath) {
        LoggerBase.d(TAG, "post#showPasswordDialog#");
        if (this.mExecutorService == null) {
            LoggerBase.d(TAG, "post#showPasswordDialog# this task was cleared");
            return;
        }
        this.mPwdDialog = new PdfVerifyPasswordDialogFragment(inputValues.pdfManager, filePath, new PdfVerifyPasswordDialogFragment.ResultListener() {
            @Override
            public void onResult(final String pwd) {
                LoggerBase.d(TaskAddPdf.TAG, "post#showPwdDialog#onResult#");
                if (TextUtils.isEmpty(pwd)) {
                    TaskAddPdf.this.notifyCallback(false, new ResultValues(inputValues.context, SpenNotePdfManager.ResultType.RESULT_TYPE_CANCEL.ordinal()));
                } else {
                    TaskAddPdf.this.mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            LoggerBase.d(TaskAddPdf.TAG, "post#attachPdfOnExecutorService#");
                            // checkCancelState here reports the cancel itself, so a cancel in the
                            // meantime ends the task without attaching.
                            if (!TaskAddPdf.this.checkCancelState(inputValues.context)) {
                                TaskAddPdf.this.setState(3);
                                TaskAddPdf.this.mIsSecured = true;
                                boolean isAddPdf = TaskAddPdf.this.attachPdf(inputValues, filePath, pwd);
                                if (isAddPdf) {
                                    inputValues.noteManager.getNotePdfData().setHavingPdf();
                                }
                                TaskAddPdf.this.notifyCallback(isAddPdf, new ResultValues(inputValues.context, inputValues.textManager, inputValues.pageManager, TaskAddPdf.this.mOriginalFileName, TaskAddPdf.this.mErrorCode, TaskAddPdf.this.mIsSecured, inputValues.curPageIndex, TaskAddPdf.this.mFirstPageIndex));
                            }
                        }
                    });
                }
            }
        }).createDialog(inputValues.context);
        this.mPwdDialog.show();
    }

    /**
     * Returns false when the PDF has no page mode or the note already uses it, and executeTask
     * then goes straight on. Otherwise it posts the mode change to mHandler, returns true, and
     * that runnable queues executeAddPdfList on the executor using getInputValue().
     */
    private boolean pageModeChange(final Context context, final NoteManager noteManager, final PdfManager pdfManager, final String filePath) {
        SpenNotePdfManager.PageMode pageMode = pdfManager.getPageMode(filePath);
        if (pageMode == SpenNotePdfManager.PageMode.PAGE_MODE_NONE) {
            return false;
        }
        final SpenWNote.PageMode pdfPageMode = pdfManager.convertPageMode(pageMode);
        if (noteManager.getNote().getPageMode().equals(pdfPageMode)) {
            return false;
        }
        this.mLastRunnableForHandler = new Runnable() {
            public void run() {
                TaskAddPdf.this.mLastRunnableForHandler = null;
                if (!TaskAddPdf.this.checkCancelState(context)) {
                    TaskAddPdf.this.changeNoteType(noteManager.getNote(), pdfPageMode, TaskAddPdf.this.getInputValue().composerContract);
                    TaskAddPdf.this.mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            LoggerBase.i(TaskAddPdf.TAG, "post#executeAddPdfOnExecutorService#");
                            TaskAddPdf.this.executeAddPdfList(TaskAddPdf.this.getInputValue());
                        }
                    });
                }
            }
        };
        this.mHandler.post(this.mLastRunnableForHandler);
        return true;
    }

    /**
     * Runs beginHistoryGroup("ADD_PDF") through waitToMainThread on mHandler. The runnable is
     * built on the first call and reused afterwards.
     */
    private void waitToBeginCommitHistory(final SpenWNote note) {
        if (this.mRunnableToBeginHistoryGroup == null) {
            this.mRunnableToBeginHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    note.beginHistoryGroup("ADD_PDF");
                }
            };
        }
        waitToMainThread(this.mHandler, this.mRunnableToBeginHistoryGroup);
    }

    /**
     * Skips endHistoryGroup and logs an error when the note is already closed by the time the
     * runnable runs.
     */
    private void waitToEndCommitHistory(final SpenWNote note) {
        if (this.mRunnableToEndHistoryGroup == null) {
            this.mRunnableToEndHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    if (note.isClosed()) {
                        LoggerBase.e(TaskAddPdf.TAG, "waitToEndCommitHistory# note is closed: ");
                    } else {
                        note.endHistoryGroup();
                    }
                }
            };
        }
        waitToMainThread(this.mHandler, this.mRunnableToEndHistoryGroup);
    }

    /**
     * Supplied by the caller and used only by pageModeChange to switch the note's page mode on
     * mHandler's thread.
     */
    public interface ComposerContract {
        void changeNoteType(SpenWNote spenWNote, SpenWNote.PageMode pageMode);
    }

    public static class InputValues implements Task.InputValues {
        private final Context context;
        private ComposerContract composerContract;
        /**
         * Not final: attachPdf advances it after each file, and its final value is reported as
         * mFinalPageIndex.
         */
        private int curPageIndex;
        private final List<String> filePathList;
        private boolean isPDFReader;
        private boolean isStartedByExternalImportMenu;
        private boolean isTemplate;
        private final NoteManager noteManager;
        private final PdfManager pdfManager;
        private final PageManager pageManager;
        private final TextManager textManager;
        private final List<Uri> uriList;
        private final boolean mIsLimitPdfFileSize;

        /**
         * Leaves the external-import, template and reader flags false and composerContract null.
         */
        public InputValues(Context context, NoteManager noteManager, PdfManager pdfManager, PageManager pageManager, TextManager textManager, List<Uri> uriList, List<String> filePathList, int curPageIndex, boolean isLimitPdfFileSize) {
            this.context = context;
            this.noteManager = noteManager;
            this.pdfManager = pdfManager;
            this.pageManager = pageManager;
            this.textManager = textManager;
            this.uriList = uriList;
            this.filePathList = filePathList;
            this.curPageIndex = curPageIndex;
            this.mIsLimitPdfFileSize = isLimitPdfFileSize;
        }

        public InputValues(Context context, NoteManager noteManager, PdfManager pdfManager, PageManager pageManager, TextManager textManager, List<Uri> uriList, List<String> filePathList, int curPageIndex, boolean isLimitPdfFileSize, boolean isStartedByExternalImportMenu, ComposerContract composerContract, boolean isTemplate, boolean isPdfReader) {
            this(context, noteManager, pdfManager, pageManager, textManager, uriList, filePathList, curPageIndex, isLimitPdfFileSize);
            this.isStartedByExternalImportMenu = isStartedByExternalImportMenu;
            this.composerContract = composerContract;
            this.isTemplate = isTemplate;
            this.isPDFReader = isPdfReader;
        }
    }

    /**
     * Built in two shapes: error-only, where the managers and file name are null, and full, after
     * an attach attempt.
     */
    public static class ResultValues implements Task.ResultValues {
        Context mContext;
        int mErrorCode;
        int mFinalPageIndex;
        Integer mFirstPageIndex;
        boolean isSecured;
        TextManager textManager;
        PageManager pageManager;
        String originalFileName;

        /**
         * With this shape, updateTitle does nothing because originalFileName stays null, and
         * notifyPageUpdate does nothing because pageManager is null.
         */
        public ResultValues(Context context, int errorCode) {
            this.pageManager = null;
            this.isSecured = false;
            this.mFirstPageIndex = null;
            this.mContext = context;
            this.mErrorCode = errorCode;
        }

        public ResultValues(Context context, TextManager textManager, PageManager pageManager, String originalFileName, int errorCode, boolean isSecured, int curPageIndex, Integer firstPageIndex) {
            this(context, errorCode);
            this.textManager = textManager;
            this.pageManager = pageManager;
            this.originalFileName = originalFileName;
            this.isSecured = isSecured;
            this.mFinalPageIndex = curPageIndex;
            if (firstPageIndex != null) {
                this.mFirstPageIndex = firstPageIndex;
            } else {
                this.mFirstPageIndex = null;
            }
        }

        public Integer getFirstPageIndex() {
            return this.mFirstPageIndex;
        }

        public void notifyPageUpdate() {
            if (this.pageManager != null) {
                this.pageManager.notifyDataSetChanged(3, 0, 0);
            }
        }

        /**
         * Sets the title only when a file name is known and the note has no title, cut to at most
         * 50 characters.
         */
        public void updateTitle() {
            if (!TextUtils.isEmpty(this.originalFileName) && TextUtils.isEmpty(this.textManager.getTitle())) {
                String fileName = this.originalFileName;
                this.textManager.setTitle(fileName.substring(0, Math.min(fileName.length(), 50)));
            }
        }

        public boolean isSecured() {
            return this.isSecured;
        }

        /**
         * Passes the combined error code, which may hold several ORed reasons, to AddPdfUtil for
         * display.
         */
        public void showErrorToast(boolean cancelable) {
            LoggerBase.v(TaskAddPdf.TAG, "showErrorToast#" + this.mErrorCode);
            AddPdfUtil.showErrorToast(this.mContext, this.mErrorCode, cancelable);
        }
    }
}
