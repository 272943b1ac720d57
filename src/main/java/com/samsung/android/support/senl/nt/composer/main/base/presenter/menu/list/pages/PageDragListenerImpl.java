/*
 * Reorders page thumbnails in a grid RecyclerView by drag and drop, sliding the other thumbnails
 * aside while the pointer moves. A caller first arms a 500 ms window with setDragInfo; a system
 * drag whose clip is labelled "Page_Thumbnail" must start inside it, and initData then measures
 * the grid pitch and builds one AnimationItemInfo per adapter item. Location events pick the
 * hovered page and run move or return animations on the items in between, scrolling near the
 * edges. A drop onto another page records the target, and the end of the drag runs the drag-out
 * animation before asking the presenter to move the page; every other ending goes through release,
 * which resets the shared state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ClipDescription;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.view.DragEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.accessibility.VoiceAssistantTTS;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Acts only while setEnable(true) is in force, and only during a drag armed by setDragInfo.
 */
public class PageDragListenerImpl implements View.OnDragListener {

    private static final String TAG = Logger.createTag("PageDragListenerImpl");
    /**
     * Duration in ms of every slide and return animation.
     */
    private static final int MOVE_ANIM_DURATION = 400;
    /**
     * Distance in px from the list top below which upward auto-scroll starts; the bottom edge uses
     * the same 100 px band through mScrollBottomAreaOne.
     */
    private static final int SCROLL_AREA_ONE = 100;
    /**
     * Inner band in px, at either edge, where auto-scroll takes full 50 px steps instead of 25 px
     * steps; it is also the upward step used by the top-menu listener.
     */
    private static final int SCROLL_AREA_TWO = 50;
    private final IPresenter mPresenter;
    private final PageListTopMenuDragListenerImpl mPageListTopMenuDragListener;
    /**
     * One entry per adapter position, null outside an active drag; entry mIndex is the dragged
     * page and never moves.
     */
    private AnimationItemInfo[] mAniInfo;
    private IPageDragOutAnimator mPageDragOutAnimator;
    private RecyclerView mRecyclerView;

    /**
     * Thresholds in list-local y, computed in initData as list height minus 100 and list height
     * minus 50.
     */
    private int mScrollBottomAreaOne;
    private int mScrollBottomAreaTwo;

    private String mPageId;
    private String mTargetPageId;
    /**
     * Window position of the drop target's resting layout slot, handed to the drag-out animation.
     */
    private final PointF mTargetItemPosition = new PointF();

    /**
     * Adapter position of the dragged page, or -1 when no drag is armed.
     */
    private int mIndex = -1;
    /**
     * Set only by a drop onto a different page; it decides whether ACTION_DRAG_ENDED moves the
     * page or just releases.
     */
    private boolean mIsMoved = false;
    /**
     * One-shot 500 ms arming window; a null value means no drag may start.
     */
    private CountDownTimer mTimer;
    private boolean mIsEnable = false;

