/*
 * Finds where a PDF text selection should end by walking the note's pages from the current start
 * cursor on one background thread, capping the selection at 10,000 characters of overlay text.
 * executeTask picks one of two scans by mIsMaximum. The next-page scan stretches the selection to
 * the last character of the end cursor's page, or takes the whole following PDF page. The maximum
 * scan takes as much text as the limit allows. Before reading a page's text length, each scan
 * blocks until that page's translation overlay is ready; the result carries the start cursor, a
 * new end cursor of page index and character index, and whether the limit was hit.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfCursorPosition;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.scs.ai.asr_6_0.ParcelMapReader;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.pdf.TranslationOverlayManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.presenter.FutureResultHelper;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls;

/**
 * This task is checking and selecting pdf text. if pdf text is more than 9,999 text, then cut the remaining text
 */
public class TaskSelectPdf extends SingleThreadTask<TaskSelectPdf.InputValues, TaskSelectPdf.ResultValues> {
    /**
     * Shared log tag, also given to the thread factory for the worker thread and returned by
     * getTaskTag.
     */
    private static final String TAG = Logger.createTag(TaskSelectPdf.class.getSimpleName());
    /**
     * Written by cancel on the caller's thread and read by the worker, hence volatile so the
     * worker sees it at its next check; nothing resets it, so a cancelled instance stays
     * cancelled.
     */
    private volatile boolean mIsCanceled;

    /**
     * Blocks the calling worker thread until the page's translation overlay is done, and returns
     * at once when overlay text is off or the page is already translated. The listener resolves a
     * shared future with true on completion or false on failure. The outcome is only logged,
     * because callers go through waitForPageTranslation, which ignores the return value.
     */
    private static boolean waitToCompleteForTranslation(InputValues inputValues, int pageIndex) {
        if (!inputValues.mPdfManager.isOverlayTextEnabled() || inputValues.mTranslationOverlayManager.isTranslated(pageIndex)) {
            return true;
        }
        LoggerBase.i(TAG, "waitToCompleteForTranslation# pageIndex start" + pageIndex);
        FutureAndTileCalls.logWaitForCallback();
        CompletableFuture future = FutureAndTileCalls.newFuture();
        inputValues.mTranslationOverlayManager.requestTranslate(pageIndex, new TranslationOverlayManager.TaskListener() {
            public void onFailed(@NonNull String errorMessage) {
                ComposerLogger.logError("waitToCompleteForTranslation# onFailed", errorMessage, TAG);
                ParcelMapReader.completeFuture(future, Boolean.valueOf(false));
            }

            public void onCompleted() {
                LoggerBase.i(TAG, "waitToCompleteForTranslation# onCompleted");
                ParcelMapReader.completeFuture(future, Boolean.valueOf(true));
            }

            // Progress updates are ignored; only completion or failure resolves the future.
            public void onProgress() {
            }
        });
        boolean result;
        // A timeout, interruption or execution error counts as a failed translation; the scan then
        // goes on with whatever overlay length the page reports.
        try {
            result = ((Boolean) FutureResultHelper.getResult(future, TimeUnit.SECONDS)).booleanValue();
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            SepVersionLogger.logErrorWithThrowable("waitToCompleteForTranslation, e: ", e, TAG);
            result = false;
        }
        ComposerLogger.logResult("waitToCompleteForTranslation# pageIndex end : result = ", result, TAG);
        return false;
    }

    /**
     * Makes a fresh single-thread executor for each run, so the scanning and the final
     * notifyCallback happen on that worker thread, not the caller's; this call returns as soon as
     * the work is submitted.
     */
    public void executeTask(final InputValues inputValues) {
        LoggerBase.i(TAG, "executeTask# : mIsMaximum = " + inputValues.mIsMaximum);
        this.mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        if (inputValues.mIsMaximum) {
            executeToSelectMaximum(inputValues);
        } else {
            executeToSelectNextPage(inputValues);
        }
    }

