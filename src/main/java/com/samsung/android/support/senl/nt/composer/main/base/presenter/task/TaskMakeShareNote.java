/*
 * Builds a separate note holding only the chosen pages and hands it to a share builder.
 * executeTask clears the text selection on the caller's thread, then moves to a single worker
 * thread. There, the source is reopened from the share path if the open note lacks its content
 * files. The chosen pages and their body text are copied into a new list-mode note, and a page
 * with the last page's background is appended. The result is saved to the share data's new path
 * and passed to a builder from the contract. cancel() and the worker share mIsCanceled and
 * mShareBuilder, and the lock on this task orders builder creation against cancellation. Every
 * failure or cancellation reports false with an empty ResultValues.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareCreatedWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskMakeShareNote extends SingleThreadTask<TaskMakeShareNote.InputValues, TaskMakeShareNote.ResultValues> {
    private static final String TAG = Logger.createTag("TaskMakeShareNote");
    /**
     * Written only by cancel() on another thread and never reset. The worker reads it between
     * pages, before saving and inside the lock before creating the builder. It is volatile so
     * those reads see the write without taking the lock.
     */
    private volatile boolean mIsCanceled;
    /**
     * Assigned only under the task lock in executeTaskShare. Under the same lock, cancel() cancels
     * it, clears it and sets it to null.
     */
    private TaskShareBuilder mShareBuilder;

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        protected ObjectManager mObjectManager;
        private TextManager mTextManager;
        private NoteManager mNoteManager;
        private ShareData mShareData;
        private String mDestPath;
        private TaskMakeContract mTaskMakeContract;
        private List<PageCopyData> mPageDataList;

        public InputValues(Context context, ObjectManager objectManager, TextManager textManager,
                           NoteManager noteManager, ShareData data, List<PageCopyData> currPageDataList,
                           String destPath, TaskMakeContract taskMakeContract) {
            mContext = context;
            mObjectManager = objectManager;
            mTextManager = textManager;
            mNoteManager = noteManager;
            mShareData = data;
            mDestPath = destPath;
            mTaskMakeContract = taskMakeContract;
            // Copied so that later changes to the caller's list do not change which pages the
            // worker copies.
            mPageDataList = new ArrayList<>(currPageDataList);
        }
    }

    /**
     * Failures before sharing starts use the empty constructor, so both fields stay null. Once the
     * builder finishes, this carries the builder's own callback and its result.
     */
    public static class ResultValues implements Task.ResultValues {
        private Task.Callback mCallback;
        private Task.ResultValues mResultValues;

        public ResultValues(Task.Callback callback, Task.ResultValues resultValues) {
            mCallback = callback;
            mResultValues = resultValues;
        }

        public ResultValues() {

        }

        public Task.Callback getCallback() {
            return mCallback;
        }

        public Task.ResultValues getResultValues() {
            return mResultValues;
        }
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        // Runs on the caller's thread, before the worker starts reading the note.
        inputValues.mObjectManager.getSelectedObjectManager().clearSelectedTextTypeObject();
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                LoggerBase.i(TAG, "executeTask# start");
                SpenWNote note = inputValues.mObjectManager.getNote();
                boolean isNeedMemoryClose = false;
                SpenWNote newNote = null;
                try {
                    // This task owns the temporary document opened here, so isNeedMemoryClose
                    // marks it for closing. The open note is never closed by this task.
                    if (!note.hasAllContentFiles()) {
                        boolean isCoedit = UUIDUtils.isCoeditUuid(inputValues.mShareData.getUuid());
                        SpenWNote tempNote = new SpenWNote(inputValues.mContext, inputValues.mShareData.getPath(),
                                note.getPageDefaultWidth(),
                                8500, true, true, isCoedit);
                        note = tempNote;
                        isNeedMemoryClose = true;
                        note.saveAsDirectory(inputValues.mShareData.getNewPath());
                    }

                    // Creates the target note with no file path, in list mode, with the source's
                    // orientation and default page width.
                    newNote = new SpenWNote(inputValues.mContext, null, SpenWNote.PageMode.LIST, note.getOrientation(),
                            note.getPageDefaultWidth(), false);
                    newNote.invertBackgroundColor(note.isBackgroundColorInverted());

                    boolean result = copyPage(inputValues.mContext, note, newNote, inputValues.mPageDataList,
                            inputValues.mTextManager.getSpenNoteTextManager(),
                            inputValues.mNoteManager);

                    // The temporary source is closed as soon as copying ends, before the target is
                    // saved.
                    if (isNeedMemoryClose) {
                        closeDoc(note);
                    }

                    // On this path newNote is not closed here. It passes to the builder, or
                    // executeTaskShare closes it if a cancel came in.
                    if (!mIsCanceled && result) {
                        newNote.saveAsDirectory(inputValues.mShareData.getNewPath());
                        executeTaskShare(newNote);
                        return;
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "executeTask# copyPage:", e);
                    if (isNeedMemoryClose) {
                        closeDoc(note);
                    }
                }
                // Reached on cancellation, on a false copy result or after an exception. closeDoc
                // skips a note that copyPage already closed on cancel.
                closeDoc(newNote);
                notifyCallback(false, new ResultValues());

                LoggerBase.i(TAG, "executeTask# end");
            }

            private void executeTaskShare(SpenWNote note) {
                inputValues.mShareData.syncPath();
                // Uses the same lock as cancel(). Either cancel ran first and the flag check below
                // sees it, or the builder is created first and cancel then stops it.
                synchronized (TaskMakeShareNote.this) {
                    if (mIsCanceled) {
                        closeDoc(note);
                        notifyCallback(false, new ResultValues());
                        return;
                    }
                    mShareBuilder = inputValues.mTaskMakeContract.getTaskShareBuilder(inputValues.mShareData,
                            new ShareCreatedWNote(note), inputValues.mDestPath);
                    // The builder's own callback is captured before it runs, so both completion
                    // paths can pass it back to the listener of this task.
                    Task.Callback callback = mShareBuilder.getCallback();
                    mShareBuilder.executeTask(new Task.Callback<Task.ResultValues>() {
                        @Override
                        public void onError(Task.ResultValues values) {
                            notifyCallback(false, new ResultValues(callback, values));
                        }

                        @Override
                        public void onSuccess(Task.ResultValues values) {
                            notifyCallback(true, new ResultValues(callback, values));
                        }
                    });
                }
            }

            // Skips null and already-closed notes, so the target can be closed more than once
            // along different paths. An IOException is only logged.
            public void closeDoc(SpenWNote note) {
                if (null != note && !note.isClosed()) {
                    try {
                        note.close(true);
                    } catch (IOException e) {
                        LoggerBase.e(TAG, "executeTask# close SpenWNote fail e : ", e);
                    }
                }
            }
        });
    }

    /**
     * Returns true once every listed page is copied and the extra page appended. It returns false
     * on cancellation, SpenBoundFileNotFoundException or IllegalArgumentException. Other
     * exceptions, including IOException, reach the catch in run().
     */
    private boolean copyPage(Context context, SpenWNote srcNote, SpenWNote trgNote, List<PageCopyData> copyDataList,
                             SpenNoteTextManager noteTextManager,
                             NoteManager noteManager) throws IOException {
        // Margins are set before any body text is inserted.
        trgNote.getBodyText().setMargin(srcNote.getBodyText().getLeftMargin(), srcNote.getBodyText().getTopMargin(),
                srcNote.getBodyText().getRightMargin(), srcNote.getBodyText().getBottomMargin());
        SpenBodyTextContext textContext = null;
        boolean isLocked = false;
        try {
            textContext = new SpenBodyTextContext(context);
            textContext.setDocument(trgNote);
            int textSizeDelta = noteTextManager.getTextSizeDelta();
            // The body-text page lock is held for the whole loop. isLocked tells the catch whether
            // it must unlock before closing.
            textContext.lockBodyTextPage();
            isLocked = true;
            for (PageCopyData pageCopyData : copyDataList) {
                if (mIsCanceled) {
                    LoggerBase.d(TAG, "copyPage# cancel");
                    textContext.unlockBodyTextPage();
                    textContext.close();
                    trgNote.close(true);
                    return false;
                }
                // Each source page is appended at the end, so pages follow list order, not source
                // order. A list with index 4 and then index 1 puts page 4 before page 1.
                trgNote.copyPage(srcNote.getPage(pageCopyData.getIndex()), trgNote.getPageCount());
                SpenObjectTextBox object = noteTextManager.copyBodyTextFrom(pageCopyData.getIndex());
                // A missing or empty text box still gets an empty body text, so every copied page
                // has one.
                if (null == object || TextUtils.isEmpty(object.getText())) {
                    textContext.insertEmptyBodyTextTo(trgNote.getPageCount() - 1);
                } else {
                    textContext.insertBodyTextTo(trgNote.getPageCount() - 1, object, textSizeDelta);
                }
            }

            textContext.unlockBodyTextPage();
            textContext.close();
            // Set to null so the catch does not close the context again if appendLastPage throws
            // IllegalArgumentException.
            textContext = null;
            appendLastPage(trgNote, noteManager);
            trgNote.setBodyTextFontSizeDelta(textSizeDelta);
            LoggerBase.i(TAG, "copyPage# page count:" + trgNote.getPageCount());
        } catch (SpenBoundFileNotFoundException | IllegalArgumentException e) {
            SepVersionLogger.logException("copyPage# e :", e, TAG);
            if (null != textContext) {
                if (isLocked) {
                    textContext.unlockBodyTextPage();
                }
                textContext.close();
            }
            return false;
        }
        return true;
    }

    private void appendLastPage(SpenWNote note, NoteManager noteManager) {
        // Math.max keeps the index at zero or above when the note reports no pages.
        SpenWPage lastPage = note.getPage(Math.max(note.getPageCount() - 1, 0));
        noteManager.copyBackground(lastPage, note.appendPage(lastPage.getWidth(), lastPage.getHeight()));
    }

    @Override
    public void cancel(Task.ICancelCallback cancelCallback) {
        super.cancel(cancelCallback);
        LoggerBase.d(TAG, "cancel#");
        synchronized (this) {
            // Set before the builder is stopped, under the lock the worker holds while creating the
            // builder. The worker reads this flag between pages and before saving.
            mIsCanceled = true;
            if (null != mShareBuilder) {
                mShareBuilder.cancel(cancelCallback);
                mShareBuilder.clear();
                mShareBuilder = null;
            }
        }
    }

    @Override
    public void clear() {
        cancel(null);
        super.clear();
    }
}
