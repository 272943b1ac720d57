/*
 * Finds hyperlink spans in the body text box's unparsed paragraphs, one paragraph per handler
 * message. parseTextBox sorts the unparsed paragraphs by start and locks quick save. It then runs
 * a task on an executor that splits the body text into lines with their character offsets and
 * posts the first parsing message. Each parsing message takes a paragraph either from the priority
 * queue, which page changes refill with the current and adjacent pages, or from the sorted list.
 * It appends any spans found, marks the paragraph parsed and posts the next message. Quick save is
 * unlocked by stop or once the list is empty, and init must run before parseTextBox.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenParsingStateParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.link.LinkActionHelper;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HyperTextUpdateHandler extends Handler implements DocPageInfo.PageIndexObserver {
    private static final String TAG = Logger.createTag("HyperTextUpdateHandler");
    private static final int MSG_PARSING_HYPERTEXT = 1;
    private static final int MSG_UPDATE_PRIORITY = 2;
    /**
     * A paragraph line is searched for spans only when its length lies in the half-open range from
     * RESTRICTION_MIN up to RESTRICTION_MAX; see isInvalidLength.
     */
    private static final int RESTRICTION_MIN = 2;
    private static final int RESTRICTION_MAX = 10000;

    private Context mContext;
    private TextManager mTextManager;
    private SpenObjectTextBox mTextBox;
    private ComposerModel mComposerModel;
    private QuickSaveTimerControllerListener mQuickSaveTimerControllerListener;

    /**
     * Captured in init and used by MSG_UPDATE_PRIORITY to decide whether the page after the
     * current one is prioritised.
     */
    private int mPageCount;

    /**
     * Sorted by start in parseTextBox, and each processed paragraph is removed; it is cleared but
     * never set back to null, so after one non-null result parseTextBox returns at once on later
     * calls.
     */
    private ArrayList<SpenTextParagraphBase> mParsingStateParagraphList;
    /**
     * Lines of the body text split on CR or LF, indexed in handleMessage by a paragraph's
     * getStart(); mParagraphIndex holds the character offsets of the same entries.
     */
    private String[] mParagraphs;
    private int[][] mParagraphIndex; //0:start, 1:end

    /**
     * Orders paragraphs by ascending start, so with no priority work queued handleMessage takes
     * them front to back.
     */
    private final Comparator<SpenTextParagraphBase> mComparator = new Comparator<SpenTextParagraphBase>() {
        @Override
        public int compare(SpenTextParagraphBase lhs, SpenTextParagraphBase rhs) {
            return lhs.getStart() - rhs.getStart();
        }
    };
    /**
     * Filled by MSG_UPDATE_PRIORITY and polled before the sorted list; it is concurrent because
     * stop can clear it from the executor thread through the runnable's finish(true).
     */
    private final ConcurrentLinkedQueue<SpenTextParagraphBase> mHighPriorityParagrapQueue = new ConcurrentLinkedQueue<>();

    private ExecutorService mExecutorService = null;
    /**
     * Holds the last calculator parsing task so it can be cancelled when waiting for it throws.
     */
    private Future<ArrayList<SpenHyperTextSpan>> mExecutorFuture = null;
    /**
     * Created lazily; holds paragraph texts whose calculator parsing threw or timed out, so
     * findHyperText skips that step for the same text later.
     */
    private ArrayList<String> mExcludedTexts = null;
    /**
     * Once true, handleMessage drops every message and updatePriority posts nothing; set by stop
     * and when the last paragraph is handled.
     */
    private boolean mIsStopped = false;
    /**
     * Non-null while the split runnable has not finished; stop uses it to leave the lists alone
     * until the runnable clears it.
     */
    private Runnable mParsingRunnable = null;

    public interface QuickSaveTimerControllerListener {
        void lock();
        void unLock();
    }

    /**
     * Must run before parseTextBox; the body text box and page count are read from the note at
     * this point.
     */
    public void init(Context context, TextManager textManager, SpenWNote spenNote, ComposerModel composerModel, QuickSaveTimerControllerListener listener) {
        mContext = context;
        mTextManager = textManager;
        mTextBox = spenNote.getBodyText();
        mPageCount = spenNote.getPageCount();
        mComposerModel = composerModel;
        mQuickSaveTimerControllerListener = listener;
    }

    /**
     * While the context is null, handleMessage parses nothing and only re-posts its message.
     */
    public void onDetachView() {
        mContext = null;
    }

    @Override
    public void onPageIndexChanged(int currPageIndex) {
        updatePriority(currPageIndex);
    }

    /**
     * Quick save is always unlocked here. If the split runnable is still pending, the lists are
     * kept; its finish(true) nulls mParsingRunnable and calls stop again, and that call clears
     * them.
     */
    public void stop() {
        mIsStopped = true;
        mQuickSaveTimerControllerListener.unLock();
        if (mParsingRunnable != null) {
            LoggerBase.d(TAG, "stop# thread is running");
            return;
        }

        if (mParsingStateParagraphList != null) {
            mParsingStateParagraphList.clear();
        }

        if (mHighPriorityParagrapQueue != null) {
            mHighPriorityParagrapQueue.clear();
        }
    }

    public void parseTextBox() {
        // Once a non-null paragraph list exists, even an empty or cleared one, parsing is not
        // started again.
        if (mParsingStateParagraphList != null) {
            return;
        }

        // A null result leaves the field null, so a later call tries again.
        mParsingStateParagraphList = mTextBox.getUnparsedParagraphs();
        if (mParsingStateParagraphList == null || mParsingStateParagraphList.isEmpty()) {
            LoggerBase.d(TAG, "parseTextBox# Don't need to parse");
            return;
        }

        Collections.sort(mParsingStateParagraphList, mComparator); //sort

        // Stays locked until stop runs or handleMessage processes the last paragraph.
        mQuickSaveTimerControllerListener.lock();
        LoggerBase.d(TAG, "parseTextBox# unparsed count " + mParsingStateParagraphList.size());

        mParsingRunnable = new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "parseTextBox# start");

                // Runs on the executor thread; an empty text or an earlier stop ends the run
                // through finish(true), which also calls stop.
                String text = mTextBox.getText();
                if (TextUtils.isEmpty(text)) {
                    ComposerLogger.logTrace("parseTextBox# ", text, TAG);
                    finish(true);
                    return;
                }

                if (mIsStopped) {
                    finish(true);
                    return;
                }

                // Example: "ab\r\ncd" gives "ab", "", "cd"; trailing empty pieces are dropped, so
                // text made only of line breaks gives zero pieces.
                mParagraphs = text.split("\\r|\\n");
                if (mParagraphs.length == 0) {
                    finish(true);
                    return;
                }

                mParagraphIndex = new int[mParagraphs.length][2];
                // Each start is the previous end plus one for the single separator character;
                // "ab", "", "cd" gives [0,2], [3,3], [4,6], which match their offsets in the
                // original text.
                mParagraphIndex[0][0] = 0;
                mParagraphIndex[0][1] = mParagraphs[0].length();

                for (int i = 1; i < mParagraphs.length; i++) {
                    mParagraphIndex[i][0] = mParagraphIndex[i - 1][1] + 1;
                    mParagraphIndex[i][1] = (mParagraphIndex[i][0] + mParagraphs[i].length());
                }
                // Posted to this handler's thread with arg1 0, so the first pick from the list is
                // the paragraph with the lowest start.
                Message msg = obtainMessage(MSG_PARSING_HYPERTEXT);
                sendMessage(msg);

                // Called after posting, and finish(false) does not call stop, so the lists stay
                // for handleMessage.
                finish(false);

                LoggerBase.d(TAG, "parseTextBox# end");
            }

            private void finish(boolean isReturn) {
                // Nulled first so the stop call below passes its running check and clears the
                // lists.
                mParsingRunnable = null;
                if (isReturn) {
                    HyperTextUpdateHandler.this.stop();
                }
            }
        };

        // The split runs off the handler thread; findHyperText later reuses this executor for
        // calculator parsing as long as it is not terminated.
        mExecutorService = ComposerLogger.getExecutor(TAG);
        mExecutorService.execute(mParsingRunnable);
    }

    public void updatePriority(int pageIndex) {
        if (!mIsStopped && mParsingStateParagraphList != null && !mParsingStateParagraphList.isEmpty()) {
            LoggerBase.d(TAG, "updatePriority# " + pageIndex);

            // Only the latest pending page change is kept, so quick page flips cause a single
            // queue rebuild.
            removeMessages(MSG_UPDATE_PRIORITY);
            Message msg = obtainMessage(MSG_UPDATE_PRIORITY, pageIndex, 0);
            sendMessage(msg);
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (mIsStopped) {
            LoggerBase.d(TAG, "handleMessage# stop");
            return;
        }

        // Context is cleared by onDetachView. Retries are re-sent with the same what and args.
        if (mContext == null) {
            LoggerBase.d(TAG, "handleMessage# context is null");
            sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2), 2000);
            return;
        }

        // Parsing waits while the save model is not idle and retries every 500 ms.
        if (mComposerModel == null || !mComposerModel.getComposerSaveModel().isIdleWorkingState()) {
            LoggerBase.d(TAG, "handleMessage# isIdleWorkingState is false");
            sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2), 500);
            return;
        }

        ComposerLogger.logVerbose(new StringBuilder("handleMessage# "), msg.what, TAG);

        switch (msg.what) {
            case MSG_PARSING_HYPERTEXT:
                // Every parsing message, including retries, carries arg1 0, so without priority
                // work the head of the sorted list is taken each time.
                SpenParsingStateParagraph paragraph = (SpenParsingStateParagraph)
                        (mHighPriorityParagrapQueue.isEmpty() ?
                                mParsingStateParagraphList.get(msg.arg1) :
                                mHighPriorityParagrapQueue.poll());

                // Captured before any span or paragraph is appended, so the check below sees the
                // state from before this step.
                boolean isChanged = mTextBox.isChanged();
                LoggerBase.d(TAG, "handleMessage# start#" + paragraph.getStart());
                // getStart() is used as an index into the split lines; starts past the line count,
                // and lines shorter than 2 or at least 10000 characters, are marked parsed with no
                // span search.
                if (paragraph.getStart() < mParagraphs.length) {
                    int len = mParagraphs[paragraph.getStart()].length();
                    ValueLogUtils.logValue("handleMessage# len: ", len, TAG);
                    if (!isInvalidLength(len)) {
                        setHyperTextSpan(mContext, mTextBox,
                                mParagraphs[paragraph.getStart()], mParagraphIndex[paragraph.getStart()][0], paragraph);
                    } else {
                        doneParsingState(paragraph);
                    }
                } else {
                    doneParsingState(paragraph);
                }

                // When the box had no changes before this step, its changed flag is cleared after
                // the appends and the save model's hyperlink-changed flag is set instead.
                if (!isChanged) {
                    mTextBox.clearChangedFlag();
                    mComposerModel.getComposerSaveModel().setHyperLinkChanged(true);
                }
                mParsingStateParagraphList.remove(paragraph);

                // This branch is reached only after a poll; it removes one more copy of the same
                // paragraph if the queue still holds one.
                if (!mHighPriorityParagrapQueue.isEmpty()) {
                    mHighPriorityParagrapQueue.remove(paragraph);
                }

                // An empty list sets mIsStopped, so later retries and priority messages are
                // dropped. Otherwise a new message handles the next paragraph, which frees the
                // handler thread between paragraphs.
                if (mParsingStateParagraphList.isEmpty()) {
                    mIsStopped = true;
                    mQuickSaveTimerControllerListener.unLock();
                } else {
                    sendMessage(obtainMessage(MSG_PARSING_HYPERTEXT));
                }

                LoggerBase.d(TAG, "handleMessage# end#" + paragraph.getStart());

                break;

            case MSG_UPDATE_PRIORITY:
                mHighPriorityParagrapQueue.clear();

                // The queue is rebuilt for the current page, the previous page and the next page,
                // in that order. With mPageCount 5, page 0 queues pages 0 and 1, and page 3 queues
                // pages 3 and 2 only, since 3 < 5 - 2 fails.
                int pageIndex = msg.arg1;
                addHighPriorityParagraphQueue(pageIndex);
                if (pageIndex > 0) {
                    addHighPriorityParagraphQueue(pageIndex - 1);
                }
                if (pageIndex < mPageCount - 2) {
                    addHighPriorityParagraphQueue(pageIndex + 1);
                }
                break;
        }

    }

    /**
     * Example: lengths 1 and 10000 are invalid, while lengths 2 and 9999 are valid.
     */
    private boolean isInvalidLength(int length) {
        return length < RESTRICTION_MIN || length >= RESTRICTION_MAX;
    }

    private void addHighPriorityParagraphQueue(int pageIndex) {
        ValueLogUtils.logValue("addHighPriorityParagraphQueue# ", pageIndex, TAG);
        // The page's text section is passed as a start and a length; TextManager maps it to a
        // paragraph range, used here as the half-open range from index[0] to index[1].
        int[] pageSection = {mTextBox.getTextSectionStart(pageIndex), mTextBox.getTextSectionLength(pageIndex)};
        int[] index = mTextManager.getParagraphIndex(mTextBox, pageSection);

        // Walks the sorted list, so each page's unparsed paragraphs enter the queue in ascending
        // start order.
        for (SpenTextParagraphBase p : mParsingStateParagraphList) {
            SpenParsingStateParagraph paragraph = (SpenParsingStateParagraph) p;
            if (!paragraph.isParsed() && paragraph.getStart() >= index[0] && paragraph.getStart() < index[1]) {
                mHighPriorityParagrapQueue.add(paragraph);
            }
        }
    }

    /**
     * Any exception from findHyperText cancels the calculator task, shuts down the executor and
     * excludes this text from calculator parsing later; the paragraph is still marked parsed, with
     * no spans appended.
     */
    private void setHyperTextSpan(Context context, SpenObjectTextBox textBox, String paragraphString, int startIndex, SpenParsingStateParagraph paragraph) {
        if (paragraph.isParsed()) {
            return;
        }

        ArrayList<SpenHyperTextSpan> spanList = null;
        try {
            spanList = findHyperText(context, paragraphString, startIndex);
        } catch (Exception e) {
            SepVersionLogger.logException("setHyperTextSpan# ", e, TAG);
            if (mExecutorFuture != null) {
                mExecutorFuture.cancel(true);
            }
            shutdownAndAwaitTermination(mExecutorService);

            if (mExcludedTexts == null) {
                mExcludedTexts = new ArrayList<>();
            }
            mExcludedTexts.add(paragraphString);
        }

        if (spanList != null) {
            LoggerBase.d(TAG, "setHyperTextSpan# " + spanList.size());
            for (SpenHyperTextSpan span : spanList) {
                textBox.appendTextSpan(span);
            }
        }
        doneParsingState(paragraph);
    }


    private void doneParsingState(SpenParsingStateParagraph paragraph) {
        paragraph.setParsingState(true);
        mTextBox.appendTextParagraph(paragraph);
    }

    /**
     * The base parse runs on the calling thread; the calculator parse then runs on the executor,
     * seeded with the base spans. The caller blocks for up to 1000 ms, and any exception from get,
     * timeout included, goes to setHyperTextSpan. A Throwable inside the task returns the base
     * spans instead.
     */
    private ArrayList<SpenHyperTextSpan> findHyperText(Context context, String paragraphString, int startIndex) throws InterruptedException, ExecutionException, TimeoutException {
        ArrayList<SpenHyperTextSpan> spanList = LinkActionHelper.parseHyperText(context, paragraphString, startIndex, false);
        if (!canRegExFindHypertext(paragraphString)) {
            return spanList;
        }

        // A new single-thread executor is made after shutdownAndAwaitTermination has either
        // terminated the old one or dropped the reference to it.
        if (mExecutorService == null || mExecutorService.isTerminated()) {
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }

        mExecutorFuture = mExecutorService.submit(new Callable<ArrayList<SpenHyperTextSpan>>() {
            @Override
            public ArrayList<SpenHyperTextSpan> call() {
                try {
                    return LinkActionHelper.parseHyperTextForCalculator(context, spanList, paragraphString, startIndex);
                } catch (Throwable throwable) {
                    LoggerBase.e(TAG, "findHyperText Throwable, " + throwable, throwable);
                    return spanList;
                }
            }
        });
        ArrayList<SpenHyperTextSpan> calcSpanList = mExecutorFuture.get(1000, TimeUnit.MILLISECONDS);
        return calcSpanList;
    }

    /**
     * Matching uses equals on the whole paragraph text, and nothing is excluded until the first
     * failure.
     */
    private boolean canRegExFindHypertext(String text) {
        if (mExcludedTexts == null) {
            return true;
        }
        return !mExcludedTexts.contains(text);
    }

    /**
     * Shutdown has two stages: a graceful wait of up to 1 second, then shutdownNow and up to 1
     * more second. The field is nulled only if the pool is still alive after both waits, so
     * findHyperText then makes a new executor.
     */
    private void shutdownAndAwaitTermination(ExecutorService executorService) {
        if (executorService == null) {
            return;
        }

        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(1, TimeUnit.SECONDS)) {
                executorService.shutdownNow(); // Cancel currently executing tasks
                if (!executorService.awaitTermination(1, TimeUnit.SECONDS)) {
                    LoggerBase.d(TAG, "shutdownAndAwaitTermination, pool did not terminate.");
                    mExecutorService = null;
                }
            }
        } catch (InterruptedException ie) {
            // If the wait is interrupted, running tasks are cancelled at once.
            LoggerBase.d(TAG, "shutdownAndAwaitTermination, cancel if current thread also interrupted");
            executorService.shutdownNow();
        }
    }
}