    /**
     * Worked: the start cursor is on page 2 at index 100, page 2 has 3000 characters, and the end
     * cursor is at 500 on page 2. textCount is 2900, and since 500 < 2999 the end becomes (2,
     * 2999). Had the end cursor already been at 2999, the scan would move on, and the next PDF
     * page, lying past the end page, would be taken whole, e.g. (3, 4000).
     */
    private void executeToSelectNextPage(final InputValues inputValues) {
        this.mExecutorService.submit(new Runnable() {
            public void run() {
                int endPageIndex;
                boolean isNeedToShowMaximumToast;
                InputValues values = inputValues;
                PdfManager pdfManager = values.mPdfManager;
                SpenWNote note = values.mNote;
                // Waits first for the page named by mStartPageIndex; the scan itself starts from
                // the start cursor's page, read right after.
                TaskSelectPdf.waitForPageTranslation(values, values.mStartPageIndex);
                SpenNotePdfCursorPosition startPosition = pdfManager.getStartSelectionCursorPosition();
                SpenNotePdfCursorPosition endPosition = pdfManager.getEndSelectionCursorPosition();
                int textCount = 0;
                int pageCount = 0;
                // pageCount ends up as the character index written into the new end cursor on
                // endPageIndex; textCount is the running total from the start cursor.
                int pageIndex = startPosition.getPageIndex();
                while (true) {
                    // Ran past the last page: endPageIndex equals the page count here and is
                    // clamped below.
                    if (pageIndex >= note.getPageCount()) {
                        endPageIndex = pageIndex;
                        isNeedToShowMaximumToast = false;
                        break;
                    } else if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                        endPageIndex = pageIndex;
                        isNeedToShowMaximumToast = false;
                        break;
                    } else if (!note.getPage(pageIndex).hasPDF()) {
                        pageIndex++;
                    } else {
                        TaskSelectPdf.waitForPageTranslation(inputValues, pageIndex);
                        // A cancel can arrive during the translation wait, so the flag is checked
                        // again before the length is read.
                        if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                            endPageIndex = pageIndex;
                            isNeedToShowMaximumToast = false;
                            break;
                        }
                        int overlayTextLength = pdfManager.getOverlayTextLength(pageIndex);
                        if (pageIndex == startPosition.getPageIndex()) {
                            // On the start page only the text after the start cursor counts, and
                            // pageCount stays at 0 unless the end check below sets it.
                            textCount = overlayTextLength - startPosition.getCursorIndex();
                        } else {
                            int nextTextCount = textCount + overlayTextLength;
                            // Limit reached on a later page, so only what fits is taken. Worked:
                            // with 8000 counted and a 3000-character page, 11000 >= 10000, so
                            // pageCount is 2000 and the end lands at index 2000 of this page with
                            // the toast flag set.
                            if (nextTextCount >= 10000) {
                                pageCount = 10000 - textCount;
                                endPageIndex = pageIndex;
                                isNeedToShowMaximumToast = true;
                                break;
                            }
                            textCount = nextTextCount;
                            pageCount = overlayTextLength;
                        }
                        // If the end cursor is short of this page's last character (index length -
                        // 1), the end moves to that character and the scan stops; if it is already
                        // there, the scan carries on to the next PDF page.
                        if (pageIndex == endPosition.getPageIndex()) {
                            if (endPosition.getCursorIndex() < overlayTextLength - 1) {
                                pageCount = overlayTextLength - 1;
                                endPageIndex = pageIndex;
                                isNeedToShowMaximumToast = false;
                                break;
                            }
                        } else if (pageIndex > endPosition.getPageIndex()) {
                            pageCount = overlayTextLength;
                            endPageIndex = pageIndex;
                            isNeedToShowMaximumToast = false;
                            break;
                        }
                        pageIndex++;
                    }
                }
                ComposerLogger.logDebug(androidx.constraintlayout.core.parser.MessageFormatUtils.builder("selectNextPageForText# pdf page ",
                        endPageIndex, ": 10000 (", pageCount, "-"), textCount, TaskSelectPdf.TAG);
                // On cancel, failure is reported with the original start and end cursors
                // unchanged.
                if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                    TaskSelectPdf.this.notifyCallback(false, new ResultValues(startPosition, endPosition, false));
                    return;
                }
                // Pulls an index equal to the page count, left by running off the end, back to the
                // last page.
                int noteTextPageIndex = Math.min(endPageIndex, note.getPageCount() - 1);
                TaskSelectPdf taskSelectPdf = TaskSelectPdf.this;
                taskSelectPdf.notifyCallback(true, new ResultValues(startPosition, new SpenNotePdfCursorPosition(noteTextPageIndex, pageCount), isNeedToShowMaximumToast));
            }
        });
    }

    /**
     * Takes as much text from the start cursor as the 10,000-character limit allows; the current
     * end cursor is used only on cancel. Once the running total reaches the limit, the overshoot
     * is taken off the current page. Worked: from index 0 of a 6000-character page, a
     * 5000-character next page brings the total to 11000, the overshoot is 1000, so the end is
     * index 4000 on that page and textCount becomes 10000.
     */
    private void executeToSelectMaximum(final InputValues inputValues) {
        this.mExecutorService.submit(new Runnable() {
            public void run() {
                InputValues values = inputValues;
                PdfManager pdfManager = values.mPdfManager;
                SpenWNote note = values.mNote;
                TaskSelectPdf.waitForPageTranslation(values, values.mStartPageIndex);
                int pageCount = 0;
                SpenNotePdfCursorPosition startPosition = pdfManager.getStartSelectionCursorPosition();
                SpenNotePdfCursorPosition endPosition = pdfManager.getEndSelectionCursorPosition();
                int noteTextPageIndex = startPosition.getPageIndex();
                int totalPageCount = note.getPageCount();
                int pageIndex = noteTextPageIndex;
                int textCount = 0;
                boolean isNeedToShowMaximumToast;
                while (true) {
                    // Running off the last page leaves noteTextPageIndex and pageCount naming the
                    // last PDF page taken whole, or the start page with index 0 if none was.
                    if (pageIndex >= totalPageCount) {
                        isNeedToShowMaximumToast = false;
                        break;
                    } else if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                        isNeedToShowMaximumToast = false;
                        break;
                    } else if (!note.getPage(pageIndex).hasPDF()) {
                        pageIndex++;
                    } else {
                        TaskSelectPdf.waitForPageTranslation(inputValues, pageIndex);
                        if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                            isNeedToShowMaximumToast = false;
                            break;
                        }
                        int overlayTextLength = pdfManager.getOverlayTextLength(pageIndex);
                        if (pageIndex == startPosition.getPageIndex()) {
                            textCount = overlayTextLength - startPosition.getCursorIndex();
                        } else {
                            textCount += overlayTextLength;
                        }
                        // pageCount is an index within the page. Worked on the start page: 12000
                        // characters with the cursor at 1000 give 11000, the overshoot is 1000,
                        // and pageCount is 11000, which is the cursor index plus 10000.
                        if (textCount >= 10000) {
                            int curTextCount = textCount - 10000;
                            pageCount = overlayTextLength - curTextCount;
                            textCount -= curTextCount;
                            noteTextPageIndex = pageIndex;
                            isNeedToShowMaximumToast = true;
                            break;
                        }
                        // remember the last fully selected page and its text length
                        pageCount = overlayTextLength;
                        noteTextPageIndex = pageIndex;
                        pageIndex++;
                    }
                }
                ComposerLogger.logDebug(androidx.constraintlayout.core.parser.MessageFormatUtils.builder("selectMaximumForText# pdf page ",
                        noteTextPageIndex, ": 10000 (", pageCount, "-"), textCount, TaskSelectPdf.TAG);
                // Cancelled: failure with the original cursors, as in the next-page scan.
                if (TaskSelectPdf.isCanceled(TaskSelectPdf.this)) {
                    TaskSelectPdf.this.notifyCallback(false, new ResultValues(startPosition, endPosition, false));
                    return;
                }
                TaskSelectPdf taskSelectPdf = TaskSelectPdf.this;
                taskSelectPdf.notifyCallback(true, new ResultValues(startPosition, new SpenNotePdfCursorPosition(noteTextPageIndex, pageCount), isNeedToShowMaximumToast));
            }
        });
    }

    /**
     * Sets the flag the worker polls, reports the cancel as done at once, then calls clear from
     * SingleThreadTask. The worker notices the flag only at its next check, between pages or after
     * a translation wait returns.
     */
    public void cancel(Task.ICancelCallback iCancelCallback) {
        LoggerBase.i(TAG, "cancel ");
        this.mIsCanceled = true;
        if (iCancelCallback != null) {
            iCancelCallback.onCancel(true);
        }
        clear();
    }

    /**
     * Static accessor the anonymous runnables use to read the volatile flag.
     */
    public static boolean isCanceled(TaskSelectPdf task) {
        return task.mIsCanceled;
    }

    public static String getTaskTag() {
        return TAG;
    }

    /**
     * Entry point for both scans; it discards the wait's result, so a failed or timed-out
     * translation does not stop the scan.
     */
    public static void waitForPageTranslation(InputValues values, int pageIndex) {
        waitToCompleteForTranslation(values, pageIndex);
    }

    /**
     * mStartPageIndex only chooses which page's translation is awaited first; mIsMaximum picks the
     * scan in executeTask.
     */
    public static class InputValues implements Task.InputValues {
        PdfManager mPdfManager;
        SpenWNote mNote;
        TranslationOverlayManager mTranslationOverlayManager;
        int mStartPageIndex;
        boolean mIsMaximum;

        public InputValues(PdfManager pdfManager, SpenWNote note, TranslationOverlayManager translationOverlayManager, int startPageIndex, boolean isMaximum) {
            this.mPdfManager = pdfManager;
            this.mNote = note;
            this.mTranslationOverlayManager = translationOverlayManager;
            this.mStartPageIndex = startPageIndex;
            this.mIsMaximum = isMaximum;
        }
    }

    /**
     * mEndPosition is the page and character index built by the scan, or the unchanged end cursor
     * when cancelled; mIsNeedToShowMaximumToast is true only when the 10,000 limit cut the
     * selection.
     */
    public static class ResultValues implements Task.ResultValues {
        SpenNotePdfCursorPosition mEndPosition;
        boolean mIsNeedToShowMaximumToast;
        SpenNotePdfCursorPosition mStartPosition;

        public ResultValues(SpenNotePdfCursorPosition startPosition, SpenNotePdfCursorPosition endPosition, boolean isNeedToShowMaximumToast) {
            this.mStartPosition = startPosition;
            this.mEndPosition = endPosition;
            this.mIsNeedToShowMaximumToast = isNeedToShowMaximumToast;
        }

        public SpenNotePdfCursorPosition getEndPosition() {
            return this.mEndPosition;
        }

        public SpenNotePdfCursorPosition getStartPosition() {
            return this.mStartPosition;
        }

        public boolean isNeedToShowMaximumToast() {
            return this.mIsNeedToShowMaximumToast;
        }
    }
}
