/*
 * Keeps the page list view in step with the note's pages and bookmarks. It listens to the
 * PageManager, its DocPageInfo and the BookmarkModel, and forwards each change to the current
 * PageListMode along with the shared mPageIdList and the view. It also serves the adapter as its
 * IPageList, reading items from mPageIdList. setPageManager, setBookmarkModel, resetData and then
 * setPageListMode must run before callbacks or queries arrive, because these fields are used
 * without null checks. Callbacks marked as coming from a thread are posted to the main looper, and
 * release drops any still pending.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.BookmarkModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.list.pages.PageId;
import com.samsung.android.support.senl.nt.composer.main.base.page.DocPageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageInfo;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.common.IPageList;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.mode.PageListMode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PageListDataManager implements PageManager.OnPageUpdateListener, DocPageInfo.PageIndexObserver,
        BookmarkModel.IBookmarkUpdateListener, IPageList {
    private static final String TAG = Logger.createTag("PageListDataManager");

    private final Contract mContract;
    private final TaskController mTaskController;

    /**
     * This is null until setPageManager is called.
     */
    private PageManager mPageManager;
    private BookmarkModel mBookmarkModel;
    private PageListMode mPageListMode;
    /**
     * This is null until resetData. It is passed to every mode callback and read by getItemCount
     * and getItem.
     */
    private List<PageId> mPageIdList;
    /**
     * The handler is bound to the main looper, so posted insert and delete updates run on the UI
     * thread.
     */
    private final Handler mHandler;
    /**
     * This is true only while updateBookmark is inside mBookmarkModel.update, so onBookmarkUpdated
     * can filter the callbacks fired during that call.
     */
    private boolean mSkipBookmarkUpdated;

    public PageListDataManager(Contract contract, TaskController taskController) {
        mContract = contract;
        mTaskController = taskController;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public interface Contract {
        PageListContract.IView getView();
    }

    public BookmarkModel getBookmarkModel() {
        return mBookmarkModel;
    }

    public void setBookmarkModel(BookmarkModel model) {
        mBookmarkModel = model;
        mBookmarkModel.addListener(this);
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public void setPageManager(PageManager pageManager) {
        mPageManager = pageManager;
        // Registering on both objects brings page edits and cursor index changes to this object.
        pageManager.addListener(this);
        pageManager.getDocPageInfo().addPageIndexObserver(this);
    }

    @Override
    public int getAllPageCount() {
        return mPageManager.getPageCount();
    }

    /**
     * Example: with 5 pages only index 4 is last; with 0 pages only -1 matches.
     */
    public boolean isLastPage(int index) {
        return getAllPageCount() - 1 == index;
    }

    public void setPageListMode(PageListMode pageListMode) {
        mPageListMode = pageListMode;
    }

    public PageListMode getPageListMode() {
        return mPageListMode;
    }

    public List<PageId> getPageIdList() {
        return mPageIdList;
    }

    public void resetData() {
        // The page count is only a capacity hint, so the list starts empty. The mode is cleared,
        // so setPageListMode must follow before any mode callback.
        mPageIdList = new ArrayList<>(mPageManager.getPageCount());
        mPageListMode = null;
    }

    /**
     * Only the last index is pulled back by one, clamped at 0. Example: with 5 pages, 4 gives 3
     * and 2 stays 2; with 1 page, 0 gives max(-1, 0) = 0.
     */
    public int adjustCurrentPageIndex(int pageIndex) {
        int result = pageIndex;
        if (pageIndex == mPageManager.getPageList().size() - 1) {
            result = Math.max(pageIndex - 1, 0);
        }
        Logger.d(TAG, "adjustCurrentPageIndex# " + "pageIndex / result " + pageIndex + " / " + result);

        return result;
    }

    @Override
    public void onPageIndexChanged(int cursorIndex) {
        if (isNotNeededToUpdatePageState()) {
            return;
        }

        Logger.d(TAG, "onPageIndexChanged# " + cursorIndex);
        // The index is adjusted and sent to the view only when the task controller allows updates.
        if (mTaskController.isAvailableToUpdate()) {
            mContract.getView().notifyCurrentPageIndexChanged(adjustCurrentPageIndex(cursorIndex), true, true);
        }
    }

    @Override
    public void onInsertedPages(final PageManager.PageUpdateState state) {
        if (isNotNeededToUpdatePageState()) {
            return;
        }

        // A state marked as coming from a thread is handed to the main handler; otherwise the mode
        // is updated inline on the caller's thread.
        if (state.isThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPageListMode.onPageInserted(mPageIdList, mContract.getView(), state);
                }
            });
        } else {
            mPageListMode.onPageInserted(mPageIdList, mContract.getView(), state);
        }
    }

    @Override
    public PageInfo getPageInfo(String pageId) {
        return mPageManager.getPageInfo(pageId);
    }

    @Override
    public void onDeletedPages(final List<Integer> pageIndexList, final PageManager.PageUpdateState state) {
        if (isNotNeededToUpdatePageState()) {
            return;
        }

        if (state.isThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPageListMode.onPageDeleted(mPageIdList, mContract.getView(), state);
                }
            });
        } else {
            mPageListMode.onPageDeleted(mPageIdList, mContract.getView(), state);
        }
    }

    @Override
    public void onUpdatePage(int updateFlag, int pageIndex, int updateLogLevel, final PageManager.PageUpdateState state) {
        if (isNotNeededToUpdatePageState()) {
            return;
        }

        // Flag 1 goes to the mode as an update of pageIndex, flag 2 as a move, and flag 3 as a
        // whole-list change. Any other flag is ignored.
        switch (updateFlag) {
            case 1:
                mPageListMode.onPageUpdated(mPageIdList, mContract.getView(), pageIndex);
                break;
            case 2:
                mPageListMode.onPageMoved(mPageIdList, mContract.getView());
                break;
            case 3:
                mPageListMode.onPageListChanged(mPageIdList, mContract.getView());
                break;
            default:
                break;
        }

    }

    public boolean isBookmarked(String pageId) {
        return mBookmarkModel.isBookmarked(pageId);
    }

    @Override
    public void onBookmarkPageUpdated(String pageId, int updateFlag, boolean isUpdatePageText) {
    }

    @Override
    public void onBookmarkUpdated(String pageId, int index, boolean isBookmarked, boolean isPageIndexChanged) {
        // Bookmark changes are dropped while the view is missing or not showing.
        if (mContract.getView() == null || !mContract.getView().isShowing()) {
            return;
        }
        // while updateBookmark() runs, only mode 3 with a settled layout refreshes the list
        if (mSkipBookmarkUpdated && (!isMode(3) || mContract.getView().isComputingLayout())) {
            return;
        }

        mPageListMode.onBookmarkUpdated(mPageIdList, mContract.getView(), isBookmarked);
    }

    /**
     * Every page callback checks this first, so nothing reaches the mode while the view or its
     * adapter is missing.
     */
    public boolean isNotNeededToUpdatePageState() {
        return mContract.getView() == null || mContract.getView().getAdapter() == null;
    }

    public int getPageIndex(String pageId) {
        return mPageManager.indexOf(pageId);
    }

    public boolean isMode(int mode) {
        return mPageListMode.isMode(mode);
    }

    public void insertSALogWithMode(String logCode) {
        mPageListMode.insertSALogWithMode(logCode);
    }

    /**
     * Returns true when there is at least one page.
     */
    public boolean isPrepared() {
        int pageListSize = mPageManager.getPageCount();
        Logger.d(TAG, "isPrepared#,  page list size is : " + pageListSize);
        return pageListSize > 0;
    }

    public void release() {
        // Removes pending posted insert and delete updates so they cannot run after release.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An unknown page id does nothing. The flag wraps only the update call, so bookmark callbacks
     * fired inside it are filtered by onBookmarkUpdated.
     */
    public void updateBookmark(String pageId) {
        PageInfo pageInfo = mPageManager.getPageInfo(pageId);
        if (pageInfo != null) {
            mSkipBookmarkUpdated = true;
            mBookmarkModel.update(pageInfo);
            mSkipBookmarkUpdated = false;
        }
    }

    // list interfaces
    @Override
    public int getItemCount() {
        // This throws NullPointerException if called before resetData has created the list.
        return mPageIdList.size();
    }

    @Override
    public PageId getItem(int position) {
        return mPageIdList.get(position);
    }
}
