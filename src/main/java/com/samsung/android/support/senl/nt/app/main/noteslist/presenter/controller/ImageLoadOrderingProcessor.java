/*
 * Defers thumbnail decoration in a grid-mode RecyclerView until scrolling settles, then decorates
 * the visible notes in batches starting from the edge the list scrolled towards. Callers record
 * skipped thumbnails by uuid through skippedDecorateThumbnail and report scroll deltas and state
 * changes. onListScrolled picks a wait time and a direction, and an idle state posts the update
 * after that wait. The chosen ScrollDirection primes its UpdateRunnable with the child count and
 * span and runs it; the runnable decorates one span per step, reposts itself on the same handler,
 * and ends with one sweep over the remaining children.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.common.adapter.CommonHolder;
import com.samsung.android.support.senl.nt.app.main.noteslist.adapter.holder.NotesHolder;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageLoadOrderingProcessor {
    private static final int HOLDER_SENSITIVE = 100;
    private static final int LINE_SENSITIVE = 2;
    private static final int LONG_WAIT_DURATION = 500;
    private static final int SCROLL_SENSITIVE = 80;
    private static final int SHORT_WAIT_DURATION = 60;
    private static final int SPAN_SENSITIVE = 2;
    private static final String TAG = "ImageLoadOrderingProcessor";
    private static final int WAIT_DURATION = 150;
    private final RecyclerView mRecyclerView;
    private final ScrollListener mScrollListener;
    /**
     * Runs on the looper of the thread that constructs the processor, so every runnable below runs
     * on that thread and shares the fields without locking.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Holds uuids whose thumbnail decoration was skipped. Putting the same uuid twice still leaves
     * a single entry, so it is decorated at most once per recording.
     */
    private final Map<String, Boolean> mSkippedUuidMap = new LinkedHashMap<>();
    /**
     * Delay in ms before the list update runs. onListScrolled sets it, and it is reset to 0 after
     * each update so a later request with no scroll in between runs at once.
     */
    private int mDuration = 0;

    private ScrollDirection mScrollDirection;

    private final Runnable mUpdateListRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollDirection.updateList();
            // Reset after the update so a stale scroll delay is not reused.
            mDuration = 0;
        }
    };
    private final UpdateRunnable mUpdateDirectionDownRunnable = new UpdateRunnable() {
        @Override
        public void run() {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Once more than LINE_SENSITIVE batches have run, the remaining children down to index
            // 0 are decorated in one pass and nothing is reposted.
            if (getCurrentLine() > LINE_SENSITIVE) {
                for (int index = getCurrentIndex(); index >= 0; --index) {
                    View childView = layoutManager.getChildAt(index);
                    setThumbnail(childView);
                }
            } else {
                int index = Math.max(0, getCurrentIndex() - getNoteSpan());
                for (int currentIndex2 = getCurrentIndex(); currentIndex2 >= index; --currentIndex2) {
                    setThumbnail(layoutManager.getChildAt(currentIndex2));
                }

                setCurrentIndex(index - 1);
                setCurrentLine(getCurrentLine() + 1);

                // Reposting spaces the batches SHORT_WAIT_DURATION ms apart, and the fields set
                // above carry the position to the next run.
                mHandler.postDelayed(this, SHORT_WAIT_DURATION);
            }
        }
    };
    private final UpdateRunnable mUpdateDirectionUpRunnable = new UpdateRunnable() {
        @Override
        public void run() {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Mirrors the downward walk from index 0 upwards. With 12 children and span 3, the
            // passes cover 0–3, 4–7 and 8–11, and the final sweep then finds nothing left.
            if (getCurrentLine() > LINE_SENSITIVE) {
                for (int index = getCurrentIndex(); index < getTotalCount(); ++index) {
                    View childView = layoutManager.getChildAt(index);
                    setThumbnail(childView);
                }
            } else {
                int currentIndex = getCurrentIndex();
                // The end is capped at the total count. getChildAt past the last child yields no
                // view, which setThumbnail ignores.
                int index = Math.min(currentIndex + getNoteSpan(), getTotalCount());
                for (int index2 = getCurrentIndex(); index2 <= index; ++index2) {
                    setThumbnail(layoutManager.getChildAt(index2));
                }

                setCurrentIndex(index + 1);
                setCurrentLine(getCurrentLine() + 1);

                mHandler.postDelayed(this, SHORT_WAIT_DURATION);
            }
        }
    };

    public ImageLoadOrderingProcessor(RecyclerView recyclerView, ScrollListener listener) {
        mRecyclerView = recyclerView;
        mScrollListener = listener;
        // Starts in the downward direction until a scroll delta says otherwise.
        updateDirection(ScrollDirection.SCROLL_START);
    }

    /**
     * True when the listener reports more than HOLDER_SENSITIVE holders. With no listener, long
     * waiting never applies.
     */
    private boolean isNeedsLongWaiting() {
        if (mScrollListener == null) {
            return false;
        }

        int holderCount = mScrollListener.getHolderCount();
        return holderCount > HOLDER_SENSITIVE;
    }

    /**
     * Decorates a child's thumbnail only if the child is a holder of type 32, has data at its
     * adapter position, and has its uuid still in the skipped map. The uuid is removed first, so
     * repeated passes skip it.
     */
    private void setThumbnail(View child) {
        if (child == null) {
            return;
        }
        CommonHolder holder = (CommonHolder) mRecyclerView.getChildViewHolder(child);
        if (holder == null || holder.getHolderType() != 32) {
            return;
        }

        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        MainListEntry data = mScrollListener.getSDocData(absoluteAdapterPosition);
        if (data == null) {
            return;
        }

        if (mSkippedUuidMap.get(data.getUuid()) == null) {
            return;
        }

        mSkippedUuidMap.remove(data.getUuid());
        MainLogger.d(TAG, "setThumbnail");
        ((NotesHolder) holder).decorateThumbnail(data, null);
    }

    /**
     * SCROLL_START, SCROLL_FINISH and SCROLL_DOWN all choose the downward order. Any other value
     * keeps the current direction.
     */
    private void updateDirection(int type) {
        switch (type) {
            case ScrollDirection.SCROLL_START:
            case ScrollDirection.SCROLL_FINISH:
            case ScrollDirection.SCROLL_DOWN:
                mScrollDirection = new DirectionDown();
                break;
            case ScrollDirection.SCROLL_UP:
                mScrollDirection = new DirectionUp();
                break;
        }
    }

    public boolean loadOrderingProcessorEnabled() {
        return false;
    }

    /**
     * Posts only when enabled and in grid mode. Removing the pending runnable first means repeated
     * calls restart the wait rather than queue several updates.
     */
    public void loadOrderingProcessor() {
        if (!loadOrderingProcessorEnabled()) {
            return;
        }

        if (!ContentUtils.isGridViewMode(ContentUtils.getViewMode())) {
            return;
        }

        mHandler.removeCallbacks(mUpdateListRunnable);
        mHandler.postDelayed(mUpdateListRunnable, mDuration);
    }

    /**
     * i is the scroll delta, with positive values meaning downward. Without long waiting, a delta
     * of 40 gives 60 ms, 100 gives max(80, min(100, 150)) = 100 ms, and 300 gives 150 ms. With
     * more than 100 holders and span 3, the wait is always 500 ms.
     */
    public void onListScrolled(int i) {
        if (!ContentUtils.isGridViewMode(ContentUtils.getViewMode())) {
            return;
        }

        int i2;
        i2 = i < 0 ? i * -1 : i;
        if (isNeedsLongWaiting()) {
            if (mScrollListener.getNoteSpanCount() > SPAN_SENSITIVE) {
                mDuration = LONG_WAIT_DURATION;
            } else {
                mDuration = i2 < SCROLL_SENSITIVE ? SHORT_WAIT_DURATION : LONG_WAIT_DURATION;
            }
        } else {
            mDuration = i2 < SCROLL_SENSITIVE ? SHORT_WAIT_DURATION : Math.max(SCROLL_SENSITIVE, Math.min(i2, WAIT_DURATION));
        }

        // A zero delta still updates the wait but keeps the current direction.
        if (i == 0) {
            return;
        }

        updateDirection(i > 0 ? ScrollDirection.SCROLL_DOWN : ScrollDirection.SCROLL_UP);
    }

    public void onScrollStateChanged(int i) {
        MainLogger.d(TAG, "onScrollStateChanged# newState : " + i);

        if (!ContentUtils.isGridViewMode(ContentUtils.getViewMode())) {
            return;
        }

        // State 0 is RecyclerView's idle state. Only then is the update posted, replacing any
        // pending one.
        if (i == 0) {
            mHandler.removeCallbacks(mUpdateListRunnable);
            mHandler.postDelayed(mUpdateListRunnable, mDuration);
        }
    }

    /**
     * Records a uuid so a later pass decorates that note's thumbnail.
     */
    public void skippedDecorateThumbnail(String uuid) {
        mSkippedUuidMap.put(uuid, true);
    }

    public interface ScrollDirection {
        int SCROLL_START = 0;
        int SCROLL_FINISH = 1;
        int SCROLL_UP = 2;
        int SCROLL_DOWN = 3;

        int getType();

        void updateList();
    }

    /**
     * The processor calls back through this for list size, span count and the entry at an adapter
     * position.
     */
    public interface ScrollListener {
        /**
         * @return holder count in listView
         */
        int getHolderCount();

        /**
         * @return note span count
         */
        int getNoteSpanCount();

        MainListEntry getSDocData(int absoluteAdapterPosition);

        boolean isScrolling();
    }

    public class DirectionDown implements ScrollDirection {

        private static final String TAG = "DirectionDown";

        private DirectionDown() {
        }

        @Override
        public int getType() {
            return SCROLL_DOWN;
        }

        @Override
        public void updateList() {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            // Both directional runnables are removed so a batch chain from the previous direction
            // cannot keep running alongside the new one.
            mHandler.removeCallbacks(mUpdateDirectionDownRunnable);
            mHandler.removeCallbacks(mUpdateDirectionUpRunnable);
            // The walk starts at the child count and moves towards index 0.
            mUpdateDirectionDownRunnable.setCurrentLine(0)
                    .setCurrentIndex(layoutManager.getChildCount())
                    .setNoteSpan(mScrollListener.getNoteSpanCount())
                    .setTotalCount(layoutManager.getChildCount());
            mUpdateDirectionDownRunnable.run();
        }

        @NonNull
        @Override
        public String toString() {
            return TAG;
        }
    }

    public class DirectionUp implements ScrollDirection {

        private static final String TAG = "DirectionUp";

        private DirectionUp() {
        }

        @Override
        public int getType() {
            return SCROLL_UP;
        }

        @Override
        public void updateList() {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            mHandler.removeCallbacks(mUpdateDirectionDownRunnable);
            mHandler.removeCallbacks(mUpdateDirectionUpRunnable);
            // The walk starts at index 0 and moves towards the child count.
            mUpdateDirectionUpRunnable.setCurrentLine(0)
                    .setCurrentIndex(0)
                    .setNoteSpan(mScrollListener.getNoteSpanCount())
                    .setTotalCount(layoutManager.getChildCount());
            mUpdateDirectionUpRunnable.run();
        }

        @NonNull
        @Override
        public String toString() {
            return TAG;
        }
    }

    /**
     * Carries the walk position between reposts of the same instance. Setters return this so a
     * direction can prime every field in one chain before running it, and the base run does
     * nothing.
     */
    public static class UpdateRunnable implements Runnable {
        protected int mCurrentIndex;
        protected int mCurrentLine;
        protected int mNoteSpan;
        protected int mTotalCount;

        public int getCurrentIndex() {
            return mCurrentIndex;
        }

        public UpdateRunnable setCurrentIndex(int currentIndex) {
            mCurrentIndex = currentIndex;
            return this;
        }

        public int getCurrentLine() {
            return mCurrentLine;
        }

        public UpdateRunnable setCurrentLine(int currentLine) {
            mCurrentLine = currentLine;
            return this;
        }

        public int getNoteSpan() {
            return mNoteSpan;
        }

        public UpdateRunnable setNoteSpan(int noteSpan) {
            mNoteSpan = noteSpan;
            return this;
        }

        public int getTotalCount() {
            return mTotalCount;
        }

        public UpdateRunnable setTotalCount(int totalCount) {
            mTotalCount = totalCount;
            return this;
        }

        @Override
        public void run() {

        }
    }
}
