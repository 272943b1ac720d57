/*
 * Keeps per-document view state for the composer: current page, total pages, pan and zoom, page
 * layout grid and scroll direction, dark theme, zoom lock, last open time and last AI request
 * time. It is Serializable, while its observers and view updater are transient and so come back
 * null after deserialization. Page changes flow through setCurrentPageIndex, which may move the
 * view via IViewUpdater and then tells every PageIndexObserver. Pan and zoom changes flow through
 * setPosition to the single PositionObserver, and layout defaults come from the shared "Settings"
 * preferences.
 */
package com.samsung.android.support.senl.nt.composer.main.base.page;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.io.Serializable;
import java.util.LinkedList;

public class DocPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final transient String TAG = Logger.createTag("DocPageInfo");

    /**
     * Thirty days in milliseconds: 30*24*60*60 = 2,592,000 seconds, times 1000L gives
     * 2,592,000,000, which exceeds the int range and so needs the long multiplication.
     */
    private static final long BASE_CLEAR_LAST_POSITION = 30 * 24 * 60 * 60 * 1000L;

    private int mTotalPageCount;

    private int mCurrentPageIndex;

    private final long mBodyTextModifiedTime;

    private final long mServerTimeStamp;

    private boolean mEnabledDarkTheme;

    private PagePanInfo mPagePan;

    private float mZoomRatio;

    private float mLeft;

    private float mTop;

    private boolean mRestore;

    /**
     * While true, setCurrentPageIndex ignores all calls; forceSetCurrentPageIndex still writes the
     * index.
     */
    private boolean mBlockToSetCurrentPage;

    private long mLastOpenedTime;

    private int mPageLayoutColumn = 1;

    private int mPageLayoutRow = 1;

    private boolean mPageLayoutFitToScreen = false;

    private boolean mScrollVertical = true; // false --> horizontal

    private boolean mIsZoomLocked = false;

    private long mLastAiRequestTime = 0;

    public interface PositionObserver {
        void onPositionChanged(float left, float top, float ratio);
    }

    private transient PositionObserver mPositionObserver;

    public void setPositionObserver(PositionObserver observer) {
        mPositionObserver = observer;
    }

    /**
     * Created lazily by addPageIndexObserver and may be shared with another DocPageInfo through
     * the two-argument constructor, so adding or removing here affects both.
     */
    private transient LinkedList<PageIndexObserver> mPageIndexObserverList;

    public interface PageIndexObserver {
        void onPageIndexChanged(int pageIndex);
    }

    public LinkedList<PageIndexObserver> getPageIndexObserverList() {
        return mPageIndexObserverList;
    }

    public PositionObserver getPositionObserver() {
        return mPositionObserver;
    }

    /**
     * Starts on page 0 with an empty pan, zoom 0 and the current time as last opened, with the
     * layout grid and scroll direction read from the Settings preferences.
     */
    public DocPageInfo(int totalPageCount) {
        mTotalPageCount = totalPageCount;
        mCurrentPageIndex = 0;
        mBodyTextModifiedTime = 0;
        mServerTimeStamp = 0;
        mPagePan = new PagePanInfo(new PointF(0, 0), 0, new PointF(0, 0));
        mLastOpenedTime = System.currentTimeMillis();
        mIsZoomLocked = false;
        loadPageLayoutSetting();
        mLastAiRequestTime = 0;
    }

    /**
     * Builds a fresh state but keeps listeners registered on the info passed in: the observer list
     * object itself and the position observer are reused, while the view updater is not carried
     * over.
     */
    public DocPageInfo(int totalPageCount, DocPageInfo sameUuidInfo) {
        this(totalPageCount);
        if (sameUuidInfo != null) {
            mPageIndexObserverList = sameUuidInfo.getPageIndexObserverList();
            mPositionObserver = sameUuidInfo.getPositionObserver();
        }
    }

    public DocPageInfo(
            int totalPageCount, int currentPageIndex,
            boolean enabledDarkTheme, PagePanInfo pagePan, float zoomRatio,
            long lastOpenedTimeStamp, int column, int row, boolean fitToScreen,
            boolean scrollVertical, boolean isZoomLock, long lastAiRequestTime) {
        mTotalPageCount = totalPageCount;
        mCurrentPageIndex = currentPageIndex;
        mBodyTextModifiedTime = 0;
        mServerTimeStamp = 0;
        mEnabledDarkTheme = enabledDarkTheme;
        mPagePan = pagePan;
        mZoomRatio = zoomRatio;
        mLastOpenedTime = lastOpenedTimeStamp;
        mPageLayoutColumn = column;
        mPageLayoutRow = row;
        mPageLayoutFitToScreen = fitToScreen;
        mScrollVertical = scrollVertical;
        mIsZoomLocked = isZoomLock;
        mLastAiRequestTime = lastAiRequestTime;
    }

    /**
     * The copy shares the same PagePanInfo object, leaves the restore and block flags false, and
     * leaves all transient listeners null.
     */
    public DocPageInfo copy() {
        //TODO:Observer will not be deeply copied.
        return new DocPageInfo(mTotalPageCount, mCurrentPageIndex,
                mEnabledDarkTheme, mPagePan, mZoomRatio, mLastOpenedTime, mPageLayoutColumn,
                mPageLayoutRow, mPageLayoutFitToScreen, mScrollVertical, mIsZoomLocked, mLastAiRequestTime);
    }

    /**
     * Row is always reset to 1, and fit-to-screen is the inverse of the stored scroll direction:
     * vertical (default true) gives fit false, horizontal gives fit true. Column defaults to 1
     * when unset.
     */
    public void loadPageLayoutSetting() {
        SharedPreferencesCompat sp = SharedPreferencesCompat.getInstance("Settings");
        mPageLayoutColumn = sp.getInt("settings_page_layout_column", 1);
        mPageLayoutRow = 1;
        mPageLayoutFitToScreen = !(mScrollVertical = sp.getBoolean("settings_page_scroll_direction", true));
    }

    /**
     * Gives the same single-column vertical result as loadPageLayoutSetting's defaults, but
     * without reading preferences.
     */
    public void loadPageLayoutDefaultForSingle() {
        mPageLayoutColumn = 1;
        mPageLayoutRow = 1;
        mScrollVertical = true;
        mPageLayoutFitToScreen = !mScrollVertical;
    }

    public void init() {
        // A zero column is taken as unset and triggers a reload from preferences; any other value
        // is kept.
        if (mPageLayoutColumn == 0) {
            loadPageLayoutSetting();
        }
    }

    public void setPageLayout(int column, int row, boolean fitToScreen, boolean scrollVertical) {
        mPageLayoutColumn = column;
        mPageLayoutRow = row;
        mPageLayoutFitToScreen = fitToScreen;
        mScrollVertical = scrollVertical;
    }

    public int getPageLayoutColumn() {
        return mPageLayoutColumn;
    }

    public int getPageLayoutRow() {
        return mPageLayoutRow;
    }

    public boolean isPageLayoutFitToScreen() {
        return mPageLayoutFitToScreen;
    }

    public void setPageLayoutColumn(int column) {
        mPageLayoutColumn = column;
    }

    public void setPageLayoutRow(int row) {
        mPageLayoutRow = row;
    }

    public void setPageLayoutFitToScreen(boolean fitToScreen) {
        mPageLayoutFitToScreen = fitToScreen;
    }

    public void setScrollVertical(boolean vertical) {
        mScrollVertical = vertical;
    }

    public boolean isScrollVertical() {
        return mScrollVertical;
    }

    /**
     * If more than BASE_CLEAR_LAST_POSITION has passed since the last open, pan and zoom reset
     * through setPosition, so the position observer may fire. Either way the open time becomes
     * now; for example, a last open 31 days ago resets the position, while 29 days keeps it.
     */
    public void clearPositionAfterDays() {
        final String methodName = "clearPositionAfterDays";
        long curTime = System.currentTimeMillis();
        LoggerBase.i(TAG, methodName + "# cur: " + curTime + " lot: " + mLastOpenedTime);
        if (curTime - mLastOpenedTime > BASE_CLEAR_LAST_POSITION) {
            setPosition(new PagePanInfo(), 0);
        }
        mLastOpenedTime = curTime;
    }

    public void setBlockToSetCurrentPage(boolean block) {
        mBlockToSetCurrentPage = block;
    }

    /**
     * Bypasses the block flag and the text-view path, and notifies no observers; a same-index call
     * returns without logging.
     */
    public void forceSetCurrentPageIndex(int newIndex) {
        final String methodName = "forceSetCurrentPageIndex";
        if (mCurrentPageIndex == newIndex) {
            return;
        }
        LoggerBase.i(TAG, methodName + " : " + mCurrentPageIndex + " to " + newIndex);
        mCurrentPageIndex = newIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        setCurrentPageIndex(currentPageIndex, false);
    }

    /**
     * The same index is ignored unless fromTextView, which lets a text-driven request re-trigger
     * navigation to the current page. The blocking flag is checked after that, so blocked calls
     * never reach the observers.
     */
    public void setCurrentPageIndex(int currentPageIndex, boolean fromTextView) {
        final String methodName = "setCurrentPageIndex";
        if (mCurrentPageIndex == currentPageIndex && !fromTextView) {
            return;
        }
        if (mBlockToSetCurrentPage) {
            return;
        }
        LoggerBase.i(TAG, methodName + " : " + mCurrentPageIndex + " to " + currentPageIndex);
        mCurrentPageIndex = currentPageIndex;
        // Only text-originated changes move the view through IViewUpdater; the observers are told
        // in both cases.
        if (fromTextView && mViewUpdater != null) {
            mViewUpdater.goToPage(currentPageIndex);
        }
        notifyDataChanged();
    }

    private transient IViewUpdater mViewUpdater;

    public interface IViewUpdater {
        void goToPage(int page);
    }

    public void setViewUpdater(IViewUpdater viewUpdater) {
        mViewUpdater = viewUpdater;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    public boolean isEnabledDarkTheme() {
        return mEnabledDarkTheme;
    }

    public void setDarkTheme(boolean isDarkTheme) {
        mEnabledDarkTheme = isDarkTheme;
    }

    public void setPosition(PagePanInfo panInfo, float ratio) {
        // Fires only when an observer is set, a previous pan exists and the content pan or zoom
        // differs by exact float comparison; the new values are stored regardless.
        if (mPositionObserver != null && mPagePan != null) {
            if (mPagePan.getContentPanX() != panInfo.getContentPanX()
                    || mPagePan.getContentPanY() != panInfo.getContentPanY()
                    || mZoomRatio != ratio) {
                mPositionObserver.onPositionChanged(panInfo.getContentPanX(), panInfo.getContentPanY(), ratio);
            }
        }

        mPagePan = panInfo;
        mZoomRatio = ratio;
    }

    public PagePanInfo getPagePan() {
        return mPagePan;
    }

    public PointF getLeftTop() {
        return new PointF(mLeft, mTop);
    }

    public float getZoomRatio() {
        return mZoomRatio;
    }

    public boolean isReadyToRestore() {
        return mRestore;
    }

    public void setRestoreFlag(boolean restore) {
        mRestore = restore;
    }

    /**
     * Duplicates are not checked, so adding the same observer twice makes it fire twice per
     * change.
     */
    public void addPageIndexObserver(PageIndexObserver observer) {
        if (mPageIndexObserverList == null) {
            mPageIndexObserverList = new LinkedList<>();
        }
        mPageIndexObserverList.add(observer);
    }

    public void removePageIndexObserver(PageIndexObserver observer) {
        if (mPageIndexObserverList == null) {
            return;
        }
        mPageIndexObserverList.remove(observer);
    }

    /**
     * Sends the already-updated index to each observer in list order; without observers this does
     * nothing.
     */
    private void notifyDataChanged() {
        if (mPageIndexObserverList == null) {
            return;
        }
        for (PageIndexObserver observer : mPageIndexObserverList) {
            observer.onPageIndexChanged(mCurrentPageIndex);
        }
    }

    public void setTotalPageCount(int totalPageCount) {
        mTotalPageCount = totalPageCount;
    }

    public void setZoomLocked(boolean isZoomLock) {
        mIsZoomLocked = isZoomLock;
    }

    public boolean isZoomLocked() {
        return mIsZoomLocked;
    }

    public long getLastAiRequestTime() {
        return mLastAiRequestTime;
    }

    public void setLastAiRequestTime(long lastAiRequestTime) {
        mLastAiRequestTime = lastAiRequestTime;
    }


    @Override
    public String toString() {
        return "DocPageInfo{" +
                "mTotalPageCount=" + mTotalPageCount +
                ", mCurrentPageIndex=" + mCurrentPageIndex +
                ", mEnabledDarkTheme=" + mEnabledDarkTheme +
                ", mLeft=" + mLeft +
                ", mTop=" + mTop +
                ", mPagePan=" + ((mPagePan != null) ? mPagePan.toString() : mPagePan) +
                ", mZoomRatio=" + mZoomRatio +
                ", mRestore=" + mRestore +
                ", mBlockToSetCurrentPage=" + mBlockToSetCurrentPage +
                ", mLastOpenedTime=" + mLastOpenedTime +
                ", mPageLayoutColumn=" + mPageLayoutColumn +
                ", mPageLayoutRow=" + mPageLayoutRow +
                ", mPageLayoutFitToScreen=" + mPageLayoutFitToScreen +
                ", mScrollVertical=" + mScrollVertical +
                ", mIsZoomLocked=" + mIsZoomLocked +
                '}';
    }

    /**
     * Clamps an index past the note's end to the last page and resyncs the total count only in
     * that case; for example, index 5 with 3 pages becomes 2. A note with zero pages yields index
     * -1.
     */
    public void fixInvalidInfo(SpenWNote spenWordNote) {
        final String methodName = "fixInvalidInfo";
        int pageCount = spenWordNote.getPageCount();
        if (mCurrentPageIndex >= pageCount) {
            LoggerBase.i(TAG, methodName + "#");
            mCurrentPageIndex = pageCount - 1;
            mTotalPageCount = pageCount;
        }
    }
}
