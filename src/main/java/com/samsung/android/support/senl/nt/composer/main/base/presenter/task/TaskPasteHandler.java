/*
 * Runs one paste between the main thread and a single worker thread owned by this handler.
 * startPaste builds one paste logic and runs its readyContents on the worker. Messages other than
 * get-contents and release are then forwarded to that logic. PDF files met by the raw-content
 * logic come back through addPdf, which runs a TaskAddPdf and answers the logic's PdfInputs.
 * Within this class, the task callback is invoked only from release, which tears everything down
 * in a fixed order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.ClipData;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipDataBackupPath;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.ClipboardHelper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste.AbsPasteLogic;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste.PasteObject;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste.PastePage;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.paste.PasteRawContent;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;
import com.samsung.android.support.senl.nt.composer.main.base.util.WebCardUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one paste on the main looper. Message 2 picks the paste logic for the clip (a copied page,
 * objects copied from a note, or any other content), which reads the clip on a worker thread and
 * then pastes step by step through the messages it posts here. Message 9, or the logic's release,
 * ends the paste and reports its error bits to the task callback.
 */
public class TaskPasteHandler extends Handler implements PasteRawContent.Contract {
    private static final String TAG = Logger.createTag("TaskPasteHandler");

    private final Context mContext;
    private final ClipData mClipData;
    private final Task.Callback<TaskPaste.ResultValues> mCallback;
    private final ComposerModel mComposerModel;
    private final ObjectManager mObjectManager;
    private final NoteManager mNoteManager;
    private final PageManager mPageManager;
    private final TextManager mTextManager;
    private final PdfManager mPdfManager;
    /**
     * Set only by the private constructor: the first public constructor passes true and the second
     * passes false.
     */
    private final int mTargetPageIndex;
    private final PointF mPastePosition;
    private final boolean mEnableWebCard;
    private final WebCardUtil.IDialogManager mDialogManager;
    private final boolean mPlainTextFlags;
    private final boolean mIsOnlyText;
    private final boolean mIsPagePaste;

    /**
     * Set to null by release; handleMessage and release both read null as "paste ended", so late
     * messages are dropped.
     */
    private ExecutorService mExecutorService;
    private StorageChecker mStorageChecker;
    private AbsPasteLogic mPasteLogic;
    private TaskAddPdf mTaskAddPdf;

    /**
     * Page-paste constructor with no PDF manager, position or web card; isPagePaste is true, so
     * startPaste always picks PastePage.
     */
    public TaskPasteHandler(Context context, ClipData clipData, Task.Callback<TaskPaste.ResultValues> callback,
            ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager,
            TextManager textManager, int targetPageIndex) {
        this(context, clipData, callback, composerModel, objectManager, noteManager, pageManager, textManager, null,
                targetPageIndex, null, false, null, false, false, true);
    }

    /**
     * Object or content paste: isPagePaste is false, so the clip's backup path decides between
     * PasteObject and PasteRawContent.
     */
    public TaskPasteHandler(Context context, ClipData clipData, Task.Callback<TaskPaste.ResultValues> callback,
            ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager,
            TextManager textManager, PdfManager pdfManager, int targetPageIndex, PointF pastePosition,
            boolean enableWebCard, WebCardUtil.IDialogManager dialogManager, boolean plainTextFlags, boolean isOnlyText) {
        this(context, clipData, callback, composerModel, objectManager, noteManager, pageManager, textManager, pdfManager,
                targetPageIndex, pastePosition, enableWebCard, dialogManager, plainTextFlags, isOnlyText, false);
    }

    private TaskPasteHandler(Context context, ClipData clipData, Task.Callback<TaskPaste.ResultValues> callback,
            ComposerModel composerModel, ObjectManager objectManager, NoteManager noteManager, PageManager pageManager,
            TextManager textManager, PdfManager pdfManager, int targetPageIndex, PointF pastePosition,
            boolean enableWebCard, WebCardUtil.IDialogManager dialogManager, boolean plainTextFlags, boolean isOnlyText,
            boolean isPagePaste) {
        // Bound to the main looper, so handleMessage and the body of release always run on the
        // main thread, whichever thread sends.
        super(Looper.getMainLooper());
        mContext = context;
        mClipData = clipData;
        mCallback = callback;
        mComposerModel = composerModel;
        mObjectManager = objectManager;
        mNoteManager = noteManager;
        mPageManager = pageManager;
        mTextManager = textManager;
        mPdfManager = pdfManager;
        mTargetPageIndex = targetPageIndex;
        mPastePosition = pastePosition;
        mEnableWebCard = enableWebCard;
        mDialogManager = dialogManager;
        mPlainTextFlags = plainTextFlags;
        mIsOnlyText = isOnlyText;
        mIsPagePaste = isPagePaste;
        // The worker exists from construction; it is exposed by getExecutorService and also handed
        // to PasteRawContent.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public void setStorageChecker(StorageChecker storageChecker) {
        mStorageChecker = storageChecker;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        LoggerBase.d(TAG, "handleMessage# " + AbsPasteLogic.messageToString(msg.what));
        // After release the executor is null, so any message still arriving is ignored.
        if (mExecutorService == null) {
            return;
        }
        // Get-contents and release are handled here; every other message goes to the current logic
        // and is dropped if none has been built.
        if (msg.what == AbsPasteLogic.MESSAGE_GET_CONTENTS) {
            startPaste();
        } else if (msg.what == AbsPasteLogic.MESSAGE_RELEASE) {
            release();
        } else if (mPasteLogic != null) {
            mPasteLogic.handleMessage(msg);
        }
    }

