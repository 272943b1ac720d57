/*
 * Drives a main fast scroll bar, plus a second bar on the other axis when page info is supported,
 * from the composer's pan and zoom, and turns drags on those bars back into pan changes. init must
 * supply the composer view before any update, sizing or zoom method runs, because they all read
 * its zoom scroller; release clears it, and the listener callbacks then return early. Each update
 * converts zoom by the content scale and scales the content size into view pixels. It shows a bar
 * only when the note exceeds the view by more than 5% and passes the bar the scrolled fraction.
 * checkStateToShowScrollBar raises a one-shot flag that the next shown update consumes. Scroll or
 * zoom locks disable both bars.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.composer.SpenComposer;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScrollerListener;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;

/**
 * Scrollbar management.
 */
class ScrollbarManager extends SpenNoteZoomScrollerListener {

    private final FastScrollBar mMainScrollbar;
    /**
     * Null unless page info is supported; every use checks for that.
     */
    private FastScrollBar mSubScrollbar;

    private SpenComposer mComposerView;

    private final boolean mIsPageInfoSupport;
    private final ComposerViewState mComposerViewState;

    /**
     * Set by checkStateToShowScrollBar and reset after the next update that shows a bar.
     */
    private boolean mFlagToShowScrollBar = false;
    private boolean mTwoPageView = false;

    /**
     * True when either bar's axis pan differs from the given value; the sub bar is consulted only
     * if the main bar reports no change.
     */
    public boolean canUpdateViewRelatedScroll(float dx, float dy) {
        boolean enableScroll = canUpdateViewRelatedScroll(mMainScrollbar, dx, dy);
        if (!enableScroll && mSubScrollbar != null) {
            enableScroll = canUpdateViewRelatedScroll(mSubScrollbar, dx, dy);
        }
        return enableScroll;
    }

    public void postShowAfterInit(float zoom) {
        zoom = convertZoomFromNoteToView(zoom);
        postShowAfterInit(mMainScrollbar, zoom);
        if (mSubScrollbar != null) {
            postShowAfterInit(mSubScrollbar, zoom);
        }
    }

    public void updateScrollBar(float x, float y, float zoom) {
        zoom = convertZoomFromNoteToView(zoom);
        updateScrollBar(mMainScrollbar, x, y, zoom);
        if (mSubScrollbar != null) {
            updateScrollBar(mSubScrollbar, x, y, zoom);
        }
    }

    private boolean canUpdateViewRelatedScroll(FastScrollBar scrollBar, float dx, float dy) {
        boolean enable = true;
        boolean isVertical = scrollBar.isVertical();
        if (isVertical) {
            // Vertical bars compare the current panY with dy and horizontal bars compare panX with
            // dx; equal values mean nothing moved on that axis.
            if (mComposerViewState.getPanY() == dy) {
                enable = false;
            }
        } else if (mComposerViewState.getPanX() == dx) {
            enable = false;
        }
        return enable;
    }

    /**
     * Initial check with no pan: it shows the bar when the note is larger than the view, and never
     * hides it.
     */
    private void postShowAfterInit(FastScrollBar fastScrollBar, float zoom) {

        float noteSize = getNoteSizeInView(fastScrollBar.isVertical(), zoom);
        float viewSize = fastScrollBar.isVertical() ? mComposerView.getHeight() : mComposerView.getWidth();
        updateScrollBar(fastScrollBar, noteSize, viewSize);
    }

    /**
     * Shows the bar only when the note is larger than the view, without the 5% margin or any hide
     * path.
     */
    public void updateScrollBar(FastScrollBar fastScrollBar, float noteSize, float viewSize) {
        if (noteSize > viewSize) {
            fastScrollBar.show(true);
        }
    }

    public void updateScrollBar(FastScrollBar fastScrollBar, float x, float y, float zoom) {
        float noteSize = getNoteSizeInView(fastScrollBar.isVertical(), zoom);
        float viewSize;
        float pan;
        if (fastScrollBar.isVertical()) {
            viewSize = mComposerView.getHeight();
            pan = y;
        } else {
            viewSize = mComposerView.getWidth();
            pan = x;
        }
        updateScrollBar(fastScrollBar, noteSize, viewSize, pan, zoom);
    }