    /**
     * Also builds the top-menu listener, which shares this instance's drag state and animations.
     */
    public PageDragListenerImpl(IPresenter presenter) {
        mPresenter = presenter;
        mPageListTopMenuDragListener = new PageListTopMenuDragListenerImpl();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (!(v instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) v;
        // Remembered so cancelDragAndDrop and setEnable can cancel the system drag later.
        mRecyclerView = recyclerView;

        if (!mIsEnable) {
            LoggerBase.e(TAG, "onDrag# mIsEnable is false");
            // Returning false to ACTION_DRAG_STARTED tells the platform this view wants no further
            // events for that drag.
            return false;
        }

        boolean result = true;
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                LoggerBase.d(TAG, "onDrag# start");
                mIsMoved = false;
                // initData consumes the arming timer, so a drag that arrives without setDragInfo,
                // or after the window, is refused.
                if (isPageDragEvent(event)) {
                    result = initData(recyclerView);
                } else {
                    result = false;
                }
                if (result) {
                    // Announces the 1-based start position, e.g. mIndex 0 is read as 1.
                    VoiceAssistantTTS.getInstance().sendTalkBackMessage(v.getContext().getResources().getString(R.string.base_drag_start_at, (mIndex + 1)));
                }
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                LoggerBase.d(TAG, "onDrag#exited");
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                LoggerBase.d(TAG, "onDrag# " + event.getX() + " " + event.getY());
                // onDragLocation already scrolls when no regular page is hovered; a true result
                // means a page is hovered, and autoScroll still runs so edge scrolling works over
                // pages too.
                boolean autoScroll = onDragLocation(recyclerView, event.getX(), event.getY());
                if (autoScroll) {
                    autoScroll(recyclerView, event.getY());
                }
                break;

            case DragEvent.ACTION_DROP:
                LoggerBase.d(TAG, "onDrag#drop");
                View view = findChildViewUnder(recyclerView, event.getX(), event.getY());
                // A drop outside every page, or on the last item, leaves mIsMoved false, so the
                // end event only releases.
                if (view == null) {
                    return false;
                }

                IPageItemView items = (IPageItemView) view;
                int toIndex = items.getIndex();
                // Dropping on its own slot is not a move.
                if (toIndex == mIndex) {
                    return false;
                }
                mIsMoved = true;
                mTargetPageId = items.getPageId();

                LoggerBase.d(TAG, "onDrag#drop, move - from/to = " + mIndex + "/" + toIndex);

                int[] viewPosition = new int[2];
                view.getLocationInWindow(viewPosition);
                // getLocationInWindow includes translation, so subtracting it gives the slot the
                // target returns to, e.g. window x 300 with translationX 120 gives 180.
                mTargetItemPosition.x = viewPosition[0] - view.getTranslationX();
                mTargetItemPosition.y = viewPosition[1] - view.getTranslationY();

                mPageDragOutAnimator.prepareDragOutAnimation(recyclerView, new PointF(event.getX(), event.getY()));
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                LoggerBase.d(TAG, "onDrag#ended, isMoved : " + mIsMoved);
                if (mIsMoved) {
                    // The presenter move runs only after the drag-out animation ends; mIsMoved is
                    // still true when release runs, so release skips its own cancel and self-move.
                    mPageDragOutAnimator.startDragOutAnimation(mTargetItemPosition, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cancelAnimations();
                            mPresenter.move(mPageId, mTargetPageId);
                            release("DragOut ani");
                        }
                    });
                } else {
                    release("DragEnd");
                }
                break;

