/*
 * Drives a draggable scroll-bar thumb over a parent view, fading it in and out and reporting the
 * drag position as a 0..1 ratio to an OnScrollListener. setDirection builds the active Scroller
 * and attaches touch handling, and init supplies the listener and the hide runnable, so both must
 * run before show, hide, updatePosition or any touch. A touch flows from the GestureDetector's
 * down into Scroller.onDown, moves into onMove, and up or cancel into onUp, after which a hide is
 * scheduled. Every Scroller shares the enclosing bar's page index view and page-index flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.samsung.android.spr.drawable.animation.interpolator.SineInOut70;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * Responsible for control a scroll bar
 * Control animation/positioning of scroll bar
 */
class FastScrollBar {
    private static final String TAG = Logger.createTag("FastScrollBar");
    /**
     * Total Time to fade-out/in of scroll bar
     */
    private static final int DURATION = 333;

    /**
     * Delay before the scroll bar hides
     */
    private static final long SHOW_TIME = 2500; //ms

    private final View mParentView;
    private PageIndexView mPageIndexView;

    /**
     * True in sub mode, where the page index is always off and a horizontal bar uses
     * SubHorizontalScroller.
     */
    private final boolean mSubMode;
    /**
     * Whether the page index appears while dragging; setEnabledPageIndex keeps it false in sub
     * mode.
     */
    private boolean mEnabledPageIndex;

    private Interpolator mInterpolator;
    private Runnable mHideRunnable;
    private Scroller mScroller;
    private OnScrollListener mOnScrollListener;
    /**
     * True only while the fade-out animation runs, so show can interrupt it.
     */
    private boolean mIsHiding;
    private ViewPropertyAnimator mAnimator;
    private ComposerViewState mComposerViewState;
    /**
     * When set, show, updatePosition and the animated hide do nothing.
     */
    private boolean mDisabled;
    /**
     * When false the bar is shown and hidden at once, with no fade and no timed hide.
     */
    private boolean mEnabledFadeScrollBar;

    public FastScrollBar(ViewGroup parentView, boolean isSubMode) {
        mParentView = parentView;
        mPageIndexView = new PageIndexView(parentView);
        mSubMode = isSubMode;
        mEnabledFadeScrollBar = true;
    }

    /**
     * Call Scrollbar Listener
     */
    public interface OnScrollListener {
        /**
         * Touch Event Listener of Scroll-bar
         *
         * @param location position ratio of scroll-bar
         * @param event   touch event
         */
        void onChangedScrollBarY(float location, MotionEvent event);

        void onChangedScrollBarX(float location, MotionEvent event);

        void onTouchUpScrollBar(boolean isVertical);

        /**
         * Touch Event Listener of Scroll-bar
         */
        void onReady(boolean isVertical);
    }

    /**
     * Class for scrollbar
     */
    public abstract class Scroller {
        /**
         * True from a touch down on the bar until up or cancel.
         */
        boolean mIsScrollingByBar;
        ImageView mScrollBar;
        /**
         * Range start and end in parent coordinates; mMaxPosValue is the largest translation the
         * thumb may take.
         */
        int mRangeStart;
        int mRangeEnd;
        int mMaxPosValue;
        /**
         * Thumb translation and raw touch coordinate captured at touch down, used as the origin
         * for every move.
         */
        float mStartPos;
        float mTouchStartPoint;

        public Scroller(PageIndexView pageIndexView) {
            // Writes the enclosing bar's field, so the bar and all its scrollers use the same page
            // index view.
            mPageIndexView = pageIndexView;
        }

        /**
         * calculate the maximum moving range of scroll bar
         */
        public abstract void calculateMaxValue(View view);

        public boolean canShow() {
            return true;
        }

        public View getView() {
            return mScrollBar;
        }

        /**
         * init PageIndexView and show up at default position
         */
        public void initPageIndexView() {
            // Shows the index only when enabled, then hands it the thumb and its range so it can
            // follow the thumb.
            if (mEnabledPageIndex) {
                mPageIndexView.show();
                mPageIndexView.getPositionUpdater().setUpdatePosition(mScrollBar, mRangeStart, mRangeEnd);
            }
        }

        public boolean isScrolling() {
            return mIsScrollingByBar;
        }

        public abstract boolean isVertical();


        public void onDown(View view, MotionEvent event) {
            mIsScrollingByBar = true;
            updateColor(true);

        }

        public abstract void onMove(View view, OnScrollListener listener, MotionEvent event);

