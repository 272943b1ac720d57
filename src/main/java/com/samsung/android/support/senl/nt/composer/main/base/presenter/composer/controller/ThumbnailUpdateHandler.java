/*
 * Schedules thumbnail rendering for note pages, one page per task. Callers queue page ids with
 * requestToMakeThumbnail or updateThumbnail. A START message on this handler's looper polls the
 * queue, preferring pages in the display range and then the target range, and submits the shared
 * MakeThumbnailTask to a single-thread executor. The task renders the page and posts END, which
 * clears the running state, notifies the PageManager for that index and schedules the next START.
 * UpdateTargetRange holds both ranges and delegates to SequentialRange (a start/end pair) or
 * NonSequentialRange (an explicit index list). init must run before START is handled, since it
 * creates the executor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.NoteCaptureControl;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThumbnailUpdateHandler extends Handler {
    private static final String TAG = Logger.createTag("ThumbnailUpdateHandler");

    private static final int MSG_MAKE_THUMBNAIL_START = 0;
    private static final int MSG_MAKE_THUMBNAIL_END = 1;
    /**
     * Delay in milliseconds before START when the only queued id is the page that was just polled.
     */
    private static final int DELAY_TIME_SAME_PAGE_ID = 1000;

    /**
     * When more than DELAY_HEAVY_CONDITION (5) ids are queued, each next START waits this many
     * milliseconds.
     */
    private static final int DELAY_HEAVY_TIME = 300;
    private static final int DELAY_HEAVY_CONDITION = 5;

    /**
     * Marks an unset range; SequentialRange.isValid needs an end above this value.
     */
    public static final int INVALID_INDEX = -1;

    private SpenWNote mNote;
    private PageManager mPageManager;
    private NoteCaptureControl mCapture;
    private ExecutorService mExecutorService;
    /**
     * Non-null from submit until END is handled; isWorkingThread reports this.
     */
    private Future<Integer> mMakeThumbnailTaskFuture;

    /**
     * Id returned by the last successful poll, compared by isSameLastPageId.
     */
    private String mLastPageId;

    /**
     * Pending page ids with no duplicates, since requestToMakeThumbnail checks contains before
     * adding.
     */
    private final List<String> mQueue = new ArrayList<>();
    /**
     * While true, START messages do nothing and the queue is kept.
     */
    private boolean mBlock = false;

    /**
     * One task instance is reused for every page and setInfo rewrites its fields before each
     * submit, so only one render may be in flight at a time.
     */
    private final MakeThumbnailTask mMakeThumbnailTask = new MakeThumbnailTask();
    private final UpdateTargetRange mUpdateTargetRange = new UpdateTargetRange();

    public ThumbnailUpdateHandler() {
        // Sets both ranges to -1 so isValid is false until the caller supplies a real range.
        updateTargetRange(INVALID_INDEX, INVALID_INDEX, INVALID_INDEX, INVALID_INDEX);
    }


    /**
     * The executor is created only once, so calling init again keeps the existing thread.
     * sendMessageForNext then starts work on any ids queued before init.
     */
    public void init(Context context, SpenWNote note, PageManager pageManager) {
        mNote = note;
        mPageManager = pageManager;
        mCapture = new NoteCaptureControl(context);

        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        }

        sendMessageForNext();
    }

    public boolean isWorkingThread() {
        return mMakeThumbnailTaskFuture != null;
    }

    /**
     * Removes ids of deleted pages so poll never tries them; ids that still slip through are
     * dropped when their index lookup throws.
     */
    public synchronized void onDeletedPages(List<String> pageIdList) {
        for (String pageId : pageIdList) {
            mQueue.remove(pageId);
        }
    }

    /**
     * shutdownNow interrupts a running task and the wait is capped at one second. The queue and
     * pending messages stay, but START does nothing once mNote is null.
     */
    public void release() {
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();

            try {
                LoggerBase.d(TAG, "release# await start");
                mExecutorService.awaitTermination(1000, TimeUnit.MILLISECONDS);
                LoggerBase.d(TAG, "release# await end");
            } catch (InterruptedException e) {
                LoggerBase.d(TAG, e.getMessage());
            }

            mExecutorService = null;
        }

        mNote = null;
        if (mCapture != null) {
            mCapture.close();
            mCapture = null;
        }

        // Cleared so that a later init does not start paused.
        mBlock = false;
    }

    /**
     * A forced request widens the target range to include pageIndex, for example a sequential
     * range 0..4 becomes 0..7 for index 7. Otherwise, a page outside the target range is rejected
     * and false is returned.
     */
    public synchronized boolean requestToMakeThumbnail(String pageId, int pageIndex, boolean forciblyUpdate) {
        LoggerBase.d(TAG, "requestToMakeThumbnail# " + pageIndex);

        if (forciblyUpdate) {
            mUpdateTargetRange.adjustRangeForce(pageIndex);
        } else if (!mUpdateTargetRange.containRange(pageIndex)) {
            LoggerBase.w(TAG, "is not showing");
            return false;
        }

        if (!mQueue.contains(pageId)) {
            mQueue.add(pageId);
            LoggerBase.d(TAG, "requestToMakeThumbnail# insert " + pageIndex);
        }

        // A delayed START is sent only when nothing is running or pending; otherwise the END
        // path's sendMessageForNext picks up the new id.
        if (isReadyToSendStartMessage()) {
            LoggerBase.d(TAG, "requestToMakeThumbnail# send");
            sendEmptyMessageDelayed(MSG_MAKE_THUMBNAIL_START, 600);
        }
        return true;
    }

    private boolean isReadyToSendStartMessage() {
        return !mQueue.isEmpty() && !isRunning();
    }

    /**
     * A pending START or END message also counts as running, so a burst of requests schedules only
     * one START.
     */
    private boolean isRunning() {
        return mMakeThumbnailTask.runningState.get() || hasMessages(MSG_MAKE_THUMBNAIL_START) || hasMessages(MSG_MAKE_THUMBNAIL_END);
    }

    public void clearTargetRange() {
        LoggerBase.d(TAG, "clearTargetRange#");
        mUpdateTargetRange.updateTargetRange(INVALID_INDEX, INVALID_INDEX, INVALID_INDEX, INVALID_INDEX);
    }

    public void updateTargetRange(int start, int end, int displayStart, int displayEnd) {
        LoggerBase.d(TAG, "updateTargetRange# " + start + "/" + end + " - " + displayStart + "/" + displayEnd);
        mUpdateTargetRange.updateTargetRange(start, end, displayStart, displayEnd);
    }

    public void updateTargetRange(List<Integer> targetList, List<Integer> displayList) {
        LoggerBase.d(TAG, "updateTargetRange# " + targetList + " // " + displayList);
        mUpdateTargetRange.updateTargetRange(targetList, displayList);
    }

    public void updateThumbnail(int index) {
        updateThumbnail(index, false);
    }

    /**
     * Indexes at or beyond the page count are logged and ignored; negative indexes are not checked
     * here. The page is marked dirty before it is queued.
     */
    public void updateThumbnail(int index, boolean forced) {
        int pageCount = mPageManager.getPageCount();
        if (index >= pageCount) {
            LoggerBase.e(TAG, "updateThumbnail# " + index);
            return;
        }

        PageInfo pageInfo = mPageManager.getPageInfo(index);
        pageInfo.setDirty(true);

        requestToMakeThumbnail(pageInfo.getPageId(), index, forced);
    }

    /**
     * Uses the note's page count, and each page still passes the target-range check, so only pages
     * in range are queued.
     */
    public void updateThumbnailAll() {
        int pageCount = mNote.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            updateThumbnail(i);
        }
    }

    public void setBlockToUpdate(boolean block) {
        setBlockToUpdate(block, false);
    }

    /**
     * When unblocking with ids waiting and nothing running, START is sent at once, with no delay.
     * This check reads the old mBlock value, so it must come before the assignment.
     */
    public void setBlockToUpdate(boolean block, boolean waitPreviousTask) {
        if (mBlock && !block && isReadyToSendStartMessage()) {
            sendEmptyMessage(MSG_MAKE_THUMBNAIL_START);
        }

        mBlock = block;
        LoggerBase.d(TAG, "setBlockToUpdate# block: " + mBlock + " wait: " + waitPreviousTask
                + " running: " + mMakeThumbnailTask.runningState.get() + " " + mMakeThumbnailTaskFuture);

        // When blocking with waitPreviousTask set and a render still running whose END has not yet
        // been posted, the caller waits up to one second on the future. After that, or after any
        // of the caught exceptions, it returns anyway.
        if (waitPreviousTask && mBlock && mMakeThumbnailTask.runningState.get()) {
            if (!hasMessages(MSG_MAKE_THUMBNAIL_END) && mMakeThumbnailTaskFuture != null) {
                LoggerBase.d(TAG, "setBlockToUpdate# wait");
                try {
                    mMakeThumbnailTaskFuture.get(1000, TimeUnit.MILLISECONDS);
                    LoggerBase.d(TAG, "setBlockToUpdate# wait task finish");
                } catch (ExecutionException | TimeoutException | CancellationException | InterruptedException e) {
                    LoggerBase.d(TAG, "setBlockToUpdate# " + e.getMessage());
                }
                LoggerBase.d(TAG, "setBlockToUpdate# wait end");
            }
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        LoggerBase.d(TAG, "handleMessage# " + msg.what + " " + mBlock);
        switch (msg.what) {
            case MSG_MAKE_THUMBNAIL_START:
                // poll has already removed the id. If the index lookup throws, that id is lost and
                // the next START is scheduled.
                if (!mBlock && mNote != null) {
                    final String pageId = poll();
                    if (!TextUtils.isEmpty(pageId)) {
                        int pageIndex;
                        try {
                            pageIndex = mNote.getPageIndexById(pageId);
                        } catch (Exception e) {
                            LoggerBase.e(TAG, e.getMessage());
                            sendMessageForNext();
                            break;
                        }
                        LoggerBase.d(TAG, "handleMessage#MSG_MAKE_THUMBNAIL_START#" + pageIndex);

                        if (mPageManager != null) {
                            // runningState is set before submit so isRunning turns true at once
                            // and requestToMakeThumbnail sends no second START.
                            mMakeThumbnailTask.runningState.set(true);
                            mMakeThumbnailTask.setInfo(pageId, pageIndex);
                            mMakeThumbnailTaskFuture = mExecutorService.submit(mMakeThumbnailTask);
                        }
                    }
                }
                break;

            // END is posted from the worker thread and handled here on the looper thread, where
            // the running state is cleared.
            case MSG_MAKE_THUMBNAIL_END:
                LoggerBase.v(TAG, "handleMessage#MSG_MAKE_THUMBNAIL_END# " + mMakeThumbnailTask.pageIndex);
                mMakeThumbnailTaskFuture = null;
                mMakeThumbnailTask.runningState.set(false);

                if (mMakeThumbnailTask.result && mPageManager != null) {
                    if (mUpdateTargetRange.isValid()) {
                        try {
                            // The index is looked up again because pages may have moved during the
                            // render; the notify is skipped when the task failed or the range is
                            // unset.
                            int pageIndex = mNote.getPageIndexById(mMakeThumbnailTask.pageId);
                            mPageManager.notifyDataSetChanged(1, pageIndex, pageIndex);
                        } catch (Exception e) {
                            LoggerBase.e(TAG, e.getMessage());
                        }
                    }
                }
                sendMessageForNext();
                break;
        }
    }

    /**
     * First clamps the target range to the note's page count. A queue larger than the range is
     * searched index by index over the range; a smaller queue is walked directly. For example, a
     * range 0..9 has size 10, so a queue of 12 ids takes the large-size path. If the range is
     * invalid or nothing matches, the whole queue is cleared.
     */
    private String poll() {
        if (mQueue.isEmpty()) {
            return null;
        }

        if (mUpdateTargetRange.isValid()) {
            mUpdateTargetRange.adjustEndRangeBiggerThan(mNote.getPageCount());

            Logger.startTime(String.valueOf(hashCode()));
            String pageId;
            if (mQueue.size() > mUpdateTargetRange.getTargetRangeSize()) {
                pageId = mUpdateTargetRange.pollFromLargeSizeQueue();
            } else {
                pageId = pollForSmallSize();
            }
            Logger.endTime(String.valueOf(hashCode()), TAG, "poll# " + (pageId != null) + " remain size " + mQueue);

            if (pageId != null) {
                mLastPageId = pageId;
                return pageId;
            }
        }
        mQueue.clear();
        return null;
    }

    /**
     * The first id in the display range is taken at once. Otherwise the first id in the target
     * range is remembered, but the loop goes on to look for a display-range id. Ids outside the
     * target range are dropped only until an id is remembered. Example: with display 0..1, target
     * 0..5 and queue [A(20), B(3), C(1)], A is dropped, B is remembered, and C is returned while B
     * stays queued.
     */
    private String pollForSmallSize() {
        String pageId = null;
        Iterator<String> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            try {
                String pageIdFromIterator = iterator.next();
                int pageIndex = mNote.getPageIndexById(pageIdFromIterator);
                if (mUpdateTargetRange.containDisplayRange(pageIndex)) {
                    pageId = pageIdFromIterator;
                    iterator.remove();
                    break;
                }

                if (pageId == null) {
                    if (mUpdateTargetRange.containRange(pageIndex)) {
                        pageId = pageIdFromIterator;
                    } else {
                        iterator.remove();
                    }
                }
            } catch (RuntimeException e) {
                LoggerBase.e(TAG, e.getMessage());
                // An id whose index lookup throws is taken to be invalid and removed.
                iterator.remove(); // remove invalid page Id
            }
        }

        // Removes the remembered target-range id, which the iterator left in place.
        if (pageId != null) {
            mQueue.remove(pageId);
        }
        return pageId;
    }

    /**
     * Example: with 6 ids queued, the next START waits 300 ms; with one id equal to mLastPageId,
     * it waits 1000 ms; in other cases it is sent immediately.
     */
    private void sendMessageForNext() {
        if (mQueue.isEmpty()) {
            return;
        }

        long sendDelayed = 0L;
        if (mQueue.size() > DELAY_HEAVY_CONDITION) {
            sendDelayed = DELAY_HEAVY_TIME;
        } else if (isSameLastPageId()) {
            sendDelayed = DELAY_TIME_SAME_PAGE_ID;
        } else {
            sendEmptyMessage(MSG_MAKE_THUMBNAIL_START);
            return;
        }
        sendEmptyMessageDelayed(MSG_MAKE_THUMBNAIL_START, sendDelayed);
    }

    private boolean isSameLastPageId() {
        return mQueue.size() == 1 && mQueue.get(0).equals(mLastPageId);
    }

    /**
     * Runs on the executor thread. The index is resolved again because the page may have moved
     * between poll and run. The finally block posts END on both the success path and the failure
     * path, and result tells END whether to notify.
     */
    public class MakeThumbnailTask implements Callable<Integer> {
        /**
         * Set true on the looper before submit and false when END is handled.
         */
        AtomicBoolean runningState = new AtomicBoolean(false);
        String pageId;
        int pageIndex;
        /**
         * Reset to true by setInfo and set false when rendering throws; END reads it.
         */
        boolean result;

        @Override
        public Integer call() {
            LoggerBase.v(TAG, "call# " + pageIndex);
            if (mNote != null) {
                try {
                    int newIndex = mNote.getPageIndexById(pageId);
                    if (newIndex != pageIndex) {
                        LoggerBase.w(TAG, "call# page was changed " + pageIndex + " " + newIndex);
                        pageIndex = newIndex;
                    }
                    SpenWPage page = mNote.getPage(pageIndex);
                    mPageManager.setThumbnail(mCapture, mNote, page, mNote.getBodyText(), pageIndex, false);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "call# err", e);
                    result = false;
                    return -1;
                } finally {
                    sendEmptyMessage(MSG_MAKE_THUMBNAIL_END);
                }
            }

            return pageIndex;
        }

        public void setInfo(String pageId, int pageIndex) {
            this.pageId = pageId;
            this.pageIndex = pageIndex;
            result = true;
        }
    }

    /**
     * Range strategy. Each method receives the list it works on, so UpdateTargetRange owns the
     * data and the helpers hold no state.
     */
    public interface RangeHelper {
        boolean isSequential();

        void adjustEndRangeBiggerThan(List<Integer> targetList, int pageCount);

        void adjustForciblyRange(List<Integer> targetList, int index);

        boolean containRange(List<Integer> list, int index);

        int getRangeSize(List<Integer> list);

        boolean isValid(List<Integer> list);

        String pollFromLargeSizeQueue(List<Integer> targetList, List<Integer> displayList, List<String> queue, SpenWNote note);
    }

    /**
     * Keeps the target list and the display list. The helper is replaced only when the range
     * switches between the sequential and list forms.
     */
    public class UpdateTargetRange {
        private final List<Integer> mUpdateTargetList = new ArrayList<>();
        private final List<Integer> mDisplayList = new ArrayList<>();

        private RangeHelper mRange;

        public UpdateTargetRange() {
            updateTargetRange(INVALID_INDEX, INVALID_INDEX, INVALID_INDEX, INVALID_INDEX);
        }

        /**
         * The sequential form keeps two-element lists: target [start, end] and display
         * [displayStart, displayEnd], both inclusive.
         */
        public void updateTargetRange(int start, int end, int displayStart, int displayEnd) {
            LoggerBase.d(TAG, "updateTargetRange# " + start + "/" + end + " - " + displayStart + "/" + displayEnd);
            clear();

            mUpdateTargetList.add(start);
            mUpdateTargetList.add(end);

            mDisplayList.add(displayStart);
            mDisplayList.add(displayEnd);

            if (mRange == null || !mRange.isSequential()) {
                mRange = new SequentialRange();
            }
        }

        /**
         * Copies the elements, so later changes to the caller's lists do not affect these ones.
         */
        public void updateTargetRange(List<Integer> targetList, List<Integer> displayList) {
            clear();

            mUpdateTargetList.addAll(targetList);
            mDisplayList.addAll(displayList);
            if (mRange == null || mRange.isSequential()) {
                mRange = new NonSequentialRange();
            }
        }

        private void clear() {
            mUpdateTargetList.clear();
            mDisplayList.clear();
        }

        public void adjustEndRangeBiggerThan(int pageCount) {
            mRange.adjustEndRangeBiggerThan(mUpdateTargetList, pageCount);
        }

        public void adjustRangeForce(int pageIndex) {
            mRange.adjustForciblyRange(mUpdateTargetList, pageIndex);
        }

        public boolean containDisplayRange(int pageIndex) {
            return mRange.containRange(mDisplayList, pageIndex);
        }

        public boolean containRange(int pageIndex) {
            return mRange.containRange(mUpdateTargetList, pageIndex);
        }

        public int getTargetRangeSize() {
            return mRange.getRangeSize(mUpdateTargetList);
        }

        public boolean isValid() {
            return mRange.isValid(mUpdateTargetList);
        }

        /**
         * Passes the outer queue and note; the helper removes the chosen id from the queue.
         */
        public String pollFromLargeSizeQueue() {
            return mRange.pollFromLargeSizeQueue(mUpdateTargetList, mDisplayList, mQueue, mNote);
        }
    }

    /**
     * Each list is [start, end], inclusive at both ends.
     */
    public static class SequentialRange implements RangeHelper {
        private static final int START = 0;
        private static final int END = 1;

        private SequentialRange() {
        }

        @Override
        public boolean isSequential() {
            return true;
        }

        /**
         * Example: [0, 12] with 10 pages becomes [0, 9]. With 0 pages the end becomes -1, and
         * isValid then fails.
         */
        @Override
        public void adjustEndRangeBiggerThan(List<Integer> targetList, int pageCount) {
            int endIndex = 1;
            if (targetList.get(endIndex) >= pageCount) {
                LoggerBase.e(TAG, "adjustEndRangeSmaller# " + targetList.get(endIndex));
                targetList.remove(endIndex);
                targetList.add(pageCount - 1);
            }
        }

        /**
         * Only the end is raised, never the start. [3, 8] forced to 10 becomes [3, 10]; index 1
         * leaves [3, 8] unchanged.
         */
        @Override
        public void adjustForciblyRange(List<Integer> targetList, int index) {
            int max = 1;
            if (targetList.get(max) < index) {
                LoggerBase.e(TAG, "adjustForciblyRange# " + targetList.get(max));
                targetList.remove(max);
                targetList.add(index);
            }
        }

        @Override
        public boolean containRange(List<Integer> list, int index) {
            return (index >= list.get(START) && index <= list.get(END));
        }

        /**
         * Example: [2, 6] gives 5.
         */
        @Override
        public int getRangeSize(List<Integer> list) {
            return (list.get(END) - list.get(START)) + 1;
        }

        /**
         * Only the end is checked, because an unset range stores -1 in both slots.
         */
        @Override
        public boolean isValid(List<Integer> list) {
            return list.get(END) > INVALID_INDEX;
        }

        /**
         * Returns the first queued id, searching the display range first, then the target part
         * before it, then the target part after it. Example: target [0, 20] with display [5, 9]
         * scans 5..9, then 0..4, then 10..20.
         */
        @Override
        public String pollFromLargeSizeQueue(List<Integer> targetList, List<Integer> displayList, List<String> queue, SpenWNote note) {
            String result = findInRange(displayList.get(START), displayList.get(END) + 1, queue, note);
            if (result != null) {
                return result;
            }

            result = findInRange(targetList.get(START), displayList.get(START), queue, note);
            if (result != null) {
                return result;
            }

            return findInRange(displayList.get(END) + 1, targetList.get(END) + 1, queue, note);
        }

        /**
         * endIndex is exclusive; index lookup failures are logged and skipped.
         */
        private String findInRange(int startIndex, int endIndex, List<String> queue, SpenWNote note) {
            String pageId;
            for (int i = startIndex; i < endIndex; i++) {
                try {
                    pageId = note.getPageIdByIndex(i);
                    if (queue.contains(pageId)) {
                        queue.remove(pageId);
                        return pageId;
                    }
                } catch (RuntimeException e) {
                    LoggerBase.e(TAG, "findInRange# " + i + " e: " + e.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Each list holds explicit page indexes in any order.
     */
    public static class NonSequentialRange implements RangeHelper {
        private NonSequentialRange() {
        }

        @Override
        public boolean isSequential() {
            return false;
        }

        /**
         * Removes trailing entries at or above pageCount and stops at the first smaller one, so an
         * out-of-range entry earlier in the list stays. Example: [1, 4, 12, 15] with 10 pages
         * becomes [1, 4]. Passing the Integer object removes by value, not by position.
         */
        @Override
        public void adjustEndRangeBiggerThan(List<Integer> targetList, int pageCount) {
            int last = targetList.size() - 1;
            if (last < 0) {
                return;
            }

            for (int i = last; i >= 0; i--) {
                if (targetList.get(i) < pageCount) {
                    break;
                }
                targetList.remove(targetList.get(i));
            }
        }

        /**
         * Expects a non-empty list, since an empty one makes get(-1) throw
         * IndexOutOfBoundsException.
         */
        @Override
        public void adjustForciblyRange(List<Integer> targetList, int index) {
            // compare with the last target index
            if (targetList.get(targetList.size() - 1) < index) {
                targetList.add(index);
            }
        }

        @Override
        public boolean containRange(List<Integer> list, int index) {
            return list.contains(index);
        }

        @Override
        public int getRangeSize(List<Integer> list) {
            return list.size();
        }

        @Override
        public boolean isValid(List<Integer> list) {
            return !list.isEmpty();
        }

        /**
         * Display indexes are tried first, in list order, and then the remaining target indexes. A
         * copy is used so that removing visited display indexes leaves the real target list
         * intact, and Integer.valueOf makes remove act by value.
         */
        @Override
        public String pollFromLargeSizeQueue(List<Integer> targetList, List<Integer> displayList, List<String> queue, SpenWNote note) {
            List<Integer> targetCopyList = new ArrayList<>(targetList.size());
            targetCopyList.addAll(targetList);

            String result;
            for (int index : displayList) {
                result = pollFromQueue(index, queue, note);
                if (result != null) {
                    return result;
                }
                targetCopyList.remove(Integer.valueOf(index));
            }

            for (int index : targetCopyList) {
                result = pollFromQueue(index, queue, note);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        /**
         * Single-index form of SequentialRange.findInRange: takes the id from the queue if
         * present; a lookup failure returns null.
         */
        private String pollFromQueue(int index, List<String> queue, SpenWNote note) {
            try {
                String pageId = note.getPageIdByIndex(index);
                if (queue.contains(pageId)) {
                    queue.remove(pageId);
                    return pageId;
                }
            } catch (RuntimeException e) {
                LoggerBase.e(TAG, "findInRange# " + index + " e: " + e.getMessage());
            }
            return null;
        }
    }
}