    public void updateScrollBar(FastScrollBar fastScrollBar, float noteSize, float viewSize, float pan, float zoom) {

        // The 5% margin makes noteSize - viewSize strictly positive, so the division below is
        // safe. Example: note 2000, view 1000, pan 250, zoom 2 gives 250 * 2 / 1000 = 0.5.
        if (viewSize != 0.f && noteSize > viewSize * 1.05f && pan >= 0) {
            fastScrollBar.setPageIndex(mComposerViewState.getLastPageIndex());
            fastScrollBar.updatePosition(pan * zoom / (noteSize - viewSize));
            // The bar is shown with the one-shot flag, which is then cleared so later scrolls in
            // the same state pass false.
            fastScrollBar.show(mFlagToShowScrollBar);
            mFlagToShowScrollBar = false;
        } else {
            fastScrollBar.hide();
        }
    }

    public ScrollbarManager(ViewGroup contentView, boolean isPageInfoSupported, ComposerViewState composerViewState) {
        mMainScrollbar = new FastScrollBar(contentView, false);
        mIsPageInfoSupport = isPageInfoSupported;
        if (mIsPageInfoSupport) {
            mSubScrollbar = new FastScrollBar(contentView, true);
        }
        mComposerViewState = composerViewState;
    }

    public static SpenComposer getComposerView(ScrollbarManager scrollbarManagerInst) {
        return scrollbarManagerInst.mComposerView;
    }

    public static ComposerViewState getComposerViewState(ScrollbarManager scrollbarManagerInst) {
        return scrollbarManagerInst.mComposerViewState;
    }

    /**
     * With page info the flag is always raised. Otherwise it changes only on a real move between
     * non-negative pages.
     */
    public void checkStateToShowScrollBar(int pageIndex, int newPageIndex) {
        final boolean isPageInfoSupport = mIsPageInfoSupport;

        if (isPageInfoSupport) {
            mFlagToShowScrollBar = true;
        } else if (pageIndex != newPageIndex && newPageIndex >= 0 && pageIndex >= 0) {
            // In two-page view, a move from an even page to an adjacent odd page leaves the flag
            // false; 2 to 3 and 2 to 1 do this, while 3 to 4 raises it.
            mFlagToShowScrollBar = !(mTwoPageView && Math.abs(newPageIndex - pageIndex) <= 1
                    && newPageIndex % 2 == 1 && pageIndex % 2 == 0);
        }
    }

    /**
     * Turns a note zoom into view scale. A zero product becomes 1, which keeps
     * getScrollableSizeInContent from dividing by zero.
     */
    public float convertZoomFromNoteToView(float zoom) {
        zoom *= mComposerView.getNoteZoomScroller().getContentScale();
        if (zoom == 0) {
            return 1;
        }
        return zoom;
    }

    public FastScrollBar getMainScrollbar() {
        return mMainScrollbar;
    }

    public float getNoteSizeInView(boolean isVertical, float zoom) {
        float noteSize;
        if (isVertical) {
            noteSize = mComposerView.getNoteZoomScroller().getContentHeight();
        } else {
            noteSize = mComposerView.getNoteZoomScroller().getContentWidth();
        }
        return noteSize * zoom;
    }

    public void hide() {
        mMainScrollbar.hide();

        if (mSubScrollbar != null) {
            mSubScrollbar.hide();
        }
    }

    /**
     * The note counts as list mode only when its page mode is LIST. Each bar gets its own listener
     * instance.
     */
    public void init(SpenComposer composerView, SpenWNote note) {
        mComposerView = composerView;
        boolean isListModeEnabled = SpenWNote.PageMode.LIST == note.getPageMode();
        mMainScrollbar.init(new OnScrollListenerImpl(), isListModeEnabled, mComposerViewState);
        if (mSubScrollbar != null) {
            mSubScrollbar.init(new OnScrollListenerImpl(), isListModeEnabled, mComposerViewState);
        }
    }

    public class OnScrollListenerImpl implements FastScrollBar.OnScrollListener {
        /**
         * Filled in by onReady and used by every later drag; before the first onReady it is 0, so
         * drags pan to 0.
         */
        private float mScrollableSizeInContent;

        private OnScrollListenerImpl() {
        }

        /**
         * The copy is sent to the composer as ACTION_CANCEL so it abandons its own handling of the
         * gesture the bar now owns, and the copy is recycled afterwards.
         */
        private void dispatchCancelEvent(MotionEvent motionEvent) {

            MotionEvent motionEvent4Dispatch = MotionEvent.obtain(motionEvent);
            motionEvent4Dispatch.setAction(MotionEvent.ACTION_CANCEL);
            getComposerView(ScrollbarManager.this).dispatchTouchEvent(motionEvent4Dispatch);
            motionEvent4Dispatch.recycle();
        }