        /**
         * Ending a drag restores the idle tint and hides the page index; both subclasses then tell
         * the listener which axis ended.
         */
        public void onUp(OnScrollListener listener) {
            mIsScrollingByBar = false;
            updateColor(false);
            mPageIndexView.hide();
        }


        public void setUpdatePosition(View view, float location) {
            // Repositioning from code hides the index, which appears only while dragging.
            mPageIndexView.invisible();
        }


        public void setVisibility(int visibility) {
            mScrollBar.setVisibility(visibility);
            // Hiding the thumb with GONE also hides the page index, but only when the index is
            // enabled.
            if (mEnabledPageIndex && visibility == View.GONE) {
                mPageIndexView.hide();
            }
        }

        private void updateColor(boolean isPressed) {
            int color;
            // A pressed thumb takes the primary color and an idle one the deactivation color,
            // applied as a tint.
            if (isPressed) {
                color = mScrollBar.getContext().getColor(R.color.notes_primary_color);
            } else {
                color = mScrollBar.getContext().getColor(R.color.deactivation_color);
            }
            ColorStateList tintList = ColorStateList.valueOf(color);
            mScrollBar.setImageTintList(tintList);
        }
    }

    /**
     * Class for vertical mode scrollbar
     */
    public class VerticalScroller extends Scroller {

        public VerticalScroller(View view, PageIndexView pageIndexView) {
            super(pageIndexView);
            mScrollBar = view.findViewById(R.id.comp_scroll_bar_vertical);
        }

        @Override
        public void calculateMaxValue(View view) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mScrollBar.getLayoutParams();
            mRangeStart = 0;
            // Vertical travel runs from 0 to parent height minus bottom margin, less the thumb
            // height: a 1000 px parent, 40 px margin and 100 px thumb give range end 960 and max
            // 860.
            mRangeEnd = view.getHeight() - params.bottomMargin;
            mMaxPosValue = mRangeEnd - params.height;
        }

        /**
         * check whether these are scroll bars to vertical or not
         */
        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public void onDown(View view, MotionEvent event) {
            super.onDown(view, event);
            // The range is recomputed on every down, so the parent's current size is used for the
            // drag.
            calculateMaxValue(view);
            initPageIndexView();
            mStartPos = mScrollBar.getTranslationY();
            mTouchStartPoint = event.getRawY();
        }

        @Override
        public void onMove(View view, OnScrollListener listener, MotionEvent event) {
            // New position is the start translation plus the finger's travel, clamped to 0..max:
            // start 200, touch began at 500 and now at 650 gives 350, reported as 350/860 ≈ 0.41
            // with max 860.
            float movePos = event.getRawY() - mTouchStartPoint + mStartPos;
            movePos = Math.max(movePos, 0);
            movePos = Math.min(movePos, mMaxPosValue);
            view.setTranslationY(movePos);
            listener.onChangedScrollBarY(movePos / mMaxPosValue, event);
            mPageIndexView.getPositionUpdater().updateVariablePosition(view);
        }

        @Override
        public void onUp(OnScrollListener listener) {
            super.onUp(listener);
            listener.onTouchUpScrollBar(true);
        }