    private void startPaste() {
        // The backup path from the clip's HTML picks the logic. A note clip that is not page data
        // pastes the copied objects; anything else, including page data outside a page paste, goes
        // through raw-content paste.
        String backupPath = ClipDataBackupPath.getBackupPathFromHtml(mClipData);
        if (mIsPagePaste) {
            mPasteLogic = new PastePage(this, mContext, this, mComposerModel, mNoteManager.getNote(), mNoteManager,
                    mTextManager, mPageManager, backupPath, mTargetPageIndex);
        } else if (ClipDataBackupPath.isNoteClip(backupPath) && !ClipboardHelper.isPageData(backupPath)) {
            mPasteLogic = new PasteObject(this, mContext, this, mComposerModel, mObjectManager, mObjectManager.getNote(),
                    backupPath, mTargetPageIndex, mPastePosition, mIsOnlyText);
        } else {
            mPasteLogic = new PasteRawContent(this, mContext, this, mComposerModel, mClipData, mObjectManager,
                    mObjectManager.getNote(), mStorageChecker, mTargetPageIndex, mPastePosition,
                    mObjectManager.getCachePath(), mEnableWebCard, mExecutorService, mDialogManager, mPlainTextFlags,
                    mIsOnlyText);
        }
        // Captured in a local so the submitted task keeps this logic even after release clears the
        // field.
        AbsPasteLogic pasteLogic = mPasteLogic;
        // readyContents runs on the worker; its later steps arrive here as messages.
        mExecutorService.submit(pasteLogic::readyContents);
    }

    /**
     * Adds the clip's PDF files as pages at the target page, then lets the paste logic go on.
     */
    @Override
    public void addPdf(PasteRawContent.PdfInputs pdfInputs) {
        // PDFs go in at the target page given at construction, using the PDF manager from the
        // longer constructor; the page-paste constructor passes null for it.
        TaskAddPdf.InputValues inputValues = new TaskAddPdf.InputValues(mContext, mNoteManager, mPdfManager,
                mPageManager, mTextManager, pdfInputs.getPdfUris(), new ArrayList<>(), mTargetPageIndex, true);
        mTaskAddPdf = new TaskAddPdf();
        mTaskAddPdf.setStorageChecker(mStorageChecker);
        mTaskAddPdf.setTaskCallback(new Task.Callback<TaskAddPdf.ResultValues>() {
            @Override
            public void onSuccess(TaskAddPdf.ResultValues resultValues) {
                resultValues.notifyPageUpdate();
                // On success the final page index and error code go back through pdfInputs; on
                // error only the code does.
                pdfInputs.onSuccessToAddPdf(resultValues.mFinalPageIndex, resultValues.mErrorCode);
            }

            @Override
            public void onError(TaskAddPdf.ResultValues resultValues) {
                pdfInputs.onErrorToAddPdf(resultValues.mErrorCode);
            }
        });
        mTaskAddPdf.setInputValue(inputValues);
        mTaskAddPdf.executeTask(inputValues);
    }

    /**
     * Ends the paste, from the paste logic when it is done (on any thread) or from the task when it
     * is cleared: reports the result once, then releases the logic and the worker thread.
     */
    public void release() {
        // Calls from other threads are re-posted, so the teardown below runs only on the main
        // thread and can't interleave with handleMessage.
        if (Looper.myLooper() != getLooper()) {
            post(this::release);
            return;
        }
        // A second release finds the executor already null and returns, so the callback fires at
        // most once.
        if (mExecutorService == null) {
            return;
        }
        // Both fields are cleared and pending messages removed before the callback and the logic's
        // release run, so anything they trigger sees a finished paste.
        ExecutorService executorService = mExecutorService;
        AbsPasteLogic pasteLogic = mPasteLogic;
        mExecutorService = null;
        mPasteLogic = null;
        removeCallbacksAndMessages(null);

        // A release before any logic was built reports success with no invert-background update.
        int errorCode = pasteLogic != null ? pasteLogic.getErrorCode() : 0;
        if (mCallback != null) {
            TaskPaste.ResultValues resultValues = new TaskPaste.ResultValues(mContext, errorCode,
                    pasteLogic != null && pasteLogic.isUpdateInvertBG());
            if (errorCode == 0) {
                mCallback.onSuccess(resultValues);
            } else {
                mCallback.onError(resultValues);
            }
        }
        if (pasteLogic != null) {
            pasteLogic.setReleased(true);
            pasteLogic.release();
        }
        // shutdownNow tries to interrupt readyContents if it is still running on the worker.
        executorService.shutdownNow();
    }
}
