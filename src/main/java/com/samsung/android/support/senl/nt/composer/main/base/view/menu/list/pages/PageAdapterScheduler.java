/*
 * Decides when a RecyclerView page adapter is told about changes, so that notifications do not
 * land while the item animator is still running. Callers report full or single-item changes. When
 * the animator is idle or removed, these go straight to the adapter. Otherwise a full refresh is
 * flagged or positions are queued, and one finish listener is registered with the animator. When
 * animations finish, the listener replays either the flagged refresh, posted to the main thread,
 * or the queued positions, turning animations off first. The flag and queue are shared state that
 * a full refresh or detaching the adapter wipes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

class PageAdapterScheduler implements IPageAdapter {
    private static final String TAG = Logger.createTag("PageAdapterScheduler");
    /**
     * Kept so enableAnimation can restore the same animator after disableAnimation removes it; its
     * running state decides whether notifications are deferred.
     */
    private final DefaultItemAnimator mDefaultItemAnimator;
    /**
     * Non-null only while a finish listener is registered and has not yet fired, so setListener
     * registers at most one at a time.
     */
    private ItemAnimatorFinishedListenerImpl mItemAnimatorFinishedListener;
    private PageAdapter mPageAdapter;
    private final Handler mHandler;
    /**
     * Set while a full refresh waits for animations to end; while set, single-item changes are
     * dropped because the refresh will redraw those items.
     */
    private boolean mIsPendingDataSetChanged;
    private final RecyclerView mRecyclerView;
    /**
     * Positions reported while the animator ran, replayed in arrival order once it finishes;
     * duplicates are kept.
     */
    private final Queue<ChangeInfo> mPendingItemChangedQueue = new LinkedList<>();

    public static class ChangeInfo {
        private final int mPosition;

        public ChangeInfo(int position) {
            mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public PageAdapterScheduler(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mDefaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        // Deferred replays are posted to the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void enableAnimation() {
        if (mRecyclerView.getItemAnimator() == null) {
            mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        }
    }

    @Override
    public void disableAnimation() {
        try {
            if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null) {
                mRecyclerView.setItemAnimator(null);
            }
        } catch (Exception e) {
            SepVersionLogger.logException("disableAnimation# ex ", e, TAG);
        }
    }

    @Override
    public void notifyDataSetChangedWithNoAnimation() {
        notifyDataSetChanged(false);
    }

    /**
     * Passing null discards all deferred work so nothing is replayed against a missing adapter.
     */
    public void setPageAdapter(PageAdapter pageAdapter) {
        mPageAdapter = pageAdapter;
        if (mPageAdapter == null) {
            mPendingItemChangedQueue.clear();
            mIsPendingDataSetChanged = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        notifyDataSetChanged(true);
    }

    /**
     * With no animator attached, the refresh goes out at once and any deferred state is dropped.
     * Otherwise a refresh already pending absorbs this call. If animations are running, the
     * refresh is flagged and a finish listener is registered; if not, it is sent immediately.
     */
    private void notifyDataSetChanged(boolean setListener) {
        LoggerBase.d(TAG, "notifyDataSetChanged# " + mDefaultItemAnimator.isRunning());
        //disableAnimation state
        if (mRecyclerView.getItemAnimator() == null) {
            callNotifyDataSetChanged();
            mIsPendingDataSetChanged = false;
            mPendingItemChangedQueue.clear();
            return;
        } else {
            if (mIsPendingDataSetChanged) {
                return;
            }
            if (mDefaultItemAnimator.isRunning()) {
                mIsPendingDataSetChanged = true;
                setListener();
            } else {
                callNotifyDataSetChanged();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void callNotifyDataSetChanged() {
        LoggerBase.d(TAG, "callNotifyItemChanged# ");
        // Requires an adapter to have been set.
        mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        ValueLogUtils.logValue("notifyItemChanged# ", position, TAG);
        // A pending full refresh will redraw every item, so queued positions are discarded and
        // this one is not recorded.
        if (mIsPendingDataSetChanged) {
            mPendingItemChangedQueue.clear();
            return;
        }
        // Example: changes for positions 3 and 5 arriving mid-animation are queued as [3, 5] and
        // replayed in that order when the animator finishes.
        if (mDefaultItemAnimator.isRunning()) {
            mPendingItemChangedQueue.add(new ChangeInfo(position));
            setListener();
        } else {
            callNotifyItemChanged(position);
        }
    }

    private void callNotifyItemChanged(int position) {
        ValueLogUtils.logValue("callNotifyItemChanged# ", position, TAG);
        mPageAdapter.notifyItemChanged(position);
    }

    public class ItemAnimatorFinishedListenerImpl implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {

        private ItemAnimatorFinishedListenerImpl() {
        }

        @Override
        public void onAnimationsFinished() {
            // Cleared first so that any deferral made during the replay registers a fresh
            // listener.
            mItemAnimatorFinishedListener = null;
            if (mIsPendingDataSetChanged) {
                runPendingDataSetChange();
            } else {
                runPendingItemChanged();
            }
        }

        private void runPendingDataSetChange() {
            // The flag is lowered before posting so the posted notifyDataSetChanged call is not
            // absorbed by the pending check.
            mIsPendingDataSetChanged = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "runPendingDataSetChange#post");
                    // The adapter may be detached between posting and running; then the refresh is
                    // skipped. A newly started animation defers it again through notifyDataSetChanged.
                    if (mPageAdapter != null) {
                        notifyDataSetChanged();
                    } else {
                        LoggerBase.d(TAG, "runPendingDataSetChange#post: skip");
                    }
                }
            });
            // Queued positions are dropped because the posted refresh redraws every item.
            mPendingItemChangedQueue.clear();
        }

        private void runPendingItemChanged() {
            if (mPendingItemChangedQueue.isEmpty()) {
                return;
            }
            // RecyclerView rejects adapter notifications while it computes layout, so in that case
            // the replay moves to a later main-thread message.
            if (mRecyclerView.isComputingLayout()) {
                // While the layout is being computed, the pending changes are posted to the handler.
                LoggerBase.d(TAG, "runPendingItemChanged#post");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerBase.d(TAG, "runPendingItemChanged#post: " + mPendingItemChangedQueue.size());
                        if (mPendingItemChangedQueue.isEmpty()) {
                            return;
                        }
                        // if computing layout is finished, mRecyclerView.getItemAnimator() is set to null
                        if (!mRecyclerView.isComputingLayout()) {
                            disableAnimation();
                        }
                        // The queue is copied and cleared before replaying because
                        // notifyItemChanged may queue a position again if animations restarted,
                        // and those new entries must survive.
                        Collection<ChangeInfo> items = new LinkedList<>(mPendingItemChangedQueue);
                        mPendingItemChangedQueue.clear();
                        for (ChangeInfo changeInfo : items) {
                            notifyItemChanged(changeInfo.getPosition());
                        }
                    }
                });
            } else {
                // With the item animator removed these updates show without change animations; it
                // stays off until enableAnimation is called.
                disableAnimation();
                for (ChangeInfo changeInfo : mPendingItemChangedQueue) {
                    callNotifyItemChanged(changeInfo.getPosition());
                }
                mPendingItemChangedQueue.clear();
            }
        }
    }

    /**
     * ItemAnimator.isRunning(listener) calls the listener once the running animations finish, or
     * at once if none are running.
     */
    private void setListener() {
        if (mItemAnimatorFinishedListener == null) {
            mItemAnimatorFinishedListener = new ItemAnimatorFinishedListenerImpl();
            mDefaultItemAnimator.isRunning(mItemAnimatorFinishedListener);
        }
    }
}