        @Override
        public void setUpdatePosition(View view, float location) {
            super.setUpdatePosition(view, location);
            calculateMaxValue(view);
            // Ratio 0.5 with max 860 places the thumb at translation 430.
            mScrollBar.setTranslationY(mMaxPosValue * location);
        }
    }

    /**
     * Class for horizontal mode scrollBar
     */
    public class HorizontalScroller extends Scroller {
        public HorizontalScroller(View view, PageIndexView pageIndexView) {
            super(pageIndexView);
            mScrollBar = view.findViewById(R.id.comp_scroll_bar_horizontal);
        }

        @Override
        public void calculateMaxValue(View view) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mScrollBar.getLayoutParams();
            mRangeStart = params.getMarginStart();
            mRangeEnd = view.getWidth() - params.getMarginEnd();
            // Horizontal travel subtracts both margins and the thumb width: start and end margins
            // 20, parent 800 and thumb 60 give range end 780 and max 700.
            mMaxPosValue = mRangeEnd - params.width - mRangeStart;
        }

        /**
         * This is for the condition to show its scroll bar
         */
        @Override
        public boolean canShow() {
            // The main horizontal bar can be shown without force only if it is already visible.
            return mScrollBar.getVisibility() == View.VISIBLE;
        }

        /**
         * check whether these are scroll bars to vertical or not
         */
        @Override
        public boolean isVertical() {
            return false;
        }


        @Override
        public void onDown(View view, MotionEvent event) {
            super.onDown(view, event);
            calculateMaxValue(view);
            initPageIndexView();
            mStartPos = mScrollBar.getTranslationX();
            mTouchStartPoint = event.getRawX();
        }

        @Override
        public void onMove(View view, OnScrollListener listener, MotionEvent event) {
            // Same drag arithmetic as the vertical case on the x axis, reported through
            // onChangedScrollBarX.
            float movePos = event.getRawX() - mTouchStartPoint + mStartPos;
            movePos = Math.max(movePos, 0);
            movePos = Math.min(movePos, mMaxPosValue);
            view.setTranslationX(movePos);
            listener.onChangedScrollBarX(movePos / mMaxPosValue, event);
            mPageIndexView.getPositionUpdater().updateVariablePosition(view);
        }

        @Override
        public void onUp(OnScrollListener listener) {
            super.onUp(listener);
            listener.onTouchUpScrollBar(false);
        }

        @Override
        public void setUpdatePosition(View view, float location) {
            super.setUpdatePosition(view, location);
            calculateMaxValue(view);
            mScrollBar.setTranslationX(mMaxPosValue * location);
        }
    }

    public class SubHorizontalScroller extends HorizontalScroller {
        public SubHorizontalScroller(View view, PageIndexView pageIndexView) {
            super(view, pageIndexView);
        }

        @Override
        public boolean canShow() {
            // The sub-mode bar can always be shown, visible or not.
            return true;
        }
    }

    /**
     * set up touch handling of the scroll bar view
     */
    private void initListener() {
        // The detector's down handles the start of a touch; the view's own touch listener handles
        // move, up and cancel.
        GestureDetector gestureDetector = new GestureDetector(mScroller.getView().getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent event) {
                        // Measures the range against the parent, tells the listener which axis is
                        // about to scroll, and cancels any pending hide so the bar stays while
                        // held.
                        mScroller.onDown(mParentView, event);
                        mOnScrollListener.onReady(mScroller.isVertical());
                        mScroller.getView().removeCallbacks(mHideRunnable);
                        // Returning true claims the gesture so the later events keep arriving.
                        return true;
                    }
                });

        mScroller.getView().setOnTouchListener((view, event) -> {

            boolean result = gestureDetector.onTouchEvent(event);

            // Up and cancel both end the drag, so an interrupted touch still resets the tint and
            // the index; the bar is hidden after SHOW_TIME only when fading is enabled.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                LoggerBase.i(TAG, "onTouch event #" + event);
                mScroller.onUp(mOnScrollListener);
                if (mEnabledFadeScrollBar) {
                    mScroller.getView().postDelayed(mHideRunnable, SHOW_TIME);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mScroller.onMove(mScroller.getView(), mOnScrollListener, event);
            }
            // Only the detector's result is returned; move, up and cancel are handled regardless
            // of it.
            return result;
        });
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void runHideAnimation() {
        // Fades to transparent over DURATION; the end callback sets the bar GONE and clears
        // mIsHiding.
        mAnimator.alpha(0f)
                .setDuration(DURATION)
                .setInterpolator(mInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mIsHiding = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mScroller.setVisibility(View.GONE);
                        mIsHiding = false;
                    }
                }).start();
    }

    private void runShowAnimation() {
        // Setting a new listener replaces the hide listener on the shared animator, so a finished
        // fade-in does not set GONE; it schedules the next hide instead.
        mAnimator.alpha(1f)
                .setDuration(DURATION)
                .setInterpolator(mInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mScroller.getView().postDelayed(mHideRunnable, SHOW_TIME);
                    }
                }).start();
    }

    private void setEnabledPageIndex(boolean enabledPageIndex) {
        // Sub mode forces the page index off whatever is requested.
        mEnabledPageIndex = !mSubMode && enabledPageIndex;
    }

    /**
     * Hide scroll-bar with fade-out Animation
     *
     */
    public void hide() {
        // Without fading the bar is hidden at once, even when disabled.
        if (!mEnabledFadeScrollBar) {
            mScroller.setVisibility(View.GONE);
            return;
        }

        // The animated hide is skipped when disabled or before init has created the runnable.
        if (!mDisabled && mHideRunnable != null) {
            mHideRunnable.run();
        }
    }

    public void init(FastScrollBar.OnScrollListener listener, boolean isEnabledPageIndex, ComposerViewState composerViewState) {
        mOnScrollListener = listener;
        mComposerViewState = composerViewState;
        setEnabledPageIndex(isEnabledPageIndex);
        mInterpolator = new SineInOut70();
        // Holding runHideAnimation in one Runnable lets the same instance be posted to and removed
        // from the thumb view's queue.
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                runHideAnimation();
            }
        };
    }

    public boolean isFadingEnabled() {
        return mEnabledFadeScrollBar;
    }

    public boolean isScrolling() {
        return mScroller.isScrolling();
    }

    public boolean isVertical() {
        return mScroller.isVertical();
    }

    public void onChangedNoteType(boolean isTextMemo) {
        // Text memos turn the page index off; other notes turn it on, subject to sub mode.
        setEnabledPageIndex(!isTextMemo);
    }

    /**
     * Change direction scrollBar
     *
     * @param toVertical true if scrollbar want to change vertical
     */
    public void setDirection(boolean toVertical) {
        if (mScroller != null) { //scroll == null when initializing
            // The same direction keeps the current scroller and its touch listener.
            if (mScroller.isVertical() == toVertical) {
                return;
            }
            // The old thumb is made transparent and gone before the new one replaces it.
            mScroller.getView().setAlpha(0f);
            mScroller.setVisibility(View.GONE);
        }

        // Vertical always uses VerticalScroller; horizontal uses SubHorizontalScroller in sub
        // mode, else HorizontalScroller.
        mScroller = toVertical ? new VerticalScroller(mParentView, mPageIndexView) :
                mSubMode ? new SubHorizontalScroller(mParentView, mPageIndexView) : new HorizontalScroller(mParentView, mPageIndexView);
        // The animator and touch listener are rebound because they belong to the new thumb view.
        mAnimator = mScroller.getView().animate();
        mPageIndexView.setDirection(toVertical);

        initListener();
    }

    public void setEnable(boolean isEnabled) {
        mDisabled = !isEnabled;
    }

    public void setFadingEnabled(boolean enabled) {
        mEnabledFadeScrollBar = enabled;
    }

    public void setPageCount(int pageCount) {
        // The text is refreshed only when the index view's setter returns true and the call is on
        // the main thread; otherwise it is not refreshed here.
        if (mPageIndexView.setPageCount(pageCount)) {
            if (isMainThread()) {
                mPageIndexView.updateText();
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        if (mPageIndexView.setPageIndex(pageIndex)) {
            if (isMainThread()) {
                mPageIndexView.updateText();
            }
        }
    }

    /**
     * @param force show even if the scroller cannot show
     */
    public void show(boolean force) {
        if (mDisabled) {
            return;
        }

        // In composer mode 1 the user setting can keep the bar from showing at all.
        if (mComposerViewState != null) {
            //Is editing?
            if (mComposerViewState.getComposerMode() == 1
                    && SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_hide_scroll_bar_when_editing", false)) {
                return;
            }
        }

        // force bypasses only canShow; the disabled state and the editing setting still apply.
        if (!mScroller.canShow() && !force) {
            return;
        }

        // Without fading the bar is shown with no animation and no hide timer.
        if (!mEnabledFadeScrollBar) {
            mScroller.getView().bringToFront();
            mScroller.setVisibility(View.VISIBLE);
            return;
        }

        // A hidden bar fades in, and its hide timer starts when the fade-in ends.
        if (mScroller.getView().getVisibility() != View.VISIBLE) {
            mScroller.setVisibility(View.VISIBLE);
            mScroller.getView().bringToFront();
            runShowAnimation();
        } else {
            // A bar that is already visible restarts its hide timer from now.
            mScroller.getView().removeCallbacks(mHideRunnable);
            if (mIsHiding) {
                // Cancelling the fade-out may run its end callback, which sets GONE, so visibility
                // is restored before fading back in.
                mScroller.getView().animate().cancel();
                mScroller.setVisibility(View.VISIBLE);
                runShowAnimation();
            }
            mScroller.getView().postDelayed(mHideRunnable, SHOW_TIME);
        }
    }

    /**
     * Update position of scroll bar with Ratio
     *
     * @param ratio pages Ratio
     */
    public void updatePosition(float ratio) {
        if (mDisabled) {
            return;
        }

        mScroller.setUpdatePosition(mParentView, ratio);
    }
}