            default:
                // Other actions, such as ACTION_DRAG_ENTERED, report false.
                result = false;
                break;
        }

        return result;
    }

    /**
     * For a list 1000 px high the bounds are 900 and 950: y 960 scrolls by getScrollY()+50, y 920
     * by getScrollY()+25, y 70 by getScrollY()-25, y 30 by getScrollY()-50, and y from 100 to 900
     * returns without scrolling.
     */
    private void autoScroll(RecyclerView v, float y) {
        int scrollY;
        if (mScrollBottomAreaOne < y) {
            // range 2 (bottom side)
            scrollY = (mScrollBottomAreaTwo < y) ? (v.getScrollY() + (SCROLL_AREA_TWO)) : (v.getScrollY()
                    + ((SCROLL_AREA_TWO) / 2));
        } else if (SCROLL_AREA_ONE > y) {
            // range 2 (top side)
            scrollY = SCROLL_AREA_TWO > y ? (v.getScrollY() - (SCROLL_AREA_TWO)) : (v.getScrollY()
                    - ((SCROLL_AREA_TWO) / 2));
        } else {
            return;
        }

        v.scrollBy(0, scrollY);
    }

    /**
     * Each cancel fires that set's listener, which clears the entry's animating flag and its set
     * reference.
     */
    private void cancelAnimations() {
        if (mAniInfo != null) {
            for (AnimationItemInfo info : mAniInfo) {
                if (info.animatorSet != null) {
                    info.animatorSet.cancel();
                }
            }
        }
    }

    /**
     * isMove picks which animating flag to clear; the stored set is dropped in both cases.
     */
    private void clearAppAniInfo(int index, boolean isMove) {
        if (isMove) {
            mAniInfo[index].isMoveAnimating = false;
        } else {
            mAniInfo[index].isReturnAnimating = false;
        }
        mAniInfo[index].animatorSet = null;
    }

    /**
     * Handles a hovered page after the origin. If it has not shifted yet, items mIndex+1..to slide
     * back one slot and everything before the origin returns home. If it and the next item have
     * both shifted, the pointer moved back toward the origin, so every item after to returns.
     * Example: mIndex 2, hover 5 shifts 3, 4 and 5; then hover 4 returns 5 onward.
     */
    private void dragAnimToNextIndex(RecyclerView recyclerView, int to) {
        if (mAniInfo[to].isMoved) {
            if ((to + 1) < mAniInfo.length && mAniInfo[to + 1].isMoved) {
                for (int i = (to + 1); i < mAniInfo.length; i++) {
                    returnAnimation(recyclerView, i);
                }
            }
        } else {
            for (int i = mIndex + 1; i <= to; i++) {
                moveAnimation(recyclerView, i);
            }
            for (int i = mIndex - 1; i >= 0; i--) {
                returnAnimation(recyclerView, i);
            }
        }
    }

    /**
     * Mirror of dragAnimToNextIndex: items to..mIndex-1 slide forward and everything after the
     * origin returns. If the hovered item and the one before it have both shifted, items from the
     * first visible position up to to-1 return.
     */
    private void dragAnimToPrevIndex(RecyclerView recyclerView, int to) {
        if (!mAniInfo[to].isMoved) {
            for (int i = to; i < mIndex; i++) {
                moveAnimation(recyclerView, i);
            }
            for (int i = mIndex + 1; i < mAniInfo.length; i++) {
                returnAnimation(recyclerView, i);
            }
        } else {
            if ((to - 1) >= 0 && mAniInfo[to - 1].isMoved) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                for (int i = first; i <= (to - 1); i++) {
                    returnAnimation(recyclerView, i);
                }
            }
        }
    }

    private void dragAnimToSameIndex(RecyclerView recyclerView, float x, float y) {
        // RecyclerView.findChildViewUnder tests drawn bounds including translation, unlike the
        // private helper, so this finds whichever shifted neighbour now covers the origin slot.
        View rView = recyclerView.findChildViewUnder(x, y);
        if (rView == null) {
            return;
        }
        int index = ((IPageItemView) rView).getIndex();

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Returns every shifted item on that side, from the edge of the visible range inward to
        // the found index.
        if (index > mIndex) {
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = last; i >= index; i--) {
                returnAnimation(recyclerView, i);
            }
        } else {
            int first = layoutManager.findFirstVisibleItemPosition();
            for (int i = first; i <= index; i++) {
                returnAnimation(recyclerView, i);
            }
        }
    }

    /**
     * Hit-tests layout bounds, without translation, so a hovered slot keeps its adapter position
     * while neighbours slide. Children are scanned from last to first. It returns null when
     * nothing is hit, and also for the last adapter item, which is never a drop target. The
     * adapter must be set.
     */
    private View findChildViewUnder(RecyclerView recyclerView, float x, float y) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
        int childCount = layoutManager.getChildCount();
        for (int i = childCount - 1; 0 <= i; --i) { // searches in reverse order.
            final View child = layoutManager.getChildAt(i);
            if (child != null && x >= child.getLeft() && x <= child.getRight() &&
                    y >= child.getTop() && y <= child.getBottom()) {
                int position = recyclerView.getChildAdapterPosition(child);
                if (position >= lastPosition) {
                    LoggerBase.d(TAG, "findChildViewUnder#, cannot drag to PlusPage, position/lastPosition = " + position + "/" + lastPosition);
                    return null;
                }
                return child;
            }
        }
        return null;
    }

    public AnimationItemInfo[] getAnimationInfo() {
        return mAniInfo;
    }

    public int getDragIndex() {
        return mIndex;
    }

    public PageListTopMenuDragListenerImpl getPageListTopMenuDragListener() {
        return mPageListTopMenuDragListener;
    }

    /**
     * True from setDragInfo until release.
     */
    public boolean hasDragInfo() {
        return mIndex != -1;
    }

    private boolean initData(RecyclerView recyclerView) {
        // A null timer means setDragInfo was not called for this drag or its 500 ms window
        // expired, so the drag is refused.
        if (mTimer == null) {
            return false;
        }
        // Stops the timer before it fires, so its release cannot cut short the drag now starting.
        mTimer.cancel();
        mTimer = null;

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        int first = layoutManager.findFirstVisibleItemPosition();
        LoggerBase.d(TAG, "initData# " + first);
        // A negative position means no item is visible.
        if (first < 0) {
            ViewCompat.cancelDragAndDrop(recyclerView);
            release("invalid position");
            return false;
        }

        mScrollBottomAreaTwo = recyclerView.getBottom() - recyclerView.getTop() - SCROLL_AREA_TWO;
        mScrollBottomAreaOne = mScrollBottomAreaTwo - SCROLL_AREA_TWO;

        // The next position is taken as the right-hand neighbour and position first+spanCount as
        // the cell one row below.
        View first_view = layoutManager.findViewByPosition(first);
        View second_view = layoutManager.findViewByPosition(first + 1);
        View third_view = layoutManager.findViewByPosition(first + spanCount);

        if (first_view == null || second_view == null) {
            LoggerBase.d(TAG, "initData#, first : " + first_view + " / second : " + second_view);
            ViewCompat.cancelDragAndDrop(recyclerView);
            release("fail to find view");
            return false;
        }

        int distX = second_view.getLeft() - first_view.getLeft();
        // With no visible second row the vertical pitch falls back to 0, e.g. tops 0 and 320 give
        // distY 320.
        int distY = third_view == null ? 0 : (third_view.getTop() - first_view.getTop());
        initMoveDistance(distX, distY, recyclerView.getAdapter().getItemCount(), spanCount);
        return mAniInfo != null;
    }

    /**
     * Items before the origin get an offset one slot forward: from the last column they wrap to
     * column 0 of the next row, otherwise they move right by distX. Items after the origin move
     * one slot back, wrapping from column 0 to the last column of the row above. With span 3,
     * distX 200 and distY 300, item 2 gets (-400, 300) and item 3 gets (400, -300). mIndex must
     * lie within count.
     */
    private void initMoveDistance(int distX, int distY, int count, int spanCount) {
        mAniInfo = new AnimationItemInfo[count];
        for (int i = 0; i < mIndex; i++) {
            mAniInfo[i] = new AnimationItemInfo();
            if ((i % spanCount) == (spanCount - 1)) {
                mAniInfo[i].setDist(-1 * (spanCount - 1) * distX, distY);
            } else {
                mAniInfo[i].setDist(distX, 0);
            }
            // The 1-based number shown after a forward shift, e.g. position 0 is labelled 2.
            mAniInfo[i].movedIndex = i + 2;
        }

        mAniInfo[mIndex] = new AnimationItemInfo();

        for (int i = (mIndex + 1); i < count; i++) {
            mAniInfo[i] = new AnimationItemInfo();
            if ((i % spanCount) > 0) {
                mAniInfo[i].setDist(-1 * distX, 0);
            } else {
                mAniInfo[i].setDist((spanCount - 1) * distX, -1 * distY);
            }
            // The 1-based number shown after a backward shift, e.g. position 5 is labelled 5.
            mAniInfo[i].movedIndex = i;
        }

        LoggerBase.d(TAG, "initData# span " + spanCount + " distance: " + distX + " " + distY);
    }

    private boolean isPageDragEvent(DragEvent event) {
        ClipDescription description = event.getClipDescription();
        if (description == null) {
            return false;
        }
        CharSequence label = description.getLabel();
        // Both a missing description and a missing label reject the drag; the top-menu listener
        // uses the same check.
        return label != null && label.equals("Page_Thumbnail");
    }

    private AnimatorSet makeAnimatorSet(int index, boolean moving, Animator... animators) {
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.playTogether(animators);
        aniSet.setDuration(MOVE_ANIM_DURATION).setInterpolator(new SineInOut70());
        // onAnimationStart stores the set so a later opposite animation can cancel it;
        // onAnimationEnd skips the reset once release has dropped mAniInfo.
        aniSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAniInfo[index].animatorSet = aniSet;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                clearAppAniInfo(index, moving);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAniInfo == null) {
                    return;
                }
                clearAppAniInfo(index, moving);
            }
        });
        return aniSet;
    }

    private void moveAnimation(RecyclerView recyclerView, int index) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        LoggerBase.d(TAG, "moveAnimation# " + index + " holder# " + holder + " info# " + mAniInfo[index]);
        // An off-screen item is marked as shifted without animating, so later return logic treats
        // it like any other shifted item.
        if (holder == null) {
            mAniInfo[index].isReturnAnimating = false;
            mAniInfo[index].isMoveAnimating = false;
            mAniInfo[index].isMoved = true;
            return;
        }

        if (mAniInfo[index].isMoveAnimating) {
            LoggerBase.d(TAG, "moveAnimation# animating");
            return;
        }

        if (mAniInfo[index].isMoved) {
            LoggerBase.d(TAG, "moveAnimation# already");
            return;
        }

        if (mAniInfo[index].isReturnAnimating) {
            LoggerBase.d(TAG, "returnAnimation# animating " + index);
            // Cancelling the running return fires its cancel callback, which clears
            // isReturnAnimating before the move flag is set.
            mAniInfo[index].animatorSet.cancel();
            mAniInfo[index].animatorSet = null;
        }
        mAniInfo[index].isMoveAnimating = true;

        LoggerBase.d(TAG, "moveAnimation# " + index);
        ValueAnimator xAnim = ValueAnimator.ofFloat(0, mAniInfo[index].distX);
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator yAnim = ValueAnimator.ofFloat(0, mAniInfo[index].distY);
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        makeAnimatorSet(index, true, xAnim, yAnim).start();

        // isMoved is set at once, not at the end, so repeated location events do not restart the
        // slide.
        mAniInfo[index].isMoved = true;
        setHolderPageIndex((PageListContract.IPageHolder) holder, mAniInfo[index].movedIndex);
    }

    private void release(String from) {
        LoggerBase.d(TAG, "release# " + from);
        // A drag that ends without a move cancels the slides and reports the page moved onto
        // itself.
        if (!mIsMoved) {
            cancelAnimations();
            if (mPageId != null) {
                mPresenter.move(mPageId, mPageId);
            }
        }

        if (mPageDragOutAnimator != null) {
            mPageDragOutAnimator.release();
            mPageDragOutAnimator = null;
        }
        mTargetItemPosition.set(0, 0);
        mIsMoved = false;
        mAniInfo = null;
        mPageId = null;
        mTargetPageId = null;
        // Once mIndex is -1, hasDragInfo reports false.
        mIndex = -1;
    }

    private void returnAnimation(RecyclerView recyclerView, int index) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        // An off-screen item is simply marked as home, with no animation.
        if (holder == null) {
            mAniInfo[index].isReturnAnimating = false;
            mAniInfo[index].isMoveAnimating = false;
            mAniInfo[index].isMoved = false;
            return;
        }

        if (mAniInfo[index].isReturnAnimating) {
            LoggerBase.d(TAG, "returnAnimation# returning " + index);
            return;
        }

        if (!mAniInfo[index].isMoved) {
            LoggerBase.d(TAG, "returnAnimation# already");
            return;
        }

        if (mAniInfo[index].isMoveAnimating) {
            LoggerBase.d(TAG, "returnAnimation# animating " + index);
            mAniInfo[index].animatorSet.cancel();
            mAniInfo[index].animatorSet = null;
        }
        mAniInfo[index].isReturnAnimating = true;

        LoggerBase.d(TAG, "returnAnimation# " + index);
        // Starts from the current translation, so a slide cut short reverses from where it
        // stopped.
        ValueAnimator xAnim = ValueAnimator.ofFloat(holder.itemView.getTranslationX(), 0);
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setTranslationX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator yAnim = ValueAnimator.ofFloat(holder.itemView.getTranslationY(), 0);
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                holder.itemView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        makeAnimatorSet(index, false, xAnim, yAnim).start();

        // index + 1 restores the item's original 1-based number.
        setHolderPageIndex((PageListContract.IPageHolder) holder, index + 1);
        mAniInfo[index].isMoved = false;
    }

    /**
     * Returns true only when a regular page is hovered; when the pointer is over empty space or
     * the last item it scrolls here itself and returns false.
     */
    private boolean onDragLocation(RecyclerView v, float x, float y) {
        if (mAniInfo == null) {
            LoggerBase.e(TAG, "onDrag# mAniInfo is null");
            return false;
        }

        View targetView = findChildViewUnder(v, x, y);
        if (targetView == null) {
            LoggerBase.d(TAG, "onDrag# target view is null");
            autoScroll(v, y);
            return false;
        }

        int to = ((IPageItemView) targetView).getIndex();
        if (to == mAniInfo.length - 1) {
            autoScroll(v, y);
            return false;
        }

        if (to > mIndex) {
            dragAnimToNextIndex(v, to);
        } else if (to < mIndex) {
            dragAnimToPrevIndex(v, to);
        } else {
            dragAnimToSameIndex(v, x, y);
        }
        return true;
    }

    private void setHolderPageIndex(PageListContract.IPageHolder holder, int index) {
        holder.setPageIndexText(index);
    }

    /**
     * Must be called before the system drag starts; ACTION_DRAG_STARTED has to arrive within 500
     * ms. If it does not, onFinish releases the state. A pending window is cancelled first, so
     * only the latest call counts.
     */
    public void setDragInfo(String pageId, int index, IPageDragOutAnimator pageDragOutAnimator) {
        mPageId = pageId;
        mIndex = index;
        mPageDragOutAnimator = pageDragOutAnimator;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long miliisUntilFinished) {
            }

            @Override
            public void onFinish() {
                release("timer");
                mTimer = null;
            }
        }.start();
    }

    /**
     * Cancels the system drag on the last list seen and drops the drag state.
     */
    public void cancelDragAndDrop() {
        if (mRecyclerView != null) {
            ViewCompat.cancelDragAndDrop(mRecyclerView);
        }
        // Resets the state even when no list has been seen yet.
        release("cancelDragAndDrop");
    }

    public void setEnable(boolean enable) {
        // Only a change from enabled to disabled cancels an active drag; enabling, or disabling
        // again, just stores the flag.
        if (mIsEnable && !enable) {
            if (mRecyclerView != null) {
                ViewCompat.cancelDragAndDrop(mRecyclerView);
            }
            release("setEnable");
        }
        mIsEnable = enable;
    }

    /**
     * getIndex is compared with mIndex and used to index mAniInfo, so it must match the adapter
     * position.
     */
    public interface IPageItemView {
        int getIndex();

        String getPageId();
    }

    /**
     * Per-item slide state: isMoved marks an item as logically shifted from the moment its slide
     * starts, and movedIndex is the number it shows while shifted.
     */
    public static class AnimationItemInfo {
        boolean isMoveAnimating = false;
        boolean isMoved = false;
        boolean isReturnAnimating = false;
        AnimatorSet animatorSet;
        float distX = 0;
        float distY = 0;
        int movedIndex = 0;

        public float getDistX() {
            return distX;
        }

        public float getDistY() {
            return distY;
        }

        public int getMovedIndex() {
            return movedIndex;
        }

        public boolean isMoved() {
            return isMoved;
        }

        public void setDist(float x, float y) {
            distX = x;
            distY = y;
        }

        @NonNull
        @Override
        public String toString() {
            return isMoveAnimating + " " + isReturnAnimating + " " + isMoved;
        }
    }

    /**
     * Receives (pageId, targetPageId) after a completed drop, or (pageId, pageId) when a drag ends
     * without a move.
     */
    public interface IPresenter {
        void move(String id, String targetId);
    }

    /**
     * prepareDragOutAnimation is called on drop with the drop point in list coordinates,
     * startDragOutAnimation on drag end with the target slot and a listener that performs the
     * move, and release on reset.
     */
    public interface IPageDragOutAnimator {
        void prepareDragOutAnimation(RecyclerView recyclerView, PointF position);
        void startDragOutAnimation(PointF targetPosition, AnimatorListenerAdapter animatorListenerAdapter);
        void release();
    }

    /**
     * Listens on a view above the list and forwards drags over it to the outer drag animations;
     * setRecyclerView must be called before location events arrive.
     */
    public class PageListTopMenuDragListenerImpl implements View.OnDragListener {

        private final String TAG = Logger.createTag("PageListTopMenuDragListenerImpl");
        private RecyclerView mRecyclerView;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean result = true;
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    LoggerBase.d(TAG, "onDrag# start");
                    result = isPageDragEvent(event);
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // Acts only while the list can still scroll upward.
                    if (mRecyclerView.canScrollVertically(-1)) {
                        LoggerBase.d(TAG, "onDrag# " + (event.getY() + v.getHeight()));
                        // Adds this view's height to the pointer y before using it as a list
                        // coordinate.
                        boolean autoScroll = onDragLocation(mRecyclerView, event.getX(), event.getY() + v.getHeight());
                        if (autoScroll) {
                            // Scrolls up by 50 px less getScrollY(), and only while a page is
                            // hovered.
                            mRecyclerView.scrollBy(0, (mRecyclerView.getScrollY() - (SCROLL_AREA_TWO)));
                        }
                    }
                    break;
                // Every other action, including a drop, reports false here.
                default :
                    result = false;
                    break;
            }
            return result;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }
    }
}
