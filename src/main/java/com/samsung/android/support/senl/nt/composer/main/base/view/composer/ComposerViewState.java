package com.samsung.android.support.senl.nt.composer.main.base.view.composer;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached pan, zoom, page and mode of the composer view. Mode and page-index changes are pushed to
 * the registered listeners.
 */
public class ComposerViewState {
    private float mPanX;
    private float mPanY;
    private float mZoomRatio;
    private int mLastPageIndex = 0;
    private boolean mIsVertical = true;
    private int mSpenComposerType;
    private ViewPositionAndZoom mSmoothScrollToLast;
    private boolean mIsTwoPageView = false;
    private boolean mIsOnTextOnlyMode;
    /**
     * Listeners must not add or remove themselves during a callback, because the ArrayList
     * iterator would throw a ConcurrentModificationException.
     */
    private final List<StateChangeListener> mStateChangeListeners = new ArrayList<>(3);

    /**
     * Reset the cached smooth scroll data
     */
    public void clearSnapShotSmoothScrollData() {
        // Resets to zero pan and zoom at page 0 instead of null, so callers never have to check
        // for null.
        mSmoothScrollToLast = new ViewPositionAndZoom(0F, 0F, 0F, 0);
    }

    /**
     * add {@link StateChangeListener}
     */
    public void addStateChangeListener(StateChangeListener listener) {
        // Duplicates are ignored, so calling init again does not deliver each event twice.
        if (!mStateChangeListeners.contains(listener)) {
            mStateChangeListeners.add(listener);
        }
    }

    public int getComposerMode() {
        return mSpenComposerType;
    }

    public int getLastPageIndex() {
        return mLastPageIndex;
    }

    public float getPanX() {
        return mPanX;
    }

    public float getPanY() {
        return mPanY;
    }

    public ViewPositionAndZoom getSmoothScrollToLast() {
        // Created on first read, so this getter never returns null.
        if (mSmoothScrollToLast == null) {
            clearSnapShotSmoothScrollData();
        }
        return mSmoothScrollToLast;
    }

    public float getZoomRatio() {
        return mZoomRatio;
    }

    public boolean isOnTextOnlyMode() {
        return mIsOnTextOnlyMode;
    }

    /**
     * check if two page view is set
     */
    public boolean isTwoPageView() {
        return mIsTwoPageView;
    }

    /**
     * check if vertical direction is set
     */
    public boolean isVertical() {
        return mIsVertical;
    }

    /**
     * release this
     */
    public void release() {
        // Only the listeners are dropped; cached values keep their last state.
        mStateChangeListeners.clear();
    }

    public void setComposerMode(int composerMode) {
        int prevMode = mSpenComposerType;
        // Setting the same mode again sends no notification.
        if (prevMode == composerMode) {
            return;
        }

        // Stored before notifying, so listeners that read getComposerMode see the new mode.
        mSpenComposerType = composerMode;
        for (StateChangeListener listener : mStateChangeListeners) {
            listener.onComposerModeChanged(prevMode, composerMode);
        }
    }

    /**
     * set the edit mode is text only
     */
    public void setIsOnTextOnlyMode(boolean isOnTextOnlyMode) {
        mIsOnTextOnlyMode = isOnTextOnlyMode;
    }

    /**
     * Update the page index you have last viewed.
     */
    public void setLastPageIndex(int index) {
        int prevIndex = mLastPageIndex;
        // Setting the same index again sends no notification.
        if (prevIndex == index) {
            return;
        }

        // Stored first, so getLastPageIndex already returns the new index inside
        // onPageIndexChanged.
        mLastPageIndex = index;
        for (StateChangeListener listener : mStateChangeListeners) {
            listener.onPageIndexChanged(prevIndex, index);
        }
    }

    /**
     * Update the current cached view data.
     */
    public void setPanXY(float panX, float panY) {
        this.mPanX = panX;
        this.mPanY = panY;
    }

    /**
     * set two page view
     */
    public void setTwoPageView(boolean mIsTwoPageView) {
        this.mIsTwoPageView = mIsTwoPageView;
    }

    /**
     * set vertical direction
     */
    public void setVertical(boolean isVertical) {
        this.mIsVertical = isVertical;
    }

    /**
     * Update the current cached view data.
     */
    public void setZoomRatio(float zoomRatio) {
        this.mZoomRatio = zoomRatio;
    }

    /**
     * Store the current cached view data for smooth scrolling to the given page
     */
    public void snapShotSmoothScrollData(int pageIndex) {
        mSmoothScrollToLast = new ViewPositionAndZoom(mPanX, mPanY, mZoomRatio, pageIndex);
    }

    /**
     * update page Count
     * To notify {@link StateChangeListener#onPageCountChanged(int)} when page count is changed
     * @param pageCount how many pages in the note
     */
    public void updatePageCount(int pageCount) {
        // The count is not stored or compared, so every call notifies even when the count is
        // unchanged.
        for (StateChangeListener listener : mStateChangeListeners) {
            listener.onPageCountChanged(pageCount);
        }
    }

    /**
     * Immutable snapshot of pan, zoom and page index, taken by snapShotSmoothScrollData.
     */
    public static class ViewPositionAndZoom {
        private final float mPanX;
        private final float mPanY;
        private final float mZoomRatio;
        private final int mPageIndex;

        public ViewPositionAndZoom(float panX, float panY, float zoomRatio, int pageIndex) {
            this.mPanX = panX;
            this.mPanY = panY;
            this.mZoomRatio = zoomRatio;
            this.mPageIndex = pageIndex;
        }

        public int getPageIndex() {
            return mPageIndex;
        }

        public float getPanX() {
            return mPanX;
        }

        public float getPanY() {
            return mPanY;
        }

        public float getZoomRatio() {
            return mZoomRatio;
        }
    }

    public interface StateChangeListener {
        /**
         * called when SPenComposer mode is changed
         *
         * @param preMode previous mode type
         * @param nowMode now mode type
         */
        void onComposerModeChanged(int preMode, int nowMode);

        /**
         * called when page count is changed
         *
         * @param pageCount how many pages in the note
         */
        void onPageCountChanged(int pageCount);

        /**
         * called when page index is changed
         *
         * @param prevIndex previous page Index
         * @param newIndex  new page Index
         */
        void onPageIndexChanged(int prevIndex, int newIndex);
    }
}
