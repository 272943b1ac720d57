/*
 * Translates page texts one at a time and inserts each result as new pages after the current page,
 * all on a single background thread. translateText blocks on a latch for each item and writes each
 * result back into the array it was given. insertText then takes that array and, for each text,
 * either shrinks the font so it fits one page or spreads it over several empty pages. It moves an
 * insertion cursor forward by the growth in page count, so results keep their order. initialize
 * must run before executeService or insertText, because it creates the executor and the
 * main-looper handler used to open and close the history group.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.translation;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiCommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.SingleThreadTask;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.model.assist.llm.Operator;
import com.samsung.android.support.senl.nt.model.assist.llm.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

abstract class TaskAddTranslatedText<I extends TaskAddTranslatedText.InputValues,
        R extends Task.ResultValues> extends SingleThreadTask<I, R> {
    /**
     * Created in initialize on the main looper; it stays null until then and is passed to
     * waitToMainThread for the history group calls.
     */
    protected Handler mHandler;
    /**
     * Read only by translateText before each item; once set, the remaining entries keep their
     * untranslated text.
     */
    protected boolean mIsCanceled = false;
    /**
     * Both runnables are built on first use and reused on later calls.
     */
    protected Runnable mRunnableToBeginHistoryGroup;
    protected Runnable mRunnableToEndHistoryGroup;

    public TaskAddTranslatedText() {
    }

    /**
     * Insert translated text into pages after translation of text is completed.
     * If current page is blank, the current page will be removed.
     *
     * @param translatedText translated text
     * @param curPageIndex current page index
     */
    public void insertText(Context context, ObjectManager objectManager, NoteManager noteManager, TextManager textManager,
                           String[] translatedText, int curPageIndex) {
        LoggerBase.d(getTag(), "insertText# start");

        // Begin a history group unless one is already open
        SpenWNote spenWNote = objectManager.getNote();
        // If a group is already open, the insertion joins it, and this method neither begins nor
        // ends a group.
        boolean isMakingHistoryGroup = !spenWNote.isGroupingHistory();
        if (isMakingHistoryGroup) {
            waitToBeginCommitHistory(spenWNote);
        }

        // Store current page before insert translated text
        SpenWPage spenPage = spenWNote.getPage(curPageIndex);
        // One size from the current page is used for every inserted page: index 0 is the width and
        // index 1 the height.
        int[] paperSize = noteManager.getNewPageSize(curPageIndex);
        // Must be measured before anything is inserted, because the deletion at the end depends on
        // the page's original state.
        boolean wasInitBodyTextEmpty = isEmptyCurrentPage(context, noteManager, curPageIndex);
        // Baseline for the cursor arithmetic below; it is updated after each text is inserted.
        int preInsertPageCount = spenWNote.getPageCount();

        // Prepare to insert text
        SpenNoteTextManager spenTextMgr = textManager.getSpenNoteTextManager();
        List<SpenWPage> availableEmptyPages;
        // The first translated text goes directly after the current page, e.g. at index 3 when the
        // current page is 2.
        int cursor = curPageIndex + 1;
        SpenObjectTextBox newBodyText;
        for (String text : translatedText) {

            // Make new body text
            spenTextMgr.lockBodyTextPage();
            newBodyText = objectManager.getNewBodyText();
            newBodyText.setText(text);

            // Check if the whole body text fits page by changing font size
            boolean isReducedToFitToPage = spenTextMgr.reduceFontSizeToFitPage(newBodyText, paperSize[0], paperSize[1]);
            ComposerLogger.log("insertText# reduceFontSizeToFitPage: ", isReducedToFitToPage, getTag());

            // Insert body text
            if (isReducedToFitToPage) {
                // If page is not overflowed, insert translated text into a single new page
                noteManager.insertPage(cursor, paperSize[0], paperSize[1], spenPage, newBodyText, textManager.getFontSizeDelta(), true);
            } else {
                // If page is overflowed, insert translated text to the empty pages
                availableEmptyPages = noteManager.insertPagesWithNoBodyText(
                        spenTextMgr.calculateOverflowPageCount(newBodyText, spenPage) + 1, paperSize[1], cursor);
                // Receives the empty pages created just above, numbering the overflow count plus
                // one, so the whole text has room.
                spenTextMgr.insertBodyTextTo(cursor, (ArrayList) availableEmptyPages, newBodyText, textManager.getFontSizeDelta());
            }
            spenTextMgr.unlockBodyTextPage();

            // Calculate new cursor position after inserting translated text
            int postInsertPageCount = spenWNote.getPageCount();
            // Example: cursor 3 with a count going from 10 to 12 gives cursor 5, so the next text
            // starts after the two new pages.
            cursor += postInsertPageCount - preInsertPageCount;
            preInsertPageCount = postInsertPageCount;
        }

        // If current page was blank, delete the current page
        if (wasInitBodyTextEmpty) {
            // The inserted pages start at curPageIndex + 1, so deleting the blank page shifts them
            // down by one and the first one takes its place.
            noteManager.deletePage(curPageIndex);
        }

        // Closes only a group this call opened, keeping begin and end paired.
        if (isMakingHistoryGroup) {
            waitToEndCommitHistory(spenWNote);
        }

        LoggerBase.d(getTag(), "insertText# end");
    }

    /**
     * Returns true only when the page has no measured body text, no objects and no PDF.
     */
    private boolean isEmptyCurrentPage(Context context, NoteManager noteManager, int curPageIndex) {
        // Check if page is empty
        RectF bodyRect;
        boolean isTextEmpty;
        boolean isObjectEmpty;
        boolean isPdfEmpty;

        // A fresh context measures the whole note and is closed right after the current page's fit
        // rectangle is read.
        SpenBodyTextContext textMgr = new SpenBodyTextContext(context);
        textMgr.setDocument(noteManager.getNote());
        textMgr.measureText();
        bodyRect = textMgr.getMeasuredFitRect(curPageIndex);
        textMgr.close();
        // RectF.isEmpty is true when the width or height is zero or negative, i.e. no body text
        // was measured on this page.
        isTextEmpty = bodyRect.isEmpty();
        isObjectEmpty = noteManager.isObjectEmpty(curPageIndex);
        // Despite its name, this flag is true when the page has no PDF; the log prints the
        // negation as "pdf".
        isPdfEmpty = !noteManager.getNote().getPage(curPageIndex).hasPDF();

        LoggerBase.i(getTag(), "isEmptyCurrentPage# "
                + curPageIndex + " objs: " + isObjectEmpty + " body: " + bodyRect + " pdf: " + !isPdfEmpty);
        return isTextEmpty && isObjectEmpty && isPdfEmpty;
    }

    private void waitToBeginCommitHistory(SpenWNote spenWNote) {
        if (null == mRunnableToBeginHistoryGroup) {
            mRunnableToBeginHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    spenWNote.beginHistoryGroup("ADD_PDF");
                }
            };
        }
        waitToMainThread(mHandler, mRunnableToBeginHistoryGroup);
    }

    private void waitToEndCommitHistory(SpenWNote spenWNote) {
        if (null == mRunnableToEndHistoryGroup) {
            mRunnableToEndHistoryGroup = new Runnable() {
                @Override
                public void run() {
                    spenWNote.endHistoryGroup();
                }
            };
        }
        waitToMainThread(mHandler, mRunnableToEndHistoryGroup);
    }

    /**
     * Runs runOnThread on the single-thread executor, so submitted tasks run one after another in
     * submission order.
     */
    public void executeService(final I inputValues) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                runOnThread(inputValues);
            }
        });
    }

    public abstract void runOnThread(final I inputValues);

    public void initialize() {
        mHandler = new Handler(Looper.getMainLooper());
        // The thread factory receives the task tag.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(getTag()));
    }

    /**
     * Translate text to destination language
     *
     * @param pageTextArray original body texts from each page
     * @return false when a text could not be translated
     */
    public boolean translateText(final String[] pageTextArray) {
        // Translate text from each page to destination language
        LoggerBase.d(getTag(), "translateText# start");
        // A one-element array so the anonymous callback can set the shared result.
        final boolean[] isTranslated = {true};
        for (int i = 0; i < pageTextArray.length; i++) {
            if (mIsCanceled) {
                break;
            }

            final int finalIdx = i;
            // A new latch for each item blocks this thread until onSuccess or onFailed fires, so
            // only one translation is in flight at a time.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            Translator translator = new Translator(pageTextArray[i]);
            LoggerBase.d(getTag(), "translateText# translating " + i + " item");
            translator.registerCallback(new Operator.Callback() {
                @Override
                public void onRetry(Runnable runnableAction) {
                    AiCommonUtil.executeRetryAction(runnableAction);
                }

                @Override
                public boolean onFailed(@NonNull String errorMessage) {
                    ComposerLogger.log("onFailed# ", errorMessage, getTag());
                    // On failure the translation as a whole fails, and the latch is still released
                    // so the loop can go on.
                    isTranslated[0] = false;
                    countDownLatch.countDown();
                    return true;
                }

                @Override
                public void onSuccess(@NonNull String translatedText, boolean isModified) {
                    // Overwrites the caller's array in place, so the same array can then go to
                    // insertText.
                    pageTextArray[finalIdx] = translatedText;
                    countDownLatch.countDown();
                }
            });
            translator.execute();
            try {
                // If the wait is interrupted, the loop logs it and moves on, and this entry keeps
                // its original text.
                countDownLatch.await();
                LoggerBase.d(getTag(), "translateText# " + i + " item is translated");
            } catch (InterruptedException e) {
                LoggerBase.e(getTag(), "translateText# interrupted");
            }
        }
        // False when any item failed; entries that did succeed have already been replaced in the
        // array.
        return isTranslated[0];
    }

    /**
     * Carries the context, current page index and managers that subclasses pass to insertText,
     * plus a list of URIs.
     */
    public static class InputValues implements Task.InputValues {
        public final Context mContext;
        public final int mCurPageIndex;
        final public NoteManager mNoteManager;
        final public ObjectManager mObjectManager;
        final public TextManager mTextManager;
        public final List<Uri> mUriList;

        public InputValues(Context context, List<Uri> uriList, int curPageIndex,
                           NoteManager noteManager, ObjectManager objectManager, TextManager textManager) {
            mContext = context;
            mUriList = uriList;
            mCurPageIndex = curPageIndex;
            mNoteManager = noteManager;
            mObjectManager = objectManager;
            mTextManager = textManager;
        }
    }
}