        /**
         * Returns the scrollable extent in content units. Content height 1500 at zoom 2 in a view
         * 1000 high gives (3000 - 1000) / 2 = 1000.
         */
        private float getScrollableSizeInContent(boolean isVertical, float zoom) {
            float viewSize;
            float noteSize = getNoteSizeInView(isVertical, zoom);

            if (isVertical) {
                viewSize = getComposerView(ScrollbarManager.this).getHeight();
            } else {
                viewSize = getComposerView(ScrollbarManager.this).getWidth();
            }
            return (noteSize - viewSize) / zoom;
        }

        @Override
        public void onChangedScrollBarX(float scrollPosX, MotionEvent motionEvent) {
            if (getComposerView(ScrollbarManager.this) != null) {
                dispatchCancelEvent(motionEvent);
                // Maps the bar's fraction back to a pan and keeps the current panY. With an extent
                // of 1000, a fraction of 0.3 pans to 300, the inverse of the 0.3 that
                // updateScrollBar derives.
                getComposerView(ScrollbarManager.this).setPan(scrollPosX * mScrollableSizeInContent, getComposerViewState(ScrollbarManager.this).getPanY());
            }
        }

        @Override
        public void onChangedScrollBarY(float entryInput, MotionEvent motionEvent) {
            if (getComposerView(ScrollbarManager.this) != null) {
                dispatchCancelEvent(motionEvent);
                getComposerView(ScrollbarManager.this).setPan(getComposerViewState(ScrollbarManager.this).getPanX(), entryInput * mScrollableSizeInContent);
            }
        }

        @Override
        public void onReady(boolean isVertical) {
            if (getComposerView(ScrollbarManager.this) == null) {
                return;
            }
            // This starts a continuous change that onTouchUpScrollBar ends, and it caches the
            // scrollable extent for the drag.
            getComposerView(ScrollbarManager.this).getNoteZoomScroller().startContinuousChange();
            mScrollableSizeInContent = getScrollableSizeInContent(isVertical, convertZoomFromNoteToView(getComposerView(ScrollbarManager.this).getNoteZoomScroller().getZoomScale()));
        }

        @Override
        public void onTouchUpScrollBar(boolean isForcedHide) {

            if (getComposerView(ScrollbarManager.this) == null) {
                return;
            }

            getComposerView(ScrollbarManager.this).getNoteZoomScroller().endContinuousChange();
            // A forced hide skips the smooth scroll to fit a page.
            if (!isForcedHide) {
                getComposerView(ScrollbarManager.this).smoothScrollToFitPage();
            }
        }
    }

    public boolean isNotInitialized() {
        return mComposerView == null;
    }

    public void onChangedNoteType(boolean isVertical) {
        mMainScrollbar.onChangedNoteType(isVertical);
        if (mSubScrollbar != null) {
            mSubScrollbar.onChangedNoteType(isVertical);
        }
    }

    /**
     * The sub bar always takes the opposite direction. With fading disabled, the main bar is shown
     * at once. The two-page flag feeds checkStateToShowScrollBar.
     */
    public void onChangedPageLayout(boolean isVertical, boolean isTwoPageViewMode) {

        mMainScrollbar.setDirection(isVertical);
        if (!mMainScrollbar.isFadingEnabled()) {
            mMainScrollbar.show(true);
        }
        if (mSubScrollbar != null) {
            mSubScrollbar.setDirection(!isVertical);
        }
        mTwoPageView = isTwoPageViewMode;
    }

    @Override
    public void onScrollLockChanged(boolean enabled) {
        // An engaged lock disables both bars, and releasing it enables them again.
        setScrollingEnabled(!enabled);
    }

    @Override
    public void onZoomLockChanged(boolean enabled) {
        setScrollingEnabled(!enabled);
    }

    public void release() {
        mComposerView = null;
    }

    /**
     * This applies only to the main bar.
     */
    public void setFadingEnabled(boolean enable) {
        mMainScrollbar.setFadingEnabled(enable);
    }

    public void setScrollingEnabled(boolean enabled) {
        mMainScrollbar.setEnable(enabled);
        if (mSubScrollbar != null) {
            mSubScrollbar.setEnable(enabled);
        }
    }

    public void show() {
        mMainScrollbar.show(true);
        if (mSubScrollbar != null) {
            mSubScrollbar.show(true);
        }
    }
}
